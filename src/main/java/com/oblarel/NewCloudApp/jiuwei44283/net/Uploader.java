package com.oblarel.NewCloudApp.jiuwei44283.net;

import java.util.Map;

/**
 * 图片上传接口
 */
public interface Uploader {

	/**
	 * 上传图片
     */
    public String upload(String pictureUrl,String pictureUrl1, String pictureUrl2,String pictureUrl3,String pictureUrl4,
                         String pictureNum,String index_img,Map<String, String> params,String url) throws Exception;
}
