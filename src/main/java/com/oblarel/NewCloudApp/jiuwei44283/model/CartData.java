/*
 * Serializable holder of an int count, a money string and a StringBuilder.
 */
package com.oblarel.NewCloudApp.jiuwei44283.model;

import java.io.Serializable;

public class CartData implements Serializable{
    public int number;
    public String money;
    public StringBuilder str ;
}
