/*
 * Lets the user write a titled share post, attach up to five gallery images and submit it to the
 * server. Clicks on an image slot open the gallery picker. onActivityResult resolves the returned
 * picture to a file path, compresses it, stores it in that slot's path field, shows a preview and
 * reveals the next slot, so slots fill in order. Submitting needs a non-empty title and content
 * and the first three paths. uploadShare then sends everything from a worker thread, and the reply
 * is handled back on the UI thread, where success closes the host activity. The content box is
 * held to 100 characters by a watcher that also drives a remaining-count label.
 */
package com.oblarel.NewCloudApp.jiuwei44283.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.net.HttpUploader;
import com.oblarel.NewCloudApp.jiuwei44283.net.Uploader;
import com.oblarel.NewCloudApp.jiuwei44283.ui.base.BaseTitleFragment;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;
import com.oblarel.NewCloudApp.jiuwei44283.util.ContentUriResolver;
import com.oblarel.NewCloudApp.jiuwei44283.util.ImageCompressor;
import com.oblarel.NewCloudApp.jiuwei44283.util.PreferencesStore;
import com.oblarel.NewCloudApp.jiuwei44283.util.ResponseParser;
import com.oblarel.NewCloudApp.jiuwei44283.view.RegexEditText;

import java.util.HashMap;
import java.util.Map;

public class ShareSunFragment extends BaseTitleFragment {


    /**
     * Five picture slots in on-screen order, plus the back arrow, which is also an ImageView.
     */
    private ImageView imageOne,imageTwo,imageThree,imageFour,imageFive,backButton;

    /**
     * Request codes 1 to 5 tie each gallery pick to its slot; onActivityResult branches on them to
     * decide which path field and preview to fill.
     */
    private final int requestImageOne=1;
    private final int requestImageTwo=2;
    private final int requestImageThree=3;
    private final int requestImageFour=4;
    private final int requestImageFive=5;
    private final int requestNone=0;
    /**
     * Each path holds the compressed copy of the picked image for its slot, or null while the slot
     * is empty; null paths are passed to the uploader as they are.
     */
    String imagePath1 = null;
    String imagePath2= null;
    String imagePath3 = null;
    String imagePath4= null;
    String imagePath5= null;
    /**
     * Read from the fragment arguments in onCreate and sent with the upload; it stays null when no
     * arguments were given.
     */
    String share_id;
    RegexEditText contentInput;
    TextView wordCounter;
    EditText titleInput;


