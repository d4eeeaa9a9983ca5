/*
 * Declares, without any state of its own, the lookups that map a window to its app token, main
 * window, task, group and four screen step, and the actions that raise layers, reposition windows,
 * move tasks between steps or to the back, and apply full screen mode.
 */
package com.android.multiwindow.wmservice;

import com.android.server.wm.AppWindowToken;
import com.android.server.wm.WindowState;

import java.util.ArrayList;

/**
 * Window manager operations the multi window code calls to query and arrange windows, tasks and
 * the four screen layout.
 */
public interface MWSInterface{
	AppWindowToken getAppWindowToken(WindowState win);
	WindowState getMainWindow(AppWindowToken appWindow);
	int getTaskId(WindowState win);
	int getGroupId(AppWindowToken appWindow);
	/**
	 * Separate from ignoreWindow further down, so an implementation must supply both.
	 */
	boolean isignoreWindow(WindowState win);
	public int getStepOfFourScreen(WindowState win);
	public int getWindowViewState(WindowState win);
	public WindowState getAppWindowState(WindowState win);
	public int getAppWindowStepOfFourScreen(WindowState win);
	public WindowState getAttachedWindow(WindowState win);
	public int getAttachedWindowStep(WindowState win);
	public void updateAppTokenWindowsFourScreen(int groupId);
	public boolean isMultiWindowMode();
	public void topWindowLayerOnAllWindow(WindowState win,int layer);
	public void setTopAllWindow(WindowState win);
	public void applyPositionForFourScreenWindow(WindowState win,boolean findSameWindow,boolean moveToBack);
	public boolean ignoreWindow(WindowState win);
	boolean isHomeWindow(WindowState win);
	public void moveTaskToOtherStep(int taskId,int toStep);
	/**
	 * A raw ArrayList leaves the element type unchecked, so callers must cast each element they
	 * read.
	 */
	public ArrayList getAllWindowInDefaultDisplay();
	public void updateAllWindowsFullScreenMode(int taskId);
	public void moveTaskToBack(int taskId);
	public ArrayList getAllWindowListInDefaultDisplay();
}
