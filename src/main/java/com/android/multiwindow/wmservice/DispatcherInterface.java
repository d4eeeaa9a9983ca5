/*
 * Declares the hooks InputMonitorController calls to vet a gesture, check a named class, and read
 * a window's app token task.
 */
package com.android.multiwindow.wmservice;

import android.graphics.Point;

import com.android.server.wm.WindowState;

public interface DispatcherInterface {
	boolean maybeModeChangeInterface(Point upPointFirst, Point upPointSecond, Point upPointThird);
	boolean isWorkedInterface(String className);
	boolean isAppTokenNull(WindowState win);
	int getAppTokenTaskId(WindowState win);
}
