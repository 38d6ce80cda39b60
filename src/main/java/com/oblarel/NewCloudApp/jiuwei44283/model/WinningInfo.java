/*
 * Serializable record of sixteen public String fields, all but one paired with a getter and setter
 * that only read or assign the field. Values such as winningnumber and winningtime arrive as
 * unparsed text, and callers must convert them. No serialVersionUID is declared, so adding or
 * renaming fields changes the default value and breaks reading instances serialized before the
 * change.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

public class WinningInfo implements Serializable {
	public String commodityid;
	public String commodityname;
	public String winningalways;
	public String winningplayed;
	public String winningnumber;
	public String winningperiod;
	public String winningtime;
	public String winstatus;
	/**
	 * index_img and commodityImg are two independent image fields; setting one leaves the other
	 * unchanged.
	 */
	public String index_img;
	public String winsjoinnum;
	public String winslucky_uid;
	public String winslucky_user;
	public String commodityImg;
	public String commoditynperid;
	public String win_record_id;
	public String winslucky_id;
	
	/**
	 * Each getter returns the field exactly as stored, which can be null, because no constructor
	 * or setter supplies defaults.
	 */
	public String getCommodityname() {
		return commodityname;
	}

	public void setCommodityname(String commodityname) {
		this.commodityname = commodityname;
	}

	public String getCommodityid() {
		return commodityid;
	}

	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}

	public String getCommodityImg() {
		return commodityImg;
	}

	public void setCommodityImg(String commodityImg) {
		this.commodityImg = commodityImg;
	}

	public String getWinningalways() {
		return winningalways;
	}

	public void setWinningalways(String winningalways) {
		this.winningalways = winningalways;
	}

	public String getWinningplayed() {
		return winningplayed;
	}

	public void setWinningplayed(String winningplayed) {
		this.winningplayed = winningplayed;
	}

	public String getWinningnumber() {
		return winningnumber;
	}

	public void setWinningnumber(String winningnumber) {
		this.winningnumber = winningnumber;
	}

	public String getWinningperiod() {
		return winningperiod;
	}

	public void setWinningperiod(String winningperiod) {
		this.winningperiod = winningperiod;
	}

	public String getWinningtime() {
		return winningtime;
	}

	public void setWinningtime(String winningtime) {
		this.winningtime = winningtime;
	}

	/**
	 * Unlike every other field, winstatus has only this setter, so code reading it must use the
	 * public field.
	 */
	public void setWinstatus(String winstatus) {
		this.winstatus = winstatus;
	}

	public String getIndex_img() {
		return index_img;
	}

	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}

	public String getWinsjoinnum() {
		return winsjoinnum;
	}

	public void setWinsjoinnum(String winsjoinnum) {
		this.winsjoinnum = winsjoinnum;
	}

	public String getWinslucky_uid() {
		return winslucky_uid;
	}

	public void setWinslucky_uid(String winslucky_uid) {
		this.winslucky_uid = winslucky_uid;
	}

	public String getWinslucky_user() {
		return winslucky_user;
	}

	public void setWinslucky_user(String winslucky_user) {
		this.winslucky_user = winslucky_user;
	}

	public String getCommoditynperid() {
		return commoditynperid;
	}

	public void setCommoditynperid(String commoditynperid) {
		this.commoditynperid = commoditynperid;
	}

	public String getWin_record_id() {
		return win_record_id;
	}

	public void setWin_record_id(String win_record_id) {
		this.win_record_id = win_record_id;
	}

	public String getWinslucky_id() {
		return winslucky_id;
	}

	public void setWinslucky_id(String winslucky_id) {
		this.winslucky_id = winslucky_id;
	}
	
}
