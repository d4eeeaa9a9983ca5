/*
 * Binds native takeH from the "multiwindow" library, loaded at class initialization.
 */
package com.android.multiwindow.wmservice;

public class MultiWindow{
	public static native boolean takeH();
	static {
		System.loadLibrary("multiwindow");
	}
}
