/*
 * Declares a public class with no fields or methods, so instances carry no state.
 */
package com.oblarel.NewCloudApp.jiuwei44283.config;

public class EmptyHolder {
}
