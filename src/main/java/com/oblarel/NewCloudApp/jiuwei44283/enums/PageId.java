/*
 * Declares seventeen screen constants; inserting or reordering entries shifts every later ordinal
 * value.
 */
package com.oblarel.NewCloudApp.jiuwei44283.enums;

/**
 * 大部分界面对应一个 id
 *
 */
public enum PageId {
    SETIING, PERSONAL, NICKNAME, PHONE, ADDRESS, ADDADDRESS, JION, WINNING,
    REGIST,FORGET,FORGETPWD,SUN,RECHARGE,RECHARGER,DIS,PROMOTION,EXPRESSIVE

}
