/*
 * Declares four list kinds; reordering them changes each constant's ordinal value.
 */
package com.oblarel.NewCloudApp.jiuwei44283.enums;

public enum ListType {
    MODEL, DETAILED, FRIENDS,REGIST
}
