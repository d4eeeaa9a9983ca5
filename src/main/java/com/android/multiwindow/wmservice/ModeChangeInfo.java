/*
 * Stores down and up points of a gesture's first three fingers and decides whether the first two
 * moved far enough for a mode change. Unset points hold (-1,-1), which reset restores.
 */
package com.android.multiwindow.wmservice;

import android.graphics.Point;
import android.util.Log;

public class ModeChangeInfo {
	/**
	 * Minimum travel in pixels on an axis for a finger to count as moved.
	 */
	final Point threshold = new Point(50, 50);
	Point downPointFirst = new Point(-1,-1);
	Point downPointSecond = new Point(-1,-1);
	Point downPointThird = new Point(-1,-1);
	Point upPointFirst;
	Point upPointSecond;
	Point upPointThird;
	private static boolean DEBUG = false;
	private static String LOGTAG = "ModeChangeInfo";
	
	private void logDebug(String msg) {
		if (DEBUG) {
			Log.d(LOGTAG, "MODE CHANGE INFO :" + msg);
		}
	}

	public ModeChangeInfo() {
		upPointFirst = new Point(-1,-1);
		upPointSecond = new Point(-1,-1);
		upPointThird = new Point(-1,-1);
	}
	
	public void reset(){
		downPointFirst.set(-1,-1);
		downPointSecond.set(-1,-1);
		downPointThird.set(-1,-1);
		upPointFirst.set(-1,-1);
		upPointSecond.set(-1,-1);
		upPointThird.set(-1,-1);
	}
	
	/**
	 * Both the first and second fingers must have moved; the third points are not consulted.
	 */
	public boolean canModeChange(){
		boolean firstMoved = isDistanceEnough(downPointFirst, upPointFirst);
		boolean secondMoved = isDistanceEnough(downPointSecond, upPointSecond);
		
		if(firstMoved&&secondMoved)
			return true;
		else 
			return false;
	}

	/**
	 * Either axis alone reaching 50 suffices: (0,0) to (50,10) counts, (0,0) to (49,49) does not.
	 */
	private boolean isDistanceEnough(Point a, Point b) {
		boolean x = Math.abs(a.x - b.x) >= threshold.x;
		boolean y = Math.abs(a.y - b.y) >= threshold.y;
		if(x || y){
			return true;
		}
		return false;
	}
	
	public void dumpPoint(){
		logDebug("mDownPointFirst=" + downPointFirst);
		logDebug("mDownPointSecond="+downPointSecond);
		logDebug("mUpPointFirst=" + upPointFirst);
		logDebug("mUpPointSecond=" + upPointSecond);
	}
}
