package com.oblarel.NewCloudApp.lottery.util;

/**
 * Supplies a holder of the given type.
 */
public interface HolderProvider<Holder>
{
	Holder getHolder();
}