    Uploader uploader = new HttpUploader();
    private Button submitButton;
    private View rootView;
    private ImageCompressor imageCompressor = new ImageCompressor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them share_id is left null.
        Bundle bundle = getArguments();
        if (bundle != null){
            share_id = bundle.getString("share_id");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept between calls, so init runs only once and the entered text,
        // listeners and previews survive the fragment view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.the_sun_fragment, container, false);
            init();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * Must run after rootView is inflated, since every lookup goes through it; it wires all clicks
     * to clickListener and the content box to textWatcher.
     */
    public void init(){
        contentInput=(RegexEditText)rootView.findViewById(R.id.et_the_sun_content);
        wordCounter=(TextView)rootView.findViewById(R.id.composite_number);
        titleInput=(EditText)rootView.findViewById(R.id.tv_the_sun_title);
        imageOne=(ImageView)rootView.findViewById(R.id.iv_then_sun_one);
        imageTwo=(ImageView)rootView.findViewById(R.id.iv_then_sun_two);
        imageThree=(ImageView)rootView.findViewById(R.id.iv_then_sun_three);
        imageFour=(ImageView)rootView.findViewById(R.id.iv_then_sun_four);
        imageFive=(ImageView)rootView.findViewById(R.id.iv_then_sun_five);
        backButton = (ImageView)rootView.findViewById(R.id.iv_share_return);
        submitButton=(Button)rootView.findViewById(R.id.btn_the_sun);

        submitButton.setOnClickListener(clickListener);
        imageOne.setOnClickListener(clickListener);
        imageTwo.setOnClickListener(clickListener);
        imageThree.setOnClickListener(clickListener);
        imageFour.setOnClickListener(clickListener);
        imageFive.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        contentInput.addTextChangedListener(textWatcher);
    }
    /**
     * One listener serves the submit button, the five image slots and the back arrow, told apart
     * by view id.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_the_sun:
                    String content=contentInput.getText().toString();
                    String target=titleInput.getText().toString();
                    // Both the content and the title must be non-empty; otherwise the generic
                    // empty-field message from resources is shown.
                    if (!content.equals("")&!target.equals(""))
                    {
                        // Only slots one to three are checked. For example, images in slots 1, 2
                        // and 4 are still rejected, because imagePath3 is null.
                        if (imagePath1==null||imagePath2==null||imagePath3==null)
                            showMsg("晒单图片最少3张！");
                        else {
                            // The progress dialog opened here is closed by uploadShare, on both
                            // its success path and its failure path.
                            showProgress("图片上传中...", false);
                            uploadShare();
                        }
                    }else {
                        showMsg(getResources().getString(R.string.general_et_empty));
                    }
                    break;
                case R.id.iv_then_sun_one:
                    pickImage(requestImageOne);
                    break;
                case R.id.iv_then_sun_two:
                    pickImage(requestImageTwo);
                    break;
                case R.id.iv_then_sun_three:
                    pickImage(requestImageThree);
                    break;
                case R.id.iv_then_sun_four:
                    pickImage(requestImageFour);
                    break;
                case R.id.iv_then_sun_five:
                    pickImage(requestImageFive);
                    break;
                case R.id.iv_share_return:{
                    getActivity().onBackPressed();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the system image picker; the chosen picture returns to onActivityResult with the same
     * request code, which names the slot.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the content at 100 characters at most: onTextChanged saves the newest text, and
     * afterTextChanged updates the counter and trims.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence currentText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only this reference is kept; afterTextChanged reads its length to decide whether to
            // trim.
            currentText = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
                // Characters left out of 100. For example, 60 characters shows "40/100" in grey.
                // Text past 100 is cut back to its first 100 characters, the cursor kept within them.
                int number = 100 - contentInput.length();
            if (number < 0) {
                wordCounter.setTextColor(Color.RED);
                wordCounter.setText(number + "/100");
            } else {
                wordCounter.setTextColor(getResources().getColor(R.color.app_color_text_grey));
                wordCounter.setText(String.valueOf(number) + "/100");
            }
                // The cursor is read before trimming so that it can be put back afterwards.
                selectionStart = contentInput.getSelectionStart();
                selectionEnd = contentInput.getSelectionEnd();
                // The setText below fires this watcher again, but the text is then exactly 100
                // long, so the nested call shows 0/100 and trims nothing.
                if (currentText.length() > 100) {
                    s.delete(100, s.length());
                    // For example, a cursor at 105 in a 105-character text comes back at 100; a
                    // cursor at 30 stays at 30.
                    int tempSelection = Math.min(selectionStart, 100);
                    contentInput.setText(s);
                    contentInput.setSelection(tempSelection);
                }
        }
    };
    /**
     * Runs the upload on a new thread, so the blocking network call stays off the UI thread. Views
     * and preferences are read inside the thread, and the outcome is posted back through
     * runOnUiThread.
     */
    public void uploadShare(){
        // The activity is captured once here, so the worker and its UI callbacks use the same
        // reference.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String title = null;
                    String content= null;
                    // Session id and user id come from stored preferences and go into the request
                    // with the form fields.
                    String session = PreferencesStore.getInstance(activity).getUserSid();
                    String uid = PreferencesStore.getInstance(activity).getUserId();
                    content = contentInput.getText().toString().trim();
                    title = titleInput.getText().toString().trim();
                    AppLog.logError("图片地址："+imagePath1+"  "+imagePath2+"  "+imagePath3+"  "+imagePath4+"  "+imagePath5);
                    // Text fields sent along with the image files; share_id comes from the
                    // fragment arguments.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("session_id", session);
                    param.put("title", title);
                    param.put("uid", uid);
                    param.put("content", content);
                    param.put("origin", "Android");
                    param.put("share_id",share_id);
                    param.put("ext","jpg");
                    // Blocks until the server replies. All five slot paths are passed in order, so
                    // unfilled slots four and five go as null.
                    final String result = uploader.upload(imagePath1, imagePath2, imagePath3, imagePath4, imagePath5, "2", imagePath1, param, "https://api.example/index.php/api/Buy/submitShare");

                    // The reply is handled on the UI thread, because it touches dialogs, toasts
                    // and the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 下面将响应结果转换为消息字符串
                            AppLog.logError(result+"  ");
                            // Code "200" means success: the dialog is closed, a message is shown
                            // and the host activity finishes. Any other code shows the server's
                            // message and keeps the form open.
                            if (ResponseParser.getCode(result).equals("200")){
                                dismissProgress();
                                showMsg("上传成功！！");
                                activity.finish();

                            }else{
                                dismissProgress();
                                showMsg(ResponseParser.getMessage(result));
                            }

                        }


                    });
                }catch (Exception e){
                    // An exception from reading input or from the upload lands here: it is logged,
                    // the dialog is dismissed and a short error toast is posted to the UI thread.
                    e.printStackTrace();
                    dismissProgress();
                    AppLog.logError(" 晒单出错： "+e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"上传出错!",Toast.LENGTH_SHORT).show();

                        }


                    });

                }
            }


        }).start();


    }




    /**
     * Five branches that differ only in their slot. Each one rejects a missing intent or URI,
     * resolves the URI to a file path, compresses it, keeps the compressed path, shows a preview
     * and reveals the next slot. Request codes outside 1 to 5 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestImageOne) {// 普通图片
            // A cancelled pick usually returns no intent, so the user is told and the slot is left
            // unchanged.
            if (data == null) {
                showMsg("你没有选择任何图片");
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                showMsg("你没有选择任何图片");
            } else {
                // The path may be null when the URI cannot be mapped to a file; the slot then
                // stays empty and a message is shown.
                String imagePath = ContentUriResolver.getPath(getActivity(), selectedImageUri);
                if (imagePath != null) {
                    imagePath1 = imagePath;
                    //压缩图片
                    imagePath1 = imageCompressor.compressImage(imagePath1);
                    // Filling slot one reveals slot two, which keeps slots filling in order.
                    imageTwo.setVisibility(View.VISIBLE);
                    // The preview is decoded from the compressed file, not the original.
                    Bitmap bm=BitmapFactory.decodeFile(imagePath1);
                    imageOne.setImageBitmap(bm);
                } else {
                    showMsg("未能获得图片的物理路径");

                }

            }
        } else if (requestCode == requestImageTwo) {// 普通图片
            if (data == null) {
                showMsg("你没有选择任何图片");
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                showMsg("你没有选择任何图片");
            } else {
                String imagePath = ContentUriResolver.getPath(getActivity(), selectedImageUri);
                if (imagePath != null) {
                    imagePath2 = imagePath;
                    //压缩图片
                    imagePath2 = imageCompressor.compressImage(imagePath2);
                    imageThree.setVisibility(View.VISIBLE);
                    Bitmap bm=BitmapFactory.decodeFile(imagePath2);
                    imageTwo.setImageBitmap(bm);
                } else {
                    showMsg("未能获得图片的物理路径");
                }
            }
        }else if (requestCode == requestImageThree) {// 普通图片
            if (data == null) {
                showMsg("你没有选择任何图片");
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                showMsg("你没有选择任何图片");
            } else {
                String imagePath = ContentUriResolver.getPath(getActivity(), selectedImageUri);
                if (imagePath != null) {
                    imagePath3 = imagePath;
                    //压缩图片
                    imagePath3 = imageCompressor.compressImage(imagePath3);
                    imageFour.setVisibility(View.VISIBLE);
                    Bitmap bm=BitmapFactory.decodeFile(imagePath3);
                    imageThree.setImageBitmap(bm);
                } else {
                    showMsg("未能获得图片的物理路径");
                }
            }
        }else if (requestCode == requestImageFour) {// 普通图片
            if (data == null) {
                showMsg("你没有选择任何图片");
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                showMsg("你没有选择任何图片");
            } else {
                String imagePath = ContentUriResolver.getPath(getActivity(), selectedImageUri);
                if (imagePath != null) {
                    imagePath4 = imagePath;
                    //压缩图片
                    imagePath4 = imageCompressor.compressImage(imagePath4);
                    imageFive.setVisibility(View.VISIBLE);
                    Bitmap bm=BitmapFactory.decodeFile(imagePath4);
                    imageFour.setImageBitmap(bm);
                } else {
                    showMsg("未能获得图片的物理路径");
                }
            }
        }
        else if (requestCode == requestImageFive) {// 普通图片
            if (data == null) {
                showMsg("你没有选择任何图片");
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                showMsg("你没有选择任何图片");
            } else {
                String imagePath = ContentUriResolver.getPath(getActivity(), selectedImageUri);
                if (imagePath != null) {
                    // The fifth slot has no next slot to reveal, so instead the user is told the
                    // image limit is reached.
                    imagePath5 = imagePath;
                    //压缩图片
                    imagePath5 = imageCompressor.compressImage(imagePath5);
                    Bitmap bm=BitmapFactory.decodeFile(imagePath5);
                    imageFive.setImageBitmap(bm);
                    showMsg("已到最大上传图片数量！！");
                } else {
                    showMsg("未能获得图片的物理路径");
                }
            }
        }
    }
}
