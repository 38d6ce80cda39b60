package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

/**
 * Serializable, so it can travel inside an Intent or Bundle. The fields are public, and each
 * accessor reads or writes one directly.
 */
public class UserInfo2 implements Serializable{
	public String HeadUrl;
	public String NickName;
	public String Unionid;
	public String type;
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getHeadUrl() {
		return HeadUrl;
	}
	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}
	public String getUnionid() {
		return Unionid;
	}
	public void setUnionid(String unionid) {
		Unionid = unionid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
