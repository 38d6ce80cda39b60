/*
 * Turns the JSON text of server responses into the app's model objects, lists, maps and plain
 * strings. Many responses wrap their payload in an "info" field, so most methods first call
 * getInfo and then parse the text it returns. Others read the top level, or expect bare array text
 * such as a field that another parser kept as raw JSON. Every method catches its own JSON errors
 * and hands back what it had reached: an empty string, a shorter or empty list, or a partly filled
 * object. saveSiteConfig and savePayParams also write results into PreferencesStore and static APP
 * fields.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.widget.Toast;

import com.oblarel.NewCloudApp.jiuwei44283.APP;
import com.oblarel.NewCloudApp.jiuwei44283.model.AddressInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.model.CartData;
import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.GoodsInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageGoods;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImageInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.ImagePath;
import com.oblarel.NewCloudApp.jiuwei44283.model.KeyInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.LotteryResult;
import com.oblarel.NewCloudApp.jiuwei44283.model.NameInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderPayInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.OrderSummary;
import com.oblarel.NewCloudApp.jiuwei44283.model.PairInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.ParticipantInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.PeriodSummary;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareDetail;
import com.oblarel.NewCloudApp.jiuwei44283.model.ShareItem;
import com.oblarel.NewCloudApp.jiuwei44283.model.TimedRecord;
import com.oblarel.NewCloudApp.jiuwei44283.model.UrlInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.UserRecord;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinnerInfo;
import com.oblarel.NewCloudApp.jiuwei44283.model.WinningInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields of its own. Every method is static and reads only its argument, apart
 * from the site-config, pay-parameter and toast paths, which reach into APP.
 */
