/*
 * Declares an empty final class with no constants or methods.
 */
package com.oblarel.NewCloudApp.jiuwei44283;

public final class AppConstants {
}
