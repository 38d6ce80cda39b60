/*
 * Sends a multipart POST to url through a new DefaultHttpClient on each call. Every params entry
 * becomes a UTF-8 text part, files are then attached according to pic_num, and the response body
 * is returned as a UTF-8 string. pic_num "1" attaches pictureUrl alone; any value other than "1"
 * or "2" sends the text parts with no file.
 */
package com.oblarel.NewCloudApp.jiuwei44283.net;

import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http协议的图片上传实现类
 */
public class HttpUploader implements Uploader {

	@Override
	public String upload(String pictureUrl, String pictureUrl1, String pictureUrl2,String pictureUrl3,String pictureUrl4,
						 String pic_num,String index_img,Map<String, String> params,String url) throws Exception {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity mpEntity = new MultipartEntity();
		// params must not be null, because entrySet is called on it before any file is added.
		for (Map.Entry<String,String> entry:params.entrySet()){
			String key=entry.getKey();
			String value=entry.getValue();
			StringBody strValue=new StringBody(value, Charset.forName("UTF-8"));
			mpEntity.addPart(key,strValue);
		}
		//将要上传的图片文件添加到参数列表中
		if(pic_num.equals("1")){
			// Reached only when pic_num equals "1". A null pic_num throws NullPointerException in
			// the check just before this point.
			File file = new File(pictureUrl);
			mpEntity.addPart("img", new FileBody(file)); //添加一项图片文件，参数名称为"img"
		}else if(pic_num.equals("2")){
			// For "2", three files always go under the repeated name "img[]", then pictureUrl3 and
			// pictureUrl4 each when set.
			File file = new File(pictureUrl);
			mpEntity.addPart("img[]", new FileBody(file)); //添加多项图片文件，参数名称为"img[]"
			File file1=new File(pictureUrl1);
			mpEntity.addPart("img[]",new FileBody(file1));
			File file2=new File(pictureUrl2);
			mpEntity.addPart("img[]",new FileBody(file2));
			// pictureUrl, pictureUrl1 and pictureUrl2 are not null-checked, so with "2" all three
			// must be set, because new File with a null path throws. With both optional paths set,
			// five parts share the name img[].
			if (pictureUrl3 !=null){
			File file3=new File(pictureUrl3);
			mpEntity.addPart("img[]",new FileBody(file3));
			}
			if(pictureUrl4!=null){
				File file4=new File(pictureUrl4);
				mpEntity.addPart("img[]",new FileBody(file4));
			}

		}

		httpPost.setEntity(mpEntity);
		// execute blocks until the response arrives, so this call has to run off the Android main
		// thread.
		HttpResponse httpResponse=httpclient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// A non-200 status is only logged and the body is still returned, so callers must judge
		// success from its content.
		if (statusCode != 200) {
			Log.e("出错","上传势必啊");
		}
		return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
	}

}