public class ResponseParser {
	/**
	 * Reads "code" from the top level of the response, not from inside "info". An empty argument
	 * skips parsing and returns "". A null argument throws NullPointerException from equals, which
	 * the JSONException handler does not catch.
	 */
	public static String getCode(String stringInfo){
		String code = "";
		if (!stringInfo.equals("")) {
		try {
			JSONObject jsonObject = new JSONObject(stringInfo);
			code = jsonObject.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return code;
	}
	/**
	 * All thirteen keys are read before anything is stored, so one missing key aborts the whole
	 * save. Neither APP.alipayNotifyUrl nor any preference changes in that case. Null input throws
	 * from equals and is not caught.
	 */
	public static void saveSiteConfig(String stringInfo){
		if (!stringInfo.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(stringInfo);
				String common_problem = jsonObject.getString("common_problem");
				String service_provision = jsonObject.getString("service_provision");
				String user_agreement = jsonObject.getString("user_agreement");
				String calculation_details = jsonObject.getString("calculation_details");
				String graphic_details = jsonObject.getString("graphic_details");
				String goods_share_order = jsonObject.getString("goods_share_order");
				String help_url = jsonObject.getString("help_url");
				String weichat_id = jsonObject.getString("weichat_id");
				String weichat_key = jsonObject.getString("weichat_key");
				String alipay_id = jsonObject.getString("alipay_appid");
				String ali_account = jsonObject.getString("alipay_account");
				String qq_id = jsonObject.getString("qq_id");
				String alipay_notify_url = jsonObject.getString("alipay_notify_url");
				// The notify URL goes into a static field on APP rather than through
				// PreferencesStore, so this method keeps it only in memory.
				APP.alipayNotifyUrl = alipay_notify_url;
				AppLog.logError("微信的信息："+weichat_id);
				// Twelve values are written one by one through the PreferencesStore singleton.
				// Keys and setters do not always match by name: help_url is stored by setAbout,
				// and goods_share_order by setGoodsShareUrl.
				PreferencesStore.getInstance(APP.appContext).setCommonProblem(common_problem);
				PreferencesStore.getInstance(APP.appContext).setServiceProvision(service_provision);
				PreferencesStore.getInstance(APP.appContext).setUserAgreement(user_agreement);
				PreferencesStore.getInstance(APP.appContext).setCalculationDetails(calculation_details);
				PreferencesStore.getInstance(APP.appContext).setGraphicDetails(graphic_details);
				PreferencesStore.getInstance(APP.appContext).setGoodsShareUrl(goods_share_order);
				PreferencesStore.getInstance(APP.appContext).setAbout(help_url);
				PreferencesStore.getInstance(APP.appContext).setWxAppId(weichat_id);
				PreferencesStore.getInstance(APP.appContext).setWxAppSecret(weichat_key);
				PreferencesStore.getInstance(APP.appContext).setAliPayaccount(ali_account);
				PreferencesStore.getInstance(APP.appContext).setAliPayid(alipay_id);
				PreferencesStore.getInstance(APP.appContext).setQqAppid(qq_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
	}
	/**
	 * Same pattern as getCode, for the top-level "uid". It returns "" on empty input or on any
	 * parse failure, and throws NullPointerException on null.
	 */
	public static String getUid(String stringInfo){
		String uid = "";
		if (!stringInfo.equals("")) {
		try {
			JSONObject jsonObject = new JSONObject(stringInfo);
			uid = jsonObject.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return uid;
	}
	/**
	 * Top-level "phone", with the same empty, failure and null behaviour as getUid.
	 */
	public static String getPhone(String stringInfo){
		String phone = "";
		if (!stringInfo.equals("")) {
		try {
			JSONObject jsonObject = new JSONObject(stringInfo);
			phone = jsonObject.getString("phone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return phone;
	}
	/**
	 * Top-level "nick_name", returned as text, or "" when the input is empty or the key is absent.
	 */
	public static String getNickName(String stringInfo){
		String nick_name = "";
		if (!stringInfo.equals("")) {
		try {
			JSONObject jsonObject = new JSONObject(stringInfo);
			nick_name = jsonObject.getString("nick_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return nick_name;
	}
	/**
	 * "money" comes back as text. Android's org.json getString also turns a numeric value into its
	 * string form, so 12.5 is returned as "12.5".
	 */
	public static String getMoney(String stringInfo){
		String money = "";
		if (!stringInfo.equals("")) {
		try {
			JSONObject jsonObject = new JSONObject(stringInfo);
			money = jsonObject.getString("money");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return money;
	}
	/**
	 * Each element of the "info" array becomes a HashMap. The "src" value is stored under the key
	 * "url"; content, type and title keep their own names. If an element lacks one of the four
	 * keys, the loop stops there and the maps added so far are returned. For example, with three
	 * elements where the second has no "title", the list holds one map.
	 */
	public static List<Map<String,String>> parseBannerMaps(String stringInfo){
		List<Map<String,String>> maps = new ArrayList<Map<String,String>>();
		try {
			// When getInfo fails it returns "". The JSONArray constructor rejects that, so a
			// response without "info" gives an empty list rather than an exception.
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String src = jsonObject.getString("src");
				String content = jsonObject.getString("content");
				String type = jsonObject.getString("type");
				String title = jsonObject.getString("title");
				Map<String,String> map = new HashMap<String, String>();
				map.put("url", src);
				map.put("content", content);
				map.put("type", type);
				map.put("title", title);
				maps.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return maps;
	}
	/**
	 * 地址列表
	 */
	public static List<Address> parseAddressList(String stringInfo){
		// Each element must carry all eleven keys. The first element that lacks one ends the loop,
		// and the addresses before it are kept. The key "provice" is read exactly as spelled.
		List<Address> infos = new ArrayList<Address>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Address info = new Address();
				info.name = jsonObject.getString("name");
				info.phone = jsonObject.getString("phone");
				info.provice = jsonObject.getString("provice");
				info.city = jsonObject.getString("city");
				info.area = jsonObject.getString("area");
				info.address = jsonObject.getString("address");
				info.address_id = jsonObject.getString("address_id");
				info.type = jsonObject.getString("type");
				info.provice_id = jsonObject.getString("provice_id");
				info.city_id = jsonObject.getString("city_id");
				info.area_id = jsonObject.getString("area_id");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
		/**
		 * Parses the "info" array of period entries. Every value except remain_num is kept as
		 * text, and good_id fills goodsId. remain_num is read with getInt, which on Android's
		 * org.json also accepts a numeric string such as "7". A value like "" throws, though, and
		 * ends the loop at that element.
		 */
		public static List<PeriodSummary> parseActivityList(String stringInfo) {
			List<PeriodSummary> infos = new ArrayList<PeriodSummary>();
			try {
				JSONArray jsonArray = new JSONArray(ResponseParser
						.getInfo(stringInfo));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PeriodSummary info = new PeriodSummary();
					info.nper_id = jsonObject.getString("nper_id");
					info.initTimes = jsonObject.getString("init_times");
					info.unitPrice = jsonObject.getString("unit_price");
					info.minTimes = jsonObject.getString("min_times");
					info.status = jsonObject.getString("status");
					info.sumTimes = jsonObject.getString("sum_times");
					info.deposerType = jsonObject.getString("deposer_type");
					info.participantNum = jsonObject.getString("participant_num");
					info.nperCreateTime = jsonObject.getString("nper_create_time");
					info.goodsId = jsonObject.getString("good_id");
					info.name = jsonObject.getString("name");
					info.index_img = jsonObject.getString("index_img");
					info.buyTimes = jsonObject.getString("buy_times");
					info.imageSrc = jsonObject.getString("image_src");
					info.progress = jsonObject.getString("progress");
					info.remainNum = jsonObject.getInt("remain_num");
					infos.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return infos;
		}
	/**
	 * Five text fields per element. sort is stored as text and is not used to reorder anything, so
	 * the list keeps array order.
	 */
	public static List<GoodsInfo> parseBannerList(String stringInfo){
		List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				GoodsInfo info = new GoodsInfo();
				info.name = jsonObject.getString("name");
				info.desc = jsonObject.getString("desc");
				info.link = jsonObject.getString("link");
				info.src = jsonObject.getString("src");
				info.sort = jsonObject.getString("sort");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Here the "info" payload is an object, not an array, and the list comes from its
	 * "announce_done" member. If that member is missing, the list is empty. luck_uid, user_pic and
	 * reg_ip map to luckUid, userPic and regIp.
	 */
	public static List<LotteryResult> parseAnnounceList(String stringInfo){
		List<LotteryResult> results = new ArrayList<LotteryResult>();
		try {
			String info = ResponseParser.getInfo(stringInfo);
			String data = new JSONObject(info).getString("announce_done");
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				LotteryResult result = new LotteryResult();
				result.nper_id = jsonObject.getString("nper_id");
				result.nickName = jsonObject.getString("nick_name");
				result.status = jsonObject.getString("status");
				result.luckUid = jsonObject.getString("luck_uid");
				result.luck_num = jsonObject.getString("luck_num");
				result.open_time = jsonObject.getString("open_time");
				result.num = jsonObject.getString("num");
				result.userPic = jsonObject.getString("user_pic");
				result.regIp = jsonObject.getString("reg_ip");
				result.user_face = jsonObject.getString("user_face");
				results.add(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * Every element must also carry "luck_uid" and "nick_name", which fill luckUid and nickName.
	 * Without them parsing stops at that element.
	 */
	public static List<ImageGoods> parseGoodsList(String stringInfo){
		List<ImageGoods> infos = new ArrayList<ImageGoods>();
		try {
			// Like parseActivityList, this unwraps "info" as an array. Every field here uses
			// getString, so no numeric conversion can end the loop; only a missing key can.
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ImageGoods info = new ImageGoods();
				info.nper_id = jsonObject.getString("nper_id");
				info.status = jsonObject.getString("status");
				info.participantNum = jsonObject.getString("participant_num");
				info.sumTimes = jsonObject.getString("sum_times");
				info.luckUid = jsonObject.getString("luck_uid");
				info.nickName = jsonObject.getString("nick_name");
				info.goodsId = jsonObject.getString("good_id");
				info.name = jsonObject.getString("name");
				info.index_img = jsonObject.getString("index_img");
				info.join_num = jsonObject.getString("join_num");
			    info.img_path = jsonObject.getString("img_path");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Four text fields per winner, with goods_name filling goodsName. Elements stay in the array
	 * order the server sent.
	 */
	public static List<UserRecord> parseWinnerList(String stringInfo){
		List<UserRecord> results = new ArrayList<UserRecord>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserRecord result = new UserRecord();
				result.username = jsonObject.getString("username");
				result.create_time = jsonObject.getString("create_time");
				result.goodsName = jsonObject.getString("goods_name");
				result.nper_id = jsonObject.getString("nper_id");
				results.add(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * Same fields as parseActivityList, plus deposerName and limitNum. Both extra keys are
	 * required. "limit_num" is read after the getInt on
	 * "remain_num", so a non-numeric count fails first.
	 */
	public static List<PeriodInfo> parseLimitActivityList(String stringInfo){
		List<PeriodInfo> infos = new ArrayList<PeriodInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PeriodInfo info = new PeriodInfo();
				info.nper_id = jsonObject.getString("nper_id");
				info.initTimes = jsonObject.getString("init_times");
				info.unitPrice = jsonObject.getString("unit_price");
				info.minTimes = jsonObject.getString("min_times");
				info.status = jsonObject.getString("status");
				info.sumTimes = jsonObject.getString("sum_times");
				info.deposerType = jsonObject.getString("deposer_type");
				info.participantNum = jsonObject.getString("participant_num");
				info.nperCreateTime = jsonObject.getString("nper_create_time");
				info.goodsId = jsonObject.getString("good_id");
				info.name = jsonObject.getString("name");
				info.index_img = jsonObject.getString("index_img");
				info.buyTimes = jsonObject.getString("buy_times");
				// deposer_name and limit_num are the only keys this reads beyond
				// parseActivityList. Missing either one drops the whole element and every element
				// after it.
				info.deposerName = jsonObject.getString("deposer_name");
				info.imageSrc = jsonObject.getString("image_src");
				info.progress = jsonObject.getString("progress");
				info.remainNum = jsonObject.getInt("remain_num");
				info.limitNum = jsonObject.getString("limit_num");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Cart entries from the "info" array. Two reads use getInt: "num" into detailedComnum and
	 * "remain_num" into remainNum. "participant_num" goes into the text field num, so num and
	 * detailedComnum hold different counts.
	 */
	public static List<DetailedInfo> parseCartList(String stringInfo){
		List<DetailedInfo> infos = new ArrayList<DetailedInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DetailedInfo cartInfo = new DetailedInfo();
				cartInfo.name = jsonObject.getString("name");
				cartInfo.nper_id = jsonObject.getString("nper_id");
				cartInfo.cartId = jsonObject.getString("cart_id");
				cartInfo.sumTimes = jsonObject.getString("sum_times");
				cartInfo.num = jsonObject.getString("participant_num");
				// The JSON "num" becomes the int detailedComnum, while cartInfo.num above came
				// from participant_num. Swapping these lines would mix the two counts.
				cartInfo.detailedComnum = jsonObject.getInt("num");
				// The image comes from "img_path" but is stored in imageSrc, unlike the list
				// parsers that read "image_src".
				cartInfo.imageSrc = jsonObject.getString("img_path");
				cartInfo.unitPrice = jsonObject.getString("unit_price");
				cartInfo.remainNum = jsonObject.getInt("remain_num");
				cartInfo.minTimes = jsonObject.getString("min_times");
				cartInfo.depositerType = jsonObject.getString("deposer_type");
				infos.add(cartInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Parses "info" directly instead of through getInfo, then reads "status" inside it. The result
	 * is "" if either level is missing or malformed.
	 */
	public static String getInfoStatus(String stringInfo){
		String status = "";
		try {
			String info = new JSONObject(stringInfo).getString("info");
			status = new JSONObject(info).getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * Always returns a GoodsDetail. Fields after the first missing key keep their defaults.
	 * codeListNum, read last with getInt, is the first field to be lost when the response is short.
	 */
	public static GoodsDetail parseGoodsDetail(String stringInfo){
		GoodsDetail detail = new GoodsDetail();
		try {
			// "info" is parsed as an object. pic_list, participant_record and code_list keep the
			// raw text of their values and are not parsed any further here.
			String info = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(info);
			detail.nper_id = jsonObject.getString("nper_id");
			detail.initTimes = jsonObject.getString("init_times");
			detail.unitPrice = jsonObject.getString("unit_price");
			detail.minTimes = jsonObject.getString("min_times");
			detail.status = jsonObject.getString("status");
			detail.deposerType = jsonObject.getString("deposer_type");
			detail.nperCreateTime = jsonObject.getString("nper_create_time");
			detail.sumTimes = jsonObject.getString("sum_times");
			detail.goodsId = jsonObject.getString("good_id");
			detail.name = jsonObject.getString("name");
			detail.pic_list = jsonObject.getString("pic_list");
			detail.deposerName = jsonObject.getString("deposer_name");
			detail.img_path = jsonObject.getString("img_path");
			detail.participantRecord = jsonObject.getString("participant_record");
			detail.participantNum = jsonObject.getString("participant_num");
			detail.codeList = jsonObject.getString("code_list");
			detail.codeListNum = jsonObject.getInt("code_list_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * countdown and codeListNum are getInt reads. A non-numeric countdown leaves codeList and
	 * codeListNum at their defaults.
	 */
	public static PeriodDetail parseCountdownDetail(String stringInfo){
		PeriodDetail detail = new PeriodDetail();
		try {
			String info = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(info);
			detail.nper_id = jsonObject.getString("nper_id");
			detail.initTimes = jsonObject.getString("init_times");
			detail.unitPrice = jsonObject.getString("unit_price");
			detail.minTimes = jsonObject.getString("min_times");
			detail.status = jsonObject.getString("status");
			detail.deposerType = jsonObject.getString("deposer_type");
			detail.nperCreateTime = jsonObject.getString("nper_create_time");
			// Unlike parseGoodsDetail, this reads open_time and countdown but not sum_times or
			// participant_num. Those two fields therefore stay at their defaults on every call.
			detail.openTime = jsonObject.getString("open_time");
			detail.goodsId = jsonObject.getString("good_id");
			detail.name = jsonObject.getString("name");
			detail.pic_list = jsonObject.getString("pic_list");
			detail.deposerName = jsonObject.getString("deposer_name");
			detail.img_path = jsonObject.getString("img_path");
			detail.participantRecord = jsonObject.getString("participant_record");
			detail.countdown = jsonObject.getInt("countdown");
			detail.codeList = jsonObject.getString("code_list");
			detail.codeListNum = jsonObject.getInt("code_list_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * nperOpenTime is read with getInt from "nper_open_time". If that value is not numeric, parsing
	 * stops there, and every later field, including the winner name and code, stays at its
	 * default.
	 */
	public static LotteryDetail parseLuckyDetail(String stringInfo){
		LotteryDetail detail = new LotteryDetail();
		try {
			// "info" is read directly. If it is missing, the exception comes before any field is
			// set, and the caller gets a LotteryDetail with every field at its default.
			String info = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(info);
			detail.nper_id = jsonObject.getString("nper_id");
			detail.initTimes = jsonObject.getString("init_times");
			detail.unitPrice = jsonObject.getString("unit_price");
			detail.minTimes = jsonObject.getString("min_times");
			detail.status = jsonObject.getString("status");
			detail.deposerType = jsonObject.getString("deposer_type");
			detail.sumTimes = jsonObject.getString("sum_times");
			detail.nperCreateTime = jsonObject.getString("nper_create_time");
			detail.nperOpenTime = jsonObject.getInt("nper_open_time");
			detail.nickName = jsonObject.getString("nick_name");
			detail.luckOrderId = jsonObject.getString("luck_order_id");
			detail.luck_num = jsonObject.getString("luck_num");
			detail.luckUid = jsonObject.getString("luck_uid");
			detail.goodsId = jsonObject.getString("good_id");
			detail.name = jsonObject.getString("name");
			detail.pic_list = jsonObject.getString("pic_list");
			detail.deposerName = jsonObject.getString("deposer_name");
			detail.luckJoinNum = jsonObject.getString("luck_join_num");
			detail.user_face = jsonObject.getString("user_face");
			detail.img_path = jsonObject.getString("img_path");
			detail.announceTime = jsonObject.getString("announce_time");
			detail.participantRecord = jsonObject.getString("participant_record");
			detail.codeList = jsonObject.getString("code_list");
			detail.regIp = jsonObject.getString("reg_ip");
			// code_list_num is the last of the twenty-five keys read here. It is set only when
			// every earlier key is present and nper_open_time is numeric.
			detail.codeListNum = jsonObject.getInt("code_list_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * Reads "info", then the "nper_info" object. name comes from "goods_name".
	 */
	public static PeriodInfo parseNperInfo(String stringInfo){
		PeriodInfo info = new PeriodInfo();
		try {
			// If getInfo fails, the empty result makes the JSONObject constructor throw, and the
			// PeriodInfo comes back unfilled.
			String info1 = ResponseParser.getInfo(stringInfo);
			String jsonInfo = new JSONObject(info1).getString("nper_info");
			JSONObject jsonObject = new JSONObject(jsonInfo);
			info.name = jsonObject.getString("goods_name");
			info.nper_id = jsonObject.getString("nper_id");
			info.open_time = jsonObject.getString("open_time");
		    info.luck_num = jsonObject.getString("luck_num");
		    info.status = jsonObject.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Reads "info", then the "order_info" array.
	 */
	public static List<OrderSummary> parseOrderList(String stringInfo){
		List<OrderSummary> infos = new ArrayList<OrderSummary>();
		try {
			JSONObject jsonObject = new JSONObject(ResponseParser.getInfo(stringInfo));
			String ordersJson = jsonObject.getString("order_info");
			JSONArray jsonArray = new JSONArray(ordersJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				OrderSummary info = new OrderSummary();
				info.order_id = jsonObject1.getString("order_id");
				// num and pay_time are kept as text. An element missing either one ends the loop,
				// and the orders before it are kept.
				info.num = jsonObject1.getString("num");
				info.payTime = jsonObject1.getString("pay_time");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Returns "info"."total_num" as text, or "" if either level is missing.
	 */
	public static String getTotalNum(String stringInfo){
		String totalNum = "";
		try {
			totalNum = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("total_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalNum;
	}
	/**
	 * Reads the "code_list_arr" array inside "info" and logs its raw text before parsing. Each
	 * array entry becomes one KeyInfo in the same order. getString turns numeric entries into
	 * their text.
	 */
	public static List<KeyInfo> parseCodeList(String stringInfo){
		List<KeyInfo> infos = new ArrayList<KeyInfo>();
		try {
			String codeJson = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("code_list_arr");
			AppLog.logError("夺宝号码："+codeJson);
			JSONArray jsonArray = new JSONArray(codeJson);
			for (int i = 0; i < jsonArray.length(); i++) {
					KeyInfo info = new KeyInfo();
					info.code = jsonArray.getString(i);
					infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Returns code_list_num as text, unlike the detail parsers, which read the same key with
	 * getInt. A value of 3 comes back as "3".
	 */
	public static String getCodeListNum(String stringInfo){
		String num = "";
		try {
			num = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("code_list_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return num;
	}
	/**
	 * Returns the raw text of "info"."participant_record". If that value is an array, its text is
	 * in the bare-array form that parseUserRecordList takes.
	 */
	public static String getParticipantRecord(String stringInfo){
		String record = "";
		try {
			record = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("participant_record");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
	/**
	 * The argument is parsed as the array itself, with no "info" unwrap. Passing a full response
	 * object makes the JSONArray constructor throw, and the list comes back empty.
	 */
	public static List<ParticipantInfo> parseUserRecordList(String stringInfo){
		List<ParticipantInfo> infos = new ArrayList<ParticipantInfo>();
		try {
			JSONArray jsonArray = new JSONArray(stringInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ParticipantInfo info = new ParticipantInfo();
				info.nickName = jsonObject.getString("nick_name");
				info.regIp = jsonObject.getString("reg_ip");
				info.userPic = jsonObject.getString("user_pic");
				info.count = jsonObject.getString("count");
				info.uid = jsonObject.getString("uid");
				info.user_face = jsonObject.getString("user_face");
				info.payTime = jsonObject.getString("pay_time");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Reads "recharge_info" from the top level of whatever text it is given. parseRechargeList
	 * passes it the already unwrapped "info" text.
	 */
	public static String getRechargeInfo(String stringInfo){
		String info = "";
		try {
			info = new JSONObject(stringInfo).getString("recharge_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	public static List<AddressInfo> parseRechargeList(String stringInfo){
		List<AddressInfo> infos = new ArrayList<AddressInfo>();
		try {
			// Two levels are unwrapped: getInfo, then "recharge_info".
			String jsonInfo = ResponseParser.getRechargeInfo(ResponseParser.getInfo(stringInfo));
			// If either unwrap step failed, the "" it produced reaches this constructor and
			// throws, so the list is empty. price, pay_time, plat_form and pay_status are all kept
			// as text.
			JSONArray jsonArray = new JSONArray(jsonInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AddressInfo info = new AddressInfo();
				info.price = jsonObject.getString("price");
				info.payTime = jsonObject.getString("pay_time");
				info.platForm = jsonObject.getString("plat_form");
				info.payStatus = jsonObject.getString("pay_status");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Category entries from the "info" array. cate_id fills cateId, and imgid and img_path are
	 * kept side by side as text.
	 */
	public static List<ImageInfo> parseCategoryList(String stringInfo){
		List<ImageInfo> infos = new ArrayList<ImageInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ImageInfo info = new ImageInfo();
				info.cateId = jsonObject.getString("cate_id");
				info.name = jsonObject.getString("name");
				info.imgid = jsonObject.getString("imgid");
				info.img_path = jsonObject.getString("img_path");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Takes bare array text whose elements are objects with an "img_path" key. parseImageArray
	 * below takes an array of plain strings instead.
	 */
	public static List<ImagePath> parseImageList(String stringInfo){
		List<ImagePath> infos = new ArrayList<ImagePath>();
		try {
			JSONArray jsonArray = new JSONArray(stringInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ImagePath info = new ImagePath();
				info.img_path = jsonObject.getString("img_path");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * An empty string shows a short toast and returns an empty
	 * list. Toast needs a thread with a Looper, so this path must run on one. Null input throws
	 * before the check.
	 */
	public static List<Map<String,String>> parseBannerImages(String stringInfo){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		if (!stringInfo.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(stringInfo);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each array entry becomes its own map, stored under the key "img_path".
					// parseBannerMaps uses the key "url" for its image source.
					String json = jsonArray.getString(i);
					Map<String,String> map = new HashMap<String, String>();
					map.put("img_path", json);
					list.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(APP.appContext, "没有轮播图片", Toast.LENGTH_SHORT).show();
		}
		return list;
	}
	public static List<ImagePath> parseImageArray(String stringInfo){
		List<ImagePath> list = new ArrayList<ImagePath>();
		try {
			// The array elements are used directly as paths. On Android's org.json, getString(i)
			// on an object element returns that object's JSON text rather than failing.
			JSONArray jsonArray = new JSONArray(stringInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				ImagePath info = new ImagePath();
				info.img_path = jsonArray.getString(i);
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Has the same loop as parseCodeList but takes the bare array text. It skips the
	 * "code_list_arr" lookup and the logging.
	 */
	public static List<KeyInfo> parseCodeArray(String stringInfo){
		List<KeyInfo> infos = new ArrayList<KeyInfo>();
		try {
			JSONArray jsonArray = new JSONArray(stringInfo);
			for (int i = 0; i < jsonArray.length(); i++) {
				KeyInfo info = new KeyInfo();
				info.code = jsonArray.getString(i);
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * number counts the entries in cart_info, not the quantities inside them: two entries with num
	 * 3 and 5 give 2. money is the total_price text. If total_price is missing, number stays at
	 * its default.
	 */
	public static CartData parseCartSummary(String stringInfo){
		CartData summary = new CartData();
		try {
			String json = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(json);
			summary.money = jsonObject.getString("total_price");
			String cartInfo = jsonObject.getString("cart_info");
			summary.number = new JSONArray(cartInfo).length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return summary;
	}
	/**
	 * Reads "info", then "cart_info". num holds each entry's "num" as text.
	 */
	public static List<NameInfo> parseCartEntries(String stringInfo){
		List<NameInfo> infos = new ArrayList<NameInfo>();
		try {
			String stringInfo1 = ResponseParser.getInfo(stringInfo);
			JSONObject object = new JSONObject(stringInfo1);
			String string = object.getString("cart_info");
			JSONArray jsonArray = new JSONArray(string);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NameInfo info = new NameInfo();
				info.name = jsonObject.getString("name");
				info.num = jsonObject.getString("num");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Fifteen keys are read in order, with nick_name filling username. A missing key leaves that
	 * field and every later one, down to open_time, at its default.
	 */
	public static ShareDetail parseShareDetail(String stringInfo){
		ShareDetail detail = new ShareDetail();
		try {
			String info = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(info);
			detail.share_id = jsonObject.getString("share_id");
			detail.order_id = jsonObject.getString("order_id");
			detail.nper_id = jsonObject.getString("nper_id");
			detail.goods_id = jsonObject.getString("goods_id");
			detail.uid = jsonObject.getString("uid");
			detail.username = jsonObject.getString("nick_name");
			detail.title = jsonObject.getString("title");
			detail.pic_list = jsonObject.getString("pic_list");
			detail.content = jsonObject.getString("content");
			detail.luck_num = jsonObject.getString("luck_num");
			detail.create_time = jsonObject.getString("create_time");
			detail.goods_name = jsonObject.getString("goods_name");
			detail.user_face = jsonObject.getString("user_face");
			detail.join_num = jsonObject.getString("join_num");
			detail.open_time = jsonObject.getString("open_time");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * total_price comes from getInt, which truncates a fractional value, so 12.5 becomes 12.
	 * order_num is read after it and stays unset if "total_price" fails.
	 */
	public static OrderPayInfo parsePayOrder(String stringInfo){
		OrderPayInfo detail = new OrderPayInfo();
		try {
			String info = new JSONObject(stringInfo).getString("info");
			JSONObject jsonObject = new JSONObject(info);
			// money is kept as text, while total_price further down is converted to an int. The
			// two values are read separately and never compared here.
			detail.money = jsonObject.getString("money");
			detail.order_id = jsonObject.getString("order_id");
			detail.pay_type = jsonObject.getString("pay_type");
			detail.total_price = jsonObject.getInt("total_price");
			detail.order_num = jsonObject.getString("order_num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
	/**
	 * Reads order_id from inside "info". getOrderId below reads the same key from the top level of
	 * its argument.
	 */
	public static String getInfoOrderId(String stringInfo){
		String order_id = "";
		try {
			String info = new JSONObject(stringInfo).getString("info");
			order_id = new JSONObject(info).getString("order_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order_id;
	}
	/**
	 * countdown is a getInt on "countdown".
	 */
	public static List<WinnerInfo> parseLuckyUserList(String stringInfo){
		List<WinnerInfo> infos = new ArrayList<WinnerInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				WinnerInfo info = new WinnerInfo();
				info.nper_id = jsonObject.getString("nper_id");
				info.luckUserCount = jsonObject.getString("luck_user_count");
				info.status = jsonObject.getString("status");
				info.open_time = jsonObject.getString("open_time");
				info.nickName = jsonObject.getString("nick_name");
				info.luck_num = jsonObject.getString("luck_num");
				info.name = jsonObject.getString("name");
				info.index_img = jsonObject.getString("index_img");
				info.deposerName = jsonObject.getString("deposer_name");
				info.imageSrc = jsonObject.getString("image_src");
				info.countdown = jsonObject.getInt("countdown");
				// limit_num is read after the getInt on countdown. A non-numeric countdown drops
				// that element and ends the loop before limit_num is reached.
				info.limitNum = jsonObject.getString("limit_num");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/**
	 * Logs the whole "info" array at error level before reading it. nick_name fills username.
	 * Unlike parseShareDetail, this reads complete and img_src, but not order_id, luck_num,
	 * join_num or open_time.
	 */
	public static List<ShareItem> parseShareList(String stringInfo){
		List<ShareItem> infos = new ArrayList<ShareItem>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			AppLog.logError("ssss   "+jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ShareItem info = new ShareItem();
				info.share_id = jsonObject.getString("share_id");
				info.complete = jsonObject.getString("complete");
				info.goods_id = jsonObject.getString("goods_id");
				info.nper_id = jsonObject.getString("nper_id");
				info.uid = jsonObject.getString("uid");
				info.username = jsonObject.getString("nick_name");
				info.title = jsonObject.getString("title");
				info.pic_list = jsonObject.getString("pic_list");
				info.content = jsonObject.getString("content");
				info.create_time = jsonObject.getString("create_time");
				info.goods_name = jsonObject.getString("goods_name");
				info.img_src = jsonObject.getString("img_src");
				info.user_face = jsonObject.getString("user_face");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * 中奖记录
	 */
	public static List<WinningInfo> parseWinRecordList(String stringInfo){
		// The keys map to differently named fields: participant_num to winningperiod, sum_times to
		// winningalways, status to winstatus and nick_name to winslucky_user.
		List<WinningInfo> infos = new ArrayList<WinningInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				WinningInfo infoRecord = new WinningInfo();
				infoRecord.commoditynperid = jsonObject.getString("nper_id");
				infoRecord.winningperiod = jsonObject.getString("participant_num");
				infoRecord.winningalways = jsonObject.getString("sum_times");
				infoRecord.winslucky_uid = jsonObject.getString("luck_uid");
				infoRecord.winslucky_user = jsonObject.getString("nick_name");
				infoRecord.index_img = jsonObject.getString("index_img");
				infoRecord.commodityid = jsonObject.getString("good_id");
				infoRecord.commodityname = jsonObject.getString("name");
				infoRecord.winsjoinnum = jsonObject.getString("join_num");
				infoRecord.commodityImg = jsonObject.getString("img_path");
				infoRecord.winstatus = jsonObject.getString("status");
				infoRecord.winningtime = jsonObject.getString("open_time");
				infoRecord.winningnumber = jsonObject.getString("luck_num");
				infos.add(infoRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * 中奖记录
	 */
	public static List<WinningInfo> parseWinRecordListAlt(String stringInfo){
		// Differs from parseWinRecordList in three reads. winslucky_user comes from "luck_user",
		// winstatus from "prize_status", and win_record_id is added. A response shaped for one
		// method fails in the other at the first differing key.
		List<WinningInfo> infos = new ArrayList<WinningInfo>();
		try {
			JSONArray jsonArray = new JSONArray(ResponseParser.getInfo(stringInfo));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				WinningInfo infoRecord = new WinningInfo();
				infoRecord.commoditynperid = jsonObject.getString("nper_id");
				infoRecord.winningperiod = jsonObject.getString("participant_num");
				infoRecord.winningalways = jsonObject.getString("sum_times");
				infoRecord.winningnumber = jsonObject.getString("luck_num");
				infoRecord.winslucky_uid = jsonObject.getString("luck_uid");
				infoRecord.winslucky_user = jsonObject.getString("luck_user");
				infoRecord.winningtime = jsonObject.getString("open_time");
				infoRecord.index_img = jsonObject.getString("index_img");
				infoRecord.commodityid = jsonObject.getString("good_id");
				infoRecord.commodityname = jsonObject.getString("name");
				infoRecord.winsjoinnum = jsonObject.getString("join_num");
				infoRecord.commodityImg = jsonObject.getString("img_path");
				infoRecord.winstatus = jsonObject.getString("prize_status");
				infoRecord.win_record_id = jsonObject.getString("win_record_id");
				
				infos.add(infoRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Reads "info", then the "status_info" array. Each element carries its own "status_info" too,
	 * which is stored in statusInfo.
	 */
	public static List<TimedRecord> parseStatusList(String stringInfo){
		List<TimedRecord> infos = new ArrayList<TimedRecord>();
		try {
			String array = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("status_info");
			JSONArray jsonArray = new JSONArray(array);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TimedRecord info = new TimedRecord();
				info.prizeStatusId = jsonObject.getString("prize_status_id");
				info.status = jsonObject.getString("status");
				info.statusInfo = jsonObject.getString("status_info");
				info.create_time = jsonObject.getString("create_time");
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * Returns "info"."now_status" as text, or "" if either level is missing.
	 */
	public static String getNowStatus(String stringInfo){
		String status = "";
		try {
			status = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("now_status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * Returns "info"."num" as text, with the same "" fallback as getNowStatus.
	 */
	public static String getNum(String stringInfo){
		String num = "";
		try {
			num = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("num");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return num;
	}
	/**
	 * Returns the raw text of the "default_address" value inside "info". parseDefaultAddress and
	 * parseDefaultAddressNoId parse that text.
	 */
	public static String getDefaultAddress(String stringInfo){
		String address = "";
		try {
			address = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("default_address");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}
	/**
	 * Logs the raw input, then parses the default_address text. If that member is missing, the ""
	 * result throws and an empty Address is returned. type and the three region ids are never read
	 * here.
	 */
	public static Address parseDefaultAddress(String stringInfo){
		Address address = new Address();
		AppLog.logError("地址："+stringInfo);
		try {
			JSONObject jsonObject = new JSONObject(ResponseParser.getDefaultAddress(stringInfo));
			address.name = jsonObject.getString("name");
			address.phone = jsonObject.getString("phone");
			address.provice = jsonObject.getString("provice");
			address.city = jsonObject.getString("city");
			address.address = jsonObject.getString("address");
			address.area = jsonObject.getString("area");
			// address_id is read last. A default address without it still returns with the other
			// six fields set, though a stack trace is printed.
			address.address_id = jsonObject.getString("address_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}
	/**
	 * Reads the same six keys as parseDefaultAddress, minus address_id. A default address lacking
	 * that key parses here without an exception.
	 */
	public static Address parseDefaultAddressNoId(String stringInfo){
		Address address = new Address();
		AppLog.logError("地址："+stringInfo);
		try {
			JSONObject jsonObject = new JSONObject(ResponseParser.getDefaultAddress(stringInfo));
			address.name = jsonObject.getString("name");
			address.phone = jsonObject.getString("phone");
			address.provice = jsonObject.getString("provice");
			address.city = jsonObject.getString("city");
			address.address = jsonObject.getString("address");
			address.area = jsonObject.getString("area");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address;
	}
	public static WinningInfo parseWinRecord(String stringInfo){
		WinningInfo infoRecord = new WinningInfo();
		try {
			// Takes its object from "info"."win_record". Here the goods id comes from "goods_id",
			// whereas both list versions read "good_id".
			JSONObject jsonObject = new JSONObject(ResponseParser.getWinRecord(stringInfo));
			infoRecord.commoditynperid = jsonObject.getString("nper_id");
			infoRecord.commodityid = jsonObject.getString("goods_id");
			infoRecord.winningnumber = jsonObject.getString("luck_num");
			infoRecord.commodityname = jsonObject.getString("name");
			infoRecord.index_img = jsonObject.getString("index_img");
			infoRecord.commodityImg = jsonObject.getString("img_path");
			infoRecord.winningtime = jsonObject.getString("open_time");
			infoRecord.winstatus = jsonObject.getString("status");
			infoRecord.winningperiod = jsonObject.getString("participant_num");
			infoRecord.winningalways = jsonObject.getString("sum_times");
			// As in parseWinRecordList, winslucky_user comes from nick_name and winstatus from
			// status. win_record_id is read last.
			infoRecord.winslucky_uid = jsonObject.getString("luck_uid");
			infoRecord.winslucky_user = jsonObject.getString("nick_name");
			infoRecord.winsjoinnum = jsonObject.getString("join_num");
			infoRecord.win_record_id = jsonObject.getString("win_record_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoRecord;
	}
	/**
	 * Returns the raw text of "info"."win_record", or "" if either level is missing.
	 */
	public static String getWinRecord(String stringInfo){
		String string = "";
		try {
			string = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("win_record");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}
	public static UrlInfo parseVersionInfo(String stringInfo){
		UrlInfo info = new UrlInfo();
		try {
			// The "code" read here lies inside "info". It is separate from the top-level "code"
			// that getCode returns. All four values are kept as text.
			JSONObject jsonObject = new JSONObject(getInfo(stringInfo));
			info.code = jsonObject.getString("code");
			info.version = jsonObject.getString("version");
			info.url = jsonObject.getString("url");
			info.desc = jsonObject.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Returns the raw text of "info"."logistics_info" for parseLogistics to parse.
	 */
	public static String getLogisticsInfo(String stringInfo){
		String string = "";
		try {
			string = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("logistics_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * Reads the company and the tracking number from "info", then "logistics_info".
	 */
	public static PairInfo parseLogistics(String stringInfo){
		PairInfo info = new PairInfo();
		try {
			JSONObject jsonObject = new JSONObject(ResponseParser.getLogisticsInfo(stringInfo));
			info.logisticsNumber = jsonObject.getString("logistics_number");
			// The number is read before the company. If logistics_number is missing, both fields
			// stay at their defaults.
			info.logisticsCompany = jsonObject.getString("logistics_company");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * The central unwrap that most methods call first. It returns the text of "info"; for an
	 * object or array value, that is its JSON text, which callers parse again. On failure it
	 * returns "", which the callers' constructors reject in turn. The error therefore surfaces as
	 * an empty list, an empty string or a default object, with two stack traces printed.
	 */
	public static String getInfo(String stringInfo){
		String info = "";
		try {
			info = new JSONObject(stringInfo).getString("info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	/**
	 * Returns "info"."flag" as text, or "" if either level is missing.
	 */
	public static String getFlag(String stringInfo){
		String flag = "";
		try {
			flag = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("flag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * Reads "sign" from the top level of its argument, not from inside "info".
	 */
	public static String getSign(String stringInfo){
		String sign = "";
		try {
			sign = new JSONObject(stringInfo).getString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sign;
	}
	/**
	 * Reads "order_id" from the top level, unlike getInfoOrderId, which reads it inside "info".
	 */
	public static String getOrderId(String stringInfo){
		String orderId = "";
		try {
			orderId = new JSONObject(stringInfo).getString("order_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderId;
	}
	/**
	 * Top-level "price" as text, or "" on any parse failure.
	 */
	public static String getPrice(String stringInfo){
		String price = "";
		try {
			price = new JSONObject(stringInfo).getString("price");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return price;
	}
	/**
	 * Returns "info"."img_path" as text.
	 */
	public static String getImgPath(String stringInfo){
		String path = "";
		try {
			path = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("img_path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return path;
	}
	/**
	 * Returns "info"."url" as text. getUrl does not check the text's form.
	 */
	public static String getUrl(String stringInfo){
		String url = "";
		try {
			url = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * Returns "info"."nper_id" as text, or "" if either level is missing.
	 */
	public static String getNperId(String stringInfo){
		String nperId = "";
		try {
			nperId = new JSONObject(ResponseParser.getInfo(stringInfo)).getString("nper_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nperId;
	}
	/**
	 * Top-level "user_pic", with no "info" unwrap.
	 */
	public static String getUserPic(String stringInfo){
		String pic = "";
		try {
			pic = new JSONObject(stringInfo).getString("user_pic");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pic;
	}
	/**
	 * Top-level "message", returned as text, or "" if the key is absent.
	 */
	public static String getMessage(String stringInfo){
		String message = "";
		try {
			message = new JSONObject(stringInfo).getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	/**
	 * Top-level "session_id", or "" when the input is not a JSON object or lacks the key.
	 */
	public static String getSessionId(String stringInfo) {
		String sessionId = "";
		try {
			sessionId = new JSONObject(stringInfo).getString("session_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sessionId;
	}	
	/**
	 * 获得微信用户唯一标识openid
	 */
	public static String getWeChatOpenId(String stringInfo){
		// The result starts as null, so there are three outcomes: the value, "" for empty input,
		// or null after any exception. Because Exception is caught, a null argument also returns
		// null instead of throwing.
		String string = null;
		try {
			if (!stringInfo.equals("")) {
				JSONObject jsonObject = new JSONObject(stringInfo);
				string = jsonObject.getString("openid");
			} else {
				string = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * 获取微信AccessToken
	 */
	public static String getWeChatAccessToken(String stringInfo){
		// Same three outcomes as getWeChatOpenId, for "access_token". A caller must handle both ""
		// and null.
		String string = null;
		try {
			if (!stringInfo.equals("")) {
				JSONObject jsonObject = new JSONObject(stringInfo);
				string = jsonObject.getString("access_token");
			} else {
				string = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * 获取微信用户昵称
	 */
	public static String getWeChatNickname(String stringInfo){
		// Same pattern for "nickname": null on a parse failure or null input, "" on empty input.
		String string = null;
		try {
			if (!stringInfo.equals("")) {
				JSONObject jsonObject = new JSONObject(stringInfo);
				string = jsonObject.getString("nickname");
			} else {
				string = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 *获取微信用户头像
	 */
	public static String getWeChatHeadImgUrl(String stringInfo){
		// Same pattern for "headimgurl", returned as text and not checked as a URL.
		String string = null;
		try {
			if (!stringInfo.equals("")) {
				JSONObject jsonObject = new JSONObject(stringInfo);
				string = jsonObject.getString("headimgurl");
			} else {
				string = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * 获取微信唯一标识
	 */
	public static String getWeChatUnionId(String stringInfo){
		// Same pattern for "unionid". A response without that key returns null.
		String string = null;
		try {
			if (!stringInfo.equals("")) {
				JSONObject jsonObject = new JSONObject(stringInfo);
				string = jsonObject.getString("unionid");
			} else {
				string = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 * 获取qq用户昵称
	 */
	public static String getQqNickname(JSONObject object){
		// Takes an already parsed JSONObject. A missing "nickname" or a null object is caught as
		// an Exception and returns null.
		String string = null;
		try {
			string = object.getString("nickname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	/**
	 *获取qq用户头像
	 */
	public static String getQqAvatarUrl(JSONObject object){
		String string = null;
		try {
			// The avatar comes from "figureurl_qq_2" alone. If that key is absent, the method
			// returns null and reads no other key.
			string = object.getString("figureurl_qq_2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}	
	
	
	
	/**
	 * 保存支付的参数
	 */
	public static boolean savePayParams(String stringInfo){
		boolean flag = false;
		try {
			// Empty input returns false without touching any APP field. A null argument throws
			// NullPointerException here, which is caught, and the method also returns false.
			if (!stringInfo.equals("")) {
				JSONObject jsonObject1 = new JSONObject(ResponseParser.getInfo(stringInfo)) ;
				// Six values are copied into static APP fields in this order. A missing key stops
				// the copy partway, so the earlier fields already hold new values while the later
				// ones keep old ones. For example, if "sign" is absent, partnerId, appid and
				// prepayId change, but sign, nonceStr and timeStamp do not.
				APP.partnerId = jsonObject1.getString("partnerid");
				APP.appid = jsonObject1.getString("appid");
				APP.prepayId = jsonObject1.getString("prepayid");
				APP.sign = jsonObject1.getString("sign");
				APP.nonceStr = jsonObject1.getString("noncestr");
				APP.timeStamp = jsonObject1.getString("timestamp");
				// This line is reached only after all six assignments succeed, so true means every
				// field came from this response.
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
}
