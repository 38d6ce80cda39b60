/*
 * Receives the WeChat payment result and tells the user with a toast. On success (code 0) it
 * stores "1" through setWxPays and goes back with onBackPressed. Codes -1 and -2 show a
 * server-error or cancelled message and finish. Any other code leaves the screen open.
 */
package com.oblarel.NewCloudApp.jiuwei44283.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.config.AppConfig;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APPID); 
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Reused instances route the new intent through the SDK, so a later payment result still
		// reaches onResp.
		wxApi.handleIntent(intent, this);
        
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode==0) {
			Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			PreferencesStore.getInstance(APP.appContext).setWxPays("1");
			onBackPressed();
		}else if(resp.errCode ==-1){
			Toast.makeText(WXPayEntryActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
			finish();
		}else if(resp.errCode ==-2){
			Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
}
