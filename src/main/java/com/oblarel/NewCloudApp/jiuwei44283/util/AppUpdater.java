/*
 * Runs the in-app update flow: checkUpdate posts the installed versionCode to the update endpoint,
 * and a "200" reply is parsed into a UrlInfo whose description and URL feed a confirm dialog.
 * Confirming opens a horizontal progress dialog and starts a worker thread that streams the APK to
 * a fixed file under the external download directory. The worker reaches the main thread only
 * through mHandler messages (1 progress, 2 finished, 3 I/O failure), with the progress field as
 * the shared value. Message 2 leads to installApk, which launches the installer only when the
 * downloaded package's signatures match the installed app.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.oblarel.NewCloudApp.jiuwei44283.R;
import com.oblarel.NewCloudApp.jiuwei44283.model.UrlInfo;
import com.oblarel.NewCloudApp.jiuwei44283.net.VolleyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装app升级流程
 */
public class AppUpdater {
    /**
     * Must be an Activity: installApk casts it in order to finish the screen after launching the
     * installer, and the dialogs are built on it.
     */
    private Context mContext;

    UrlInfo updateInfo;
    String updateMessage;
    /**
     * Checked by the download loop after each chunk; once true the loop exits without sending
     * message 2, so nothing is installed.
     */
    boolean cancelled=false;
    ProgressDialog progressDialog;
    private Thread downloadThread;
    /**
     * Percentage written by the download thread and read by mHandler when it handles message 1.
     */
    int progress;

    /**
     * Set by showUpdateDialog and read by the download thread, so showUpdateDialog must run before
     * startDownload.
     */
    String downloadUrl;
    String downloadDir;
    String apkPath;

    /**
     * The download paths are set only when external storage is mounted; otherwise downloadDir and
     * apkPath stay null, so downloading and installing assume mounted storage.
     */
    public AppUpdater(Context context){
        this.mContext=context;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            downloadDir= Environment.getExternalStorageDirectory()+"/download";
            apkPath= downloadDir +"/"+"一元云购.apk";
        }
    }

    public void startUpdateCheck(){
        checkUpdate();
    }

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context ctx) {
        // Stays -1 when the package manager cannot find the hard-coded package name, and -1 is
        // then what the update request sends.
        int versionCode = -1;
        try {
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(
                    "com.oblarel.NewCloudApp.jiuwei44283", 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            AppLog.logError(ex.getMessage());
        }
        return versionCode;
    }

    /**
     * 检查更新
     */
    public void checkUpdate(){
        // 当前应用版本号
        int nowVersionCode = getVersionCode(mContext);
        AppLog.logError("CODE:" + nowVersionCode);
        // The server judges whether an update exists from this single field; for example,
        // versionCode 12 is sent as the string "12".
        Map<String,String> params=new HashMap<>();
        params.put("version",nowVersionCode+"");
        StringParamsRequest stringRequest=new StringParamsRequest(Request.Method.POST, "http://api.example/index.php/api/System/androidUpdate",responseListener,errorListener,params);
        stringRequest.setRetryPolicy(this.getRetryPolicy());
        VolleyManager.getInstance().addToRequestQueue(stringRequest,this);
    }

    /**
     * 10 s socket timeout, one retry and backoff multiplier 1.0; under Volley's rule the retry's
     * timeout grows to 10 s + 10 s × 1.0 = 20 s.
     */
    public RetryPolicy getRetryPolicy()
    {
        int socketTimeout = 10000;//10秒
        return  new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
    }

    public Response.Listener<String> responseListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            AppLog.logError("自动更新：" + s);
            // Only a code of "200" prompts the user; any other code ends the check without showing
            // anything.
            String code = ResponseParser.getCode(s);
            if (code.equals("200")) {
                updateInfo= ResponseParser.parseVersionInfo(s);
                updateMessage = updateInfo.desc;//版本更新描叙
                showUpdateDialog(updateMessage,updateInfo.url);
            }
        }
    };

    public Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (volleyError instanceof TimeoutError) {
            } else if (volleyError instanceof ServerError) {
            } else if (volleyError instanceof NoConnectionError) {
            } else {
            }
        }
    };

    /**
     * show the update dialog
     * @param message
     */
    public void showUpdateDialog(String message,String url){
        this.downloadUrl=url;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(message);
        // Dismisses first so the update prompt is gone before the progress dialog from
        // startDownload appears.
        builder.setPositiveButton("更新",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Shows the progress dialog before starting the thread, because the worker's first message 1
     * calls setProgress on it.
     */
    final void startDownload(){
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        this.startDownloadThread();
    }

    private Runnable downloadTask = new Runnable(){
        public void run() {
            try {
                // Runs on the worker thread, which keeps blocking network and file I/O off the
                // main thread; UI changes go only through mHandler.
                HttpURLConnection conn = (HttpURLConnection)new URL(downloadUrl).openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File filePath = new File(downloadDir);
                if (!filePath.exists()) {
                    filePath.mkdir();
                }
                File file = new File(apkPath);
                FileOutputStream fos = new FileOutputStream(file);
                int count = 0;
                byte buf[] = new byte[1024];
                // Reads 1 KB at a time and reports after each read; for example, with length
                // 2,048,000 and count 1,024,000 the percentage is (1,024,000 / 2,048,000) × 100 =
                // 50.
                do {
                    int len = ins.read(buf);
                    count += len;
                    progress =(int) (((float)count / length) * 100);
                    mHandler.sendEmptyMessage(1);
                    // A read of zero or fewer bytes marks the end of the stream: message 2
                    // triggers the install and the loop ends before writing.
                    if (len <= 0) {
                        mHandler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf,0,len);
                } while (!cancelled);
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(3);
            }
        }
    };

    private void startDownloadThread(){
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Runs on the main thread from message 2. A missing file ends the method quietly, and a file
     * that fails the signature check is deleted so it cannot be installed later from that path.
     */
    final void installApk(){
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        if (!matchesInstalledSignature(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Hands the file to the system package installer; the finish call after it closes the
        // current screen.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
        ((Activity)mContext).finish();
    }

    /**
     * Returns true only when the archive is readable, carries signatures, declares this app's
     * package name, and has a signature array equal to the installed app's, element by element and
     * in order; every other outcome, including a failed lookup, returns false.
     */
    private boolean matchesInstalledSignature(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        if (!"com.oblarel.NewCloudApp.jiuwei44283".equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo("com.oblarel.NewCloudApp.jiuwei44283", PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException ex) {
            AppLog.logError(ex.getMessage());
            return false;
        }
    }

    /**
     * Bound to the Looper of the thread that constructs AppUpdater, so the object must be built on
     * the main thread for these UI calls to run there.
     */
    public Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.setProgress(progress + 1);
                    break;
                case 2:
                    installApk();
                    break;
                case 3:
                    // A failed download closes the dialog and says so.
                    progressDialog.dismiss();
                    Toast.makeText(mContext, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
