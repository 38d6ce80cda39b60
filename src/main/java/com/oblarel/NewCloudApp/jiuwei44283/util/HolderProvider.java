/*
 * Generic interface for anything that can supply a holder object of the given type.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

public interface HolderProvider<Holder>
{
	Holder getHolder();
}
