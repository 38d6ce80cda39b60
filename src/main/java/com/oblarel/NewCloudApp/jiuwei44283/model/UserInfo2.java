/*
 * Serializable holder of four strings, each with a plain getter and setter. No serialVersionUID is
 * declared, so changing its fields alters the computed default, and copies serialized earlier can
 * no longer be read.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

public class UserInfo2 implements Serializable{
	public String headUrl;
	public String nickName;
	public String unionid;
	public String type;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
