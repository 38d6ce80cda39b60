/*
 * Covers the personal pages against the AppTestRunner Store: profile display, nickname and phone
 * changes, avatar picking and cropping, and the address book. Each test creates a user with its
 * own phone number and signs in as that user. Screens are opened through open with a PageId in the
 * metype extra. Checks read toasts, the latest alert dialog's message, the next started Intent,
 * and the Store user's fields. Values the app saves are compared with PreferencesStore so the
 * local copy and the server copy agree.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblarel.NewCloudApp.jiuwei44283.AppTestRunner;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.model.Address;
import com.oblarel.NewCloudApp.jiuwei44283.ui.AddAddressActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.MeActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.NewAddAddessActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.general.LoginRequest;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;

@RunWith(AppTestRunner.class)
public class ProfileTest {
	/**
	 * Both fields are read once for each test instance. server is the Store shared through
	 * AppTestRunner.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Store server = AppTestRunner.server();

	/**
	 * PreferencesStore for the application context, where the signed-in user's name, sid and
	 * picture are read back.
	 */
	private PreferencesStore prefs() {
		return PreferencesStore.getInstance(context);
	}

	/**
	 * Reads the message of the most recent AlertDialog. String.valueOf turns a null message into
	 * "null" instead of throwing.
	 */
	private static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Puts the page enum in metype and adds the title extra only when title is not null.
	 */
	private static <T extends Activity> T open(Class<T> type, PageId page, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("metype", page);
		if (title != null) {
			intent.putExtra("title", title);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void the_profile_shows_name_and_phone_and_a_new_nickname_follows_the_checks() {
		Store.User user = AppTestRunner.newUser("13600000011", 0);
		AppTestRunner.signIn(user.phone, "123456");
		// Seeds the local user name so it matches the Store nickname the profile must show.
		prefs().setUserName(user.nickName);
		MeActivity profile = open(MeActivity.class, PageId.PERSONAL, null);
		assertEquals(user.nickName, AppTestRunner.text(profile, R.id.tv_personal_nickname));
		assertEquals(user.phone, AppTestRunner.text(profile, R.id.tv_personal_phone));

		// Three inputs are rejected before the accepted one. An empty name gives a toast. The
		// current nickname gives the personal_name_save_submit dialog. "小明" gives the
		// personal_name_nickname dialog.
		PersonalActivity nick = open(PersonalActivity.class, PageId.NICKNAME, "1");
		AppTestRunner.type(nick, R.id.et_personal_name, "");
		nick.findViewById(R.id.tv_general_save).performClick();
		assertEquals(nick.getString(R.string.general_et_empty), ShadowToast.getTextOfLatestToast());
		AppTestRunner.type(nick, R.id.et_personal_name, user.nickName);
		nick.findViewById(R.id.tv_general_save).performClick();
		assertEquals(nick.getString(R.string.personal_name_save_submit), dialogMessage());
		AppTestRunner.type(nick, R.id.et_personal_name, "小明");
		nick.findViewById(R.id.tv_general_save).performClick();
		assertEquals(nick.getString(R.string.personal_name_nickname), dialogMessage());
		AppTestRunner.type(nick, R.id.et_personal_name, "云购新名字");
		nick.findViewById(R.id.tv_general_save).performClick();
		// Only a name that passes every check closes the page. It is then written both to the
		// Store user and to PreferencesStore.
		AppTestRunner.waitFor(nick::isFinishing);
		assertEquals("云购新名字", user.nickName);
		assertEquals("云购新名字", prefs().getUserName());
	}

	@Test
	public void a_new_phone_needs_its_code_and_later_sign_ins_use_it() {
		Store.User user = AppTestRunner.newUser("13600000012", 0);
		AppTestRunner.signIn(user.phone, "123456");
		PersonalActivity phone = open(PersonalActivity.class, PageId.PHONE, "2");
		AppTestRunner.type(phone, R.id.et_personal_phone, user.phone);
		// Asking for a code for the phone already on the account shows personal_phone_code_not_yet
		// instead of sending one.
		phone.findViewById(R.id.bt_personal_code).performClick();
		assertEquals(phone.getString(R.string.personal_phone_code_not_yet), dialogMessage());
		String newPhone = "13612345678";
		AppTestRunner.type(phone, R.id.et_personal_phone, newPhone);
		phone.findViewById(R.id.bt_personal_code).performClick();
		// The code is read from the Store's record of sent codes. The code button must be disabled
		// once a code has been sent.
		AppTestRunner.waitFor(() -> server.sentCode(newPhone) != null);
		AppTestRunner.waitFor(() -> !phone.findViewById(R.id.bt_personal_code).isEnabled());
		AppTestRunner.type(phone, R.id.et_personal_code, server.sentCode(newPhone));
		phone.findViewById(R.id.tv_general_save).performClick();
		AppTestRunner.waitFor(phone::isFinishing);
		assertEquals(newPhone, user.phone);

		// Clearing the sid and logging in again through LoginRequest must yield a sid the Store
		// recorded for this user, so later sign-ins work with the changed phone.
		prefs().setUserSid("");
		new LoginRequest(context).login();
		AppTestRunner.waitFor(() -> user.sessions.contains(prefs().getUserSid()));
	}

	@Test
	public void a_picked_picture_is_compressed_confirmed_and_uploaded_as_the_avatar() {
		Store.User user = AppTestRunner.newUser("13600000013", 0);
		AppTestRunner.signIn(user.phone, "123456");
		// The avatar flow runs with external storage reported as mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MeActivity profile = open(MeActivity.class, PageId.PERSONAL, null);
		Fragment personal = profile.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		// Request code 2 carries a picked image URI and must start the crop action. Request code 3
		// carries the cropped Bitmap in the data extra and must raise a confirmation dialog.
		personal.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("com.android.camera.action.CROP", shadowOf(profile).getNextStartedActivity().getAction());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		personal.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming uploads the picture. The Store user gets a pic value, prefs must catch up to
		// the same value, and the last path segment keys a non-empty upload. For example,
		// ".../abc" gives "abc".
		AppTestRunner.waitFor(() -> !user.pic.isEmpty());
		AppTestRunner.waitFor(() -> user.pic.equals(prefs().getUserPic()));
		String id = user.pic.substring(user.pic.lastIndexOf('/') + 1);
		assertTrue(server.uploads.get(id).length > 0);
	}

	@Test
	public void a_crop_that_cannot_start_or_brings_no_picture_asks_nothing() {
		Store.User user = AppTestRunner.newUser("13600000015", 0);
		AppTestRunner.signIn(user.phone, "123456");
		MeActivity profile = open(MeActivity.class, PageId.PERSONAL, null);
		Fragment personal = profile.getSupportFragmentManager().findFragmentById(R.id.base_activity_content);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A code 3 result with only a URI and no data bitmap must open no dialog. The identity
		// check against the earlier latest dialog detects a new one.
		personal.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		// checkActivities(true) makes starting an activity that nothing resolves throw. The crop
		// for code 2 then cannot start, and a toast must report that.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		personal.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertEquals("没有可以裁剪图片的应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addresses_are_added_edited_with_their_places_kept_and_deleted() {
		Store.User user = AppTestRunner.newUser("13600000014", 0);
		AppTestRunner.signIn(user.phone, "123456");
		PersonalActivity list = open(PersonalActivity.class, PageId.ADDRESS, null);
		// The add button becomes visible only once the address list has loaded.
		AppTestRunner.waitFor(() -> list.findViewById(R.id.bt_add_address).getVisibility() == android.view.View.VISIBLE);

		Intent add = new Intent(context, AddAddressActivity.class).putExtra("type", "1");
		AddAddressActivity adding = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
		AppTestRunner.type(adding, R.id.et_address_name, "张三");
		AppTestRunner.type(adding, R.id.et_address_phone, "13600000014");
		AppTestRunner.type(adding, R.id.et_address_region, "中关村大街1号");
		adding.findViewById(R.id.tv_address_save).performClick();
		// Saving with no places chosen shows the toast and adds nothing.
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		// Each spinner is set in order, idling after each, so every choice can fill the next
		// spinner. The saved record must read 北京市 under "provice" and 东城区 under "area".
		select(adding, R.id.sp_address_province, 1);
		select(adding, R.id.sp_address_city, 1);
		select(adding, R.id.sp_address_region, 1);
		adding.findViewById(R.id.tv_address_save).performClick();
		AppTestRunner.waitFor(() -> user.addresses.size() == 1);
		Map<String, Object> saved = user.addresses.get(0);
		assertEquals("北京市", saved.get("provice"));
		assertEquals("东城区", saved.get("area"));

		// Fills every public field of Address from the map key with the same name. String.valueOf
		// turns a missing key into the text "null".
		Address address = new Address();
		for (java.lang.reflect.Field field : Address.class.getFields()) {
			try {
				field.set(address, String.valueOf(saved.get(field.getName())));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		Intent edit = new Intent(context, AddAddressActivity.class).putExtra("type", "2").putExtra("address", address);
		AddAddressActivity editing = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
		// Runs pending main-looper work so the edit screen applies the address's places to its
		// spinners before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市", ((Spinner) editing.findViewById(R.id.sp_address_province)).getSelectedItem().toString());
		assertEquals("东城区", ((Spinner) editing.findViewById(R.id.sp_address_region)).getSelectedItem().toString());

		Intent picker = new Intent(context, NewAddAddessActivity.class);
		NewAddAddessActivity choose = Robolectric.buildActivity(NewAddAddessActivity.class, picker).setup().get();
		ListView addresses = (ListView) choose.findViewById(R.id.lv_new_address_list);
		AppTestRunner.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
		// Tapping the single row must return RESULT_OK with the Address under the extra key
		// "addess", and its address_id must match the saved one.
		addresses.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals(saved.get("address_id"), ((Address) shadowOf(choose).getResultIntent().getSerializableExtra("addess")).address_id);

		// Deleting from the edit screen must remove the address from the Store user.
		editing.findViewById(R.id.rl_address_delete).performClick();
		AppTestRunner.waitFor(() -> user.addresses.isEmpty());
	}

	/**
	 * Sets a spinner's position, then runs pending main-looper work so listeners that depend on
	 * that choice have run before the next step.
	 */
	private static void select(Activity activity, int id, int position) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
