/*
 * Receives the WeChat SDK's login result and chains three requests. The auth code is traded for an
 * access token and openid, those fetch the user's profile, and the unionid then goes to the shop
 * server's third-party login together with the local cart. The fields hold each step's results for
 * the next listener. With flag "1" the server session and profile are saved to preferences and the
 * local cart is cleared. With flag "2" the profile is passed to ThirdLoginActivity.
 */
package com.oblarel.NewCloudApp.jiuwei44283.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lib.android.volley.DefaultRetryPolicy;
import com.lib.android.volley.NoConnectionError;
import com.lib.android.volley.Request;
import com.lib.android.volley.Response;
import com.lib.android.volley.RetryPolicy;
import com.lib.android.volley.ServerError;
import com.lib.android.volley.TimeoutError;
import com.lib.android.volley.VolleyError;
import com.lib.android.volley.toolbox.StringParamsRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.db.GoodsDbHelper;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserInfo2;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.activity.ThirdLoginActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.CartJsonConverter;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	String unionid;
	String accessToken;
	String openId;
	String headUrl;
	String nickName;
	GoodsDbHelper cartDb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_result);
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APPID);  
		// handleIntent parses the intent and calls back onReq or onResp on this handler.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the result being handled when the
		// activity is reused.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		AppLog.logError("微信返回信息："+req.toString()+"  "+req.hashCode());
	}

	@Override
	public void onResp(BaseResp resp) {
		AppLog.logError("微信返回CODE："+resp.errCode);
		PreferencesStore.getInstance(APP.appContext).getWxType();
		// Only these three codes are handled; any other code leaves the activity open with no
		// message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			
			// The cast holds only for responses to a SendAuth request, which is what this login
			// entry point receives.
			SendAuth.Resp response = (SendAuth.Resp)resp;
			String wechatCode = response.code;
			AppLog.logError("微信返回信息"+wechatCode);
			requestAccessToken(wechatCode);
			break;
		}
	}
	/**
	 * Step two: reads the access token and openid from the token reply and starts the profile
	 * request.
	 */
	public Response.Listener<String> accessTokenListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleAccessToken(response);
		}

		public void handleAccessToken(String response) {
			AppLog.logError("微信L："+response);
			accessToken = ResponseParser.getWeChatAccessToken(response);
			openId = ResponseParser.getWeChatOpenId(response);
			requestUserInfo(accessToken,openId);
			
			
		}
	};
	/**
	 * Step three: keeps nickname, avatar URL and unionid in fields, because the login handler
	 * reads them after the server answers.
	 */
	public Response.Listener<String> userInfoListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleUserInfo(response);
		}

		public void handleUserInfo(String response) {
			AppLog.logError("微信X："+response);
			nickName=ResponseParser.getWeChatNickname(response);
			headUrl=ResponseParser.getWeChatHeadImgUrl(response);
			unionid=ResponseParser.getWeChatUnionId(response);
			thirdLogin(unionid,"weixin");
		}
	};
	public Response.Listener<String> loginListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			handleLogin(response);
		}

		public void handleLogin(String response) {
			AppLog.logError("微信Z："+response);
			String code = ResponseParser.getCode(response);
			// Any code other than "200" is only logged, and the activity stays open.
			if (code.equals("200")) {
				
				String flag=ResponseParser.getFlag(response);
				if (flag.equals("1")) {
					String info = ResponseParser.getInfo(response);
					String sessionid=ResponseParser.getSessionId(info);
					PreferencesStore.getInstance(APP.appContext).setUserSid(sessionid);
					PreferencesStore.getInstance(APP.appContext).setUserId(ResponseParser.getUid(info));
					PreferencesStore.getInstance(APP.appContext).setUserSid(ResponseParser.getSessionId(info));
					PreferencesStore.getInstance(APP.appContext).setUserName(ResponseParser.getNickName(info));
					PreferencesStore.getInstance(APP.appContext).setBalance(ResponseParser.getMoney(info));
					PreferencesStore.getInstance(APP.appContext).setRegistPhone(ResponseParser.getPhone(info));
					PreferencesStore.getInstance(APP.appContext).setUnionid(unionid);
					PreferencesStore.getInstance(APP.appContext).setThirdLogin("1");
					PreferencesStore.getInstance(APP.appContext).setLoginTypeString("weixin");
					// cartDb was created in thirdLogin before this request was sent, and its items
					// went to the server as cart_info, so the local copy is emptied once login
					// succeeds.
					cartDb.clearGoods();
					PreferencesStore.getInstance(APP.appContext).setUserPic(headUrl);
					PreferencesStore.getInstance(APP.appContext).setWxqqLs("1");
					onBackPressed();
				} else if (flag.equals("2")) {
					// Flag "2" hands the WeChat profile to ThirdLoginActivity as a Serializable
					// under "third" and closes this screen.
					UserInfo2 user=new UserInfo2();
					user.setHeadUrl(headUrl);
					user.setNickName(nickName);
					user.setUnionid(unionid);
					user.setType("weixin");
					Intent intent=new Intent(WXEntryActivity.this,ThirdLoginActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("third", user);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				
			}else {
				String msg = ResponseParser.getMessage(response);
				AppLog.logError(msg);
			}
		}
	};
	
	public Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (error instanceof TimeoutError) {
				
			} else if (error instanceof ServerError) {
				
			} else if (error instanceof NoConnectionError) {
				
			} else {
				
			}
		}
	};

	
	/**
	 * Builds the OAuth token-exchange GET, with the one-time code and grant_type
	 * authorization_code.
	 */
	public void requestAccessToken(String wechatCode) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=" + AppConfig.APPID + "&secret=" + AppConfig.APPID
				+ "&code=" + wechatCode + "&grant_type=authorization_code";

		 StringParamsRequest request = new StringParamsRequest(
		 Request.Method.GET, url,accessTokenListener, errorListener);
		 request.setRetryPolicy(getRetryPolicy());
		 // Requests are queued with this activity as their tag.
		 VolleyManager.getInstance().addToRequestQueue(request, this);
	}

	public void requestUserInfo(String access_token, String openId) {
		String url = "https://api.weixin.qq.com/sns/userinfo?"
				+ "access_token=" + access_token + "&openid=" + openId;
		StringParamsRequest request = new StringParamsRequest(
				Request.Method.GET, url, userInfoListener, errorListener);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
	}
    /**
     * Posts the login type and unionid. cart_info holds the local cart as a JSON array, or an
     * empty string when the cart has no items.
     */
    public void thirdLogin(String unionid,String type){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("type", type);
    	params.put("unionid", unionid);
    	cartDb = new GoodsDbHelper(this);
    	List cartInfoItems = cartDb.getAllGoods();
		AppLog.logError("本地数据库数量："+cartInfoItems.size());
		if (cartInfoItems.size()>0) {
			params.put("cart_info", new CartJsonConverter(this).toJsonArray(cartInfoItems).toString());
		}else {
			params.put("cart_info", "");
		}
		StringParamsRequest request = new StringParamsRequest(Request.Method.POST,"https://shop.example/index.php/api/User/thirdLogin",loginListener, errorListener,params);
		request.setRetryPolicy(getRetryPolicy());
		VolleyManager.getInstance().addToRequestQueue(request, this);
    }
	/**
	 * Each request gets its own policy: a 10000 ms initial timeout, one retry and a backoff
	 * multiplier of 1.0.
	 */
	public RetryPolicy getRetryPolicy() {
		return new DefaultRetryPolicy(10000, 1, 1.0f);
	}
}
