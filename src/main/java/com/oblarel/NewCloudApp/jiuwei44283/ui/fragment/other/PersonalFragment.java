/*
 * Lets the user view and edit their own profile: nickname, phone, address and head picture. The
 * view is inflated once, filled from PreferencesStore, and all rows share one click listener that
 * opens another screen or a picture source. Every result comes back through onActivityResult, told
 * apart by the request-code fields. A picked picture goes to a crop screen; a cropped or camera
 * bitmap is saved and compressed into imagePath and confirmed by a dialog. It is then uploaded on
 * a worker thread, and on success the new picture URL is stored and shown.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.android.volley.toolbox.ImageLoader;
import com.lib.android.volley.toolbox.ImageLoader.ImageListener;
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.enums.PageId;
import com.oblarel.NewCloudApp.jiuwei44283.net.HttpUploader;
import com.oblarel.NewCloudApp.jiuwei44283.net.Uploader;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;
import com.oblarel.NewCloudApp.jiuwei44283.ui.PersonalActivity;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.ImageCompressor;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class PersonalFragment extends BaseTitleFragment {
    /**
     * Kept across onCreateView calls so the fragment reuses one inflated tree instead of building
     * a new one each time.
     */
    private View view;
    private ImageView returnButton;
    ImageView headImage;
    private RelativeLayout headPicLayout, nicknameLayout, phoneLayout, addressLayout;
    private TextView idText, numberText, nicknameText, phoneText;
    /**
     * These request codes must stay distinct, since onActivityResult picks its branch by comparing
     * against each one in turn.
     */
    private final int requestNickname = 0;
    private final int requestPhone = 1;
    private final int requestPickImage = 2;
    private final int requestCrop = 3;
    private final int requestCamera = 4;
    /**
     * Written by onBitmapSelected and read later by the upload thread, so it holds the file of the
     * last confirmed picture.
     */
    String imagePath;
    Uploader uploader = new HttpUploader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and fills the fields; later calls return the same view with
        // whatever the user changed since.
        if (view == null) {
            view = inflater.inflate(R.layout.personal_fragment, container, false);
            init();
            nicknameText.setText(PreferencesStore.getInstance(getActivity()).getUserName());
            phoneText.setText(PreferencesStore.getInstance(getActivity()).getRegistPhone());
            // The number row shows the registered phone as well, so it and the phone row start
            // with the same text.
            numberText.setText(PreferencesStore.getInstance(getActivity()).getRegistPhone());

            String pic = PreferencesStore.getInstance(getActivity()).getUserPic();

            // An empty stored URL means no picture yet, so the default drawable is set directly;
            // otherwise the loader shows that drawable while loading and on error.
            if (!pic.equals("")) {
                ImageListener imgListener = ImageLoader.getImageListener(headImage,
                        R.drawable.shiwan, R.drawable.shiwan);
                VolleyManager.getInstance().getImageLoader().get(pic, imgListener);
            } else {
                headImage.setImageResource(R.drawable.shiwan);
            }
        }

        // A reused view may still be attached to the container of a previous creation, and handing
        // back a view that has a parent would fail when the fragment adds it again, so it is
        // detached first.
        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp != null) {
            vp.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated, since every lookup goes through it; each clickable row is
     * bound to the one shared listener.
     */
    public void init() {
        returnButton = (ImageView) view.findViewById(R.id.iv_personal_return);
        headImage = (ImageView) view.findViewById(R.id.mi_personal_head);
        headPicLayout = (RelativeLayout) view.findViewById(R.id.rl_personal_head_pic);
        nicknameLayout = (RelativeLayout) view.findViewById(R.id.rl_personal_nickname);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_personal_phone);
        addressLayout = (RelativeLayout) view.findViewById(R.id.rl_personal_address);
        idText = (TextView) view.findViewById(R.id.tv_personal_id);
        numberText = (TextView) view.findViewById(R.id.tv_personal_number);
        nicknameText = (TextView) view.findViewById(R.id.tv_personal_nickname);
        phoneText = (TextView) view.findViewById(R.id.tv_personal_phone);

        returnButton.setOnClickListener(clickListener);
        headPicLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by the clicked view's id; an id not listed falls through the switch and does
     * nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.iv_personal_return:
                    getActivity().onBackPressed();
                    break;
                // 头像
                case R.id.rl_personal_head_pic:

                    final String[] stringArray = getResources().getStringArray(R.array.item);// 获得字符串数组

                    // The picture-source choice is a list dialog whose items come from the string
                    // array, with a cancel button that only closes it.
                    new AlertDialog.Builder(getActivity()).setTitle("提示")
                            .setItems(stringArray, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the item equal to "相册" opens the gallery picker; any
                                    // other item starts the camera.
                                    if (stringArray[which].equals("相册")) {
                                        Intent intent_photo = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent_photo, requestPickImage);
                                    } else {
                                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(intent_camera, requestCamera);
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();

                    break;
                // 昵称
                case R.id.rl_personal_nickname:
                    // The nickname screen is started for a result so the new name can be shown
                    // here; the "title" extra "1" goes with it.
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("metype", PageId.NICKNAME);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestNickname);
                    break;
                //手机
                case R.id.rl_personal_phone:
                    Intent intent1 = new Intent(getActivity(), PersonalActivity.class);
                    intent1.putExtra("metype", PageId.PHONE);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", "2");
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, requestPhone);
                    break;
                // The address screen is started without a result, so nothing on this page changes
                // when it returns.
                case R.id.rl_personal_address:
                    Intent intent2 = new Intent(getActivity(), PersonalActivity.class);
                    intent2.putExtra("metype", PageId.ADDRESS);
                    startActivity(intent2);
                    break;
            }
        }
    };


    final void uploadImage() {
        // The activity is taken on the calling thread and reused inside the worker, so later steps
        // don't call getActivity(), which returns null once the fragment is detached.
        final Activity activity = getActivity();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The session and user ids are read from preferences and sent as form fields
                    // alongside the picture file.
                    String sid = PreferencesStore.getInstance(activity).getUserSid();
                    String uid = PreferencesStore.getInstance(activity).getUserId();
                    AppLog.logError("id : " + uid + "  " + imagePath);

                    Map<String, String> params = new HashMap<>();
                    params.put("session_id", sid);
                    params.put("uid", uid);
                    params.put("ext", "jpg");
                    params.put("origin", "Android");

                    // Blocks this worker thread until the server answers, which is why the whole
                    // method runs off the UI thread.
                    String response = uploader.upload(imagePath, null, null, null, null, "1",
                            imagePath, params, "https://upload.example/index.php/api/user/modifyUserPic");
                    // Views can only be touched on the UI thread, so the parsed response is
                    // handled in a runnable posted there.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            String code = ResponseParser.getCode(response);
                            // Code "200" counts as success: the picture URL is taken from the info
                            // part, saved to preferences and loaded into the head image. Any other
                            // code shows the server's message instead.
                            if (code.equals("200")) {
                                String info = ResponseParser.getInfo(response);
                                String pic = ResponseParser.getUserPic(info);

                                PreferencesStore.getInstance(activity).setUserPic(pic);

                                if (!pic.equals("")) {
                                    ImageListener imgListener = ImageLoader.getImageListener(headImage,
                                            R.drawable.shiwan, R.drawable.shiwan);
                                    VolleyManager.getInstance().getImageLoader().get(pic, imgListener);
                                } else {
                                    headImage.setImageResource(R.drawable.shiwan);
                                }

                                showMsg("上传成功");
                                dismissProgress();
                            } else {
                                dismissProgress();
                                showMsg(ResponseParser.getMessage(response));
                            }
                        }

                    });
                } catch (Exception e) {
                    // Any exception thrown on the worker, from reading preferences through the
                    // upload, ends here with the progress dismissed and a short error toast.
                    e.printStackTrace();
                    dismissProgress();
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(activity, "上传出错", Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }

        }).start();
    }


    /**
     * Routes each returned result by its request code; the nickname and phone branches update
     * their text only on RESULT_OK, so a cancelled edit keeps the old value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestNickname) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                nicknameText.setText(name);
            }
        } else if (requestCode == requestPhone) {
            if (resultCode == Activity.RESULT_OK) {
                String phone = data.getStringExtra("phone");
                phoneText.setText(phone);
            }
        } else if (requestCode == requestPickImage) {
            // The pick result is judged by whether data is present rather than by resultCode.
            if (data != null) {
                Uri uri = data.getData();

                // Asks a crop activity for a square 1:1 selection scaled to 300 by 300 and
                // returned inline as a bitmap extra, so requestCrop reads it from "data".
                Intent intent = new Intent();
                intent.setAction("com.android.camera.action.CROP"); //修剪
                intent.setDataAndType(uri, "image/*"); //修剪的图片
                intent.putExtra("crop", "true"); //圈住
                intent.putExtra("aspectX", 1); //X轴比例
                intent.putExtra("aspectY", 1); //Y轴比例
                intent.putExtra("outputX", 300); //截取的图片
                intent.putExtra("outputY", 300);
                intent.putExtra("return-data", true);//是否返回数据
                try {
                    startActivityForResult(intent, requestCrop);
                } catch (ActivityNotFoundException e) {
                    // No app here crops pictures, so the picked one is not taken.
                    showMsg("没有可以裁剪图片的应用");
                }
            }
        } else if (requestCode == requestCrop) {
            // Only a result that carries the picture itself is taken.
            if (data != null && data.getParcelableExtra("data") != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                AppLog.logError("头像路径2：" + bitmap.toString());
                onBitmapSelected(bitmap);
            }

        } else if (requestCode == requestCamera) {
            // A capture intent started without an output location returns only a small bitmap in
            // the "data" extra, and that is what is passed on.
            if (data != null && data.getParcelableExtra("data") != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                onBitmapSelected(bitmap);
            }
        }
    }

    /**
     * Turns a bitmap into a file ready to upload and asks the user to confirm. A saveBitmap result
     * of null means no file was written, and nothing is uploaded.
     */
    public void onBitmapSelected(Bitmap bitmap) {
        ImageCompressor compressor = new ImageCompressor();

        String s = compressor.saveBitmap(bitmap);

        if (s != null) {
            imagePath = s;

            // The compressed file's path replaces the saved one, so the upload sends the
            // compressed file.
            imagePath = compressor.compressImage(imagePath);

            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("你要上传选择的图片吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The upload thread starts first and the progress dialog is shown
                            // right after; the thread dismisses it on either outcome.
                            uploadImage();
                            showProgress("头像正在上传中...", false);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        } else {
            showMsg("未能获得图片的物理路径");
        }
    }
}
