/*
 * Interprets touch events passed in from the window manager to drive multi-window features.
 * startListService follows single-finger swipes at the right screen edge to start or stop the side
 * list service. ifMulWindow watches pinches of four or more fingers to set the "multi_window_used"
 * system setting. preHandlerMotionEvent records two- and three-finger down and up points in a
 * shared ModeChangeInfo to report a mode change. The swipe coordinates, isSideSlip and mRect
 * persist between calls, so each method expects a gesture's events in order, starting from its
 * down event.
 */
package com.android.multiwindow.wmservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;

import com.android.server.wm.WindowManagerService;
import com.android.server.wm.WindowState;

import java.util.ArrayList;

public class InputMonitorController {
	/**
	 * Holds the points of the current multi-finger gesture; preHandlerMotionEvent clears it on
	 * each first down and after each pointer up.
	 */
	private ModeChangeInfo modeChangeInfo = new ModeChangeInfo();
	private static boolean DEBUG = true;
	private static String LOGTAG = "InputMonitorController";
	private DispatcherInterface dispatcher;
	private Context mContext;
	private final WindowManagerService mService;
    private boolean mPending = false;
	private WindowState lastFocusWindow = null;
	
	private void logDebug(String msg) {
		if (DEBUG)
			Log.d(LOGTAG, "Input Monitor Controller :" + msg);
	}
	
	public InputMonitorController(final WindowManagerService service, Context context, DispatcherInterface d) {
		mContext = context;
		dispatcher = d;
		mService = service;
	}
	
	/**
	 * Treats a missing setting as 0, so only a stored 1 counts as used.
	 */
	public boolean isMultiWindowUsed(Context context) {
		return Settings.System.getInt(context.getContentResolver(), "multi_window_used", 0) == 1;
	}
	
	public void setMultiWindowUsed(Context context, boolean used) {
		Settings.System.putInt(context.getContentResolver(), "multi_window_used", used ? 1 : 0);
	}
	
	  public void modeChange(Context context)
	  {
	    setMultiWindowUsed(context, isMultiWindowUsed(context));
	  }
	
	/**
	 * Swipe state kept across calls; the down point from the last ACTION_DOWN is compared with the
	 * up point to detect a tap.
	 */
	int down_x=0,down_y=0;
	int up_x,up_y;
	int mov_x,mov_y;
	/**
	 * 0 means no edge swipe is under way; every release and every untracked event resets it.
	 */
	int edge_x=0;
	/**
	 * Set once a swipe has touched the 30-pixel right-edge band, so later events of that swipe
	 * also return -1 after leaving the band.
	 */
	boolean isSideSlip=false;

	// Tracks a single-finger swipe from the right screen edge to start or stop the side list service.
	public int startListService(Context context,int action,MotionEvent event,boolean usedMulwindow, int scWidth, WindowState curWin) {

		// Only single-pointer events while multi window is unused are tracked; any other event
		// drops the pending swipe state.
		if (mulWindowSideServer(event, usedMulwindow)) {
			logDebug("intercept focusWindow isSideSlip:"+isSideSlip+",title="+curWin+",screenWidth:"+scWidth);
			
			if (action == MotionEvent.ACTION_DOWN) {
				down_x = (int)event.getX();
				down_y = (int)event.getY();
				// A down within 30 pixels of the right edge starts a swipe: with scWidth 1080, x
				// 1050 or more qualifies.
				if(down_x+30>=scWidth){
					edge_x=down_x;
					isSideSlip=true;
					return -1;
				}else if (isSideSlip) {
					return -1;
				}
			}else if(action == MotionEvent.ACTION_MOVE){
				mov_x = (int)event.getX();
				mov_y = (int)event.getY();
				
				Log.d("dbg!!!","mov_x="+mov_x);
				// edge_x only grows, so it holds the rightmost edge position reached during the
				// drag.
				if (mov_x+30>=scWidth && edge_x<mov_x) {
					edge_x=mov_x;
					isSideSlip = true;
					return -1;
				}else if (isSideSlip) {
					return -1;
				}
			}else if(action == MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL){
				up_x = (int)event.getX();
				up_y = (int)event.getY();
				// A release at least 30 pixels left of the furthest edge point opens the list:
				// edge_x 1060 and up_x 1000 give 60, so the service is started unless it already
				// runs.
				if(edge_x>0 && edge_x-up_x>=30){
					if(!dispatcher.isWorkedInterface("com.android.Listappinfo.ManderService")){
					context.startService(new Intent("com.android.SIDE_LIST"));
					edge_x=0;
					isSideSlip = false;
					return -1;
					}
				}else if(up_x == down_x && up_y == down_y && scWidth - up_x > 180 && curWin != null && up_y <= curWin.getVisibleFrameLw().bottom ){
					if(dispatcher.isWorkedInterface("com.android.Listappinfo.ManderService")){
						context.stopService(new Intent("com.android.SIDE_LIST"));
						edge_x = 0;
						return -1;
					}
				}else if (up_x+30>=scWidth && up_x-down_x>30 ) {
					if(dispatcher.isWorkedInterface("com.android.Listappinfo.ManderService")){
					context.stopService(new Intent("com.android.SIDE_LIST"));
					edge_x=0;
					return -1;
					}
				}
				// Any release that took none of the returning branches ends the swipe without
				// starting or stopping the service.
				edge_x=0;
				isSideSlip = false;
			}
			return 0;
		}else{
			edge_x=0;
			isSideSlip = false;
			return 0;
		}
	}

/**
 * The bounds captured at the last four-finger pointer down serve as the reference, and each move
 * while multi window is unused is compared with them.
 */
public void ifMulWindow(Context context ,MotionEvent event,boolean usedMulwindow){
	
    int action = event.getAction();
    if (event.getPointerCount() >= 4){
  	  switch(action&MotionEvent.ACTION_MASK){
  	  case MotionEvent.ACTION_POINTER_DOWN:
  		  mRect = getTouchBounds(event);
  		  break;
  	  case MotionEvent.ACTION_MOVE:
  		  if(!usedMulwindow){
  			Rect rect = getTouchBounds(event);

  				  if (mRect != rect) {
  		    // A pinch of the touch bounds by 5 pixels or more on every side marks multi window as used
  		    if (mRect.contains(rect)) {
  		      	  // Example: reference (100,100,500,500) shrinks to (105,105,495,495); a current
  		      	  // box (110,110,480,490) still fits, so the setting is written as 1.
  		      	  mRect.inset(5, 5);
  		      	  if (mRect.contains(rect)) {
  		      		  Settings.System.putInt(context.getContentResolver(), "multi_window_used", 1);
  		      	  }
  		      	  // Undo the shrink so the reference stays as captured.
  		      	  mRect.inset(-5, -5);
  		      	  }
  		    else if (rect.contains(mRect))
  		    {
  		    	// Mirrored case for fingers spreading apart; rect is a fresh local box, so its
  		    	// shrink need not be undone.
  		    	rect.inset(5, 5);
  		      	  if (rect.contains(mRect)) {
  		      		Settings.System.putInt(context.getContentResolver(), "multi_window_used", 1);
  		      	  }
  		    	
  		    }
  		  }
  			  
  			  }
  		  break;
  	  }

    }

    else if (event.getPointerCount() <= 1) {
        // Dropping to one finger or none discards the reference and, if multi window was in use,
        // writes 0; two or three pointers change nothing.
        mRect = null;

        if (usedMulwindow)
        {
        	Settings.System.putInt(context.getContentResolver(), "multi_window_used", 0);
        }

      }
}
	   /**
	    * Touch bounds captured at the last pointer down with four or more fingers; null once the
	    * gesture drops to one finger or none.
	    */
	   Rect mRect = null;
	   private static Point INVALID_POINT = new Point(-1,-1);
	   
	   /**
	    * Returns null with fewer than four pointers. A side still at 0 counts as unset, so the
	    * first point fills every side and later points only widen it: (10,20) then (40,5) give
	    * left 10, right 40, top 5, bottom 20.
	    */
	   private Rect getTouchBounds(MotionEvent event)
	  {
	    Rect touchBounds = new Rect(0, 0, 0, 0);
	    ArrayList<Point> pointList = new ArrayList<Point>();
	    if (event.getPointerCount() >= 4) {
	      for (int i = 0; i < event.getPointerCount(); i++) {
	        pointList.add(new Point((int)event.getX(i), (int)event.getY(i)));
	      }

	      for (int i = 0; i < pointList.size(); i++) {
	        Point point = pointList.get(i);
	        if ((touchBounds.left == 0) || (touchBounds.left > point.x)) {
	          touchBounds.left = point.x;
	        }
	        if ((touchBounds.right == 0) || (touchBounds.right < point.x)) {
	          touchBounds.right = point.x;
	        }
	        if ((touchBounds.top == 0) || (touchBounds.top > point.y)) {
	          touchBounds.top = point.y;
	        }
	        if ((touchBounds.bottom == 0) || (touchBounds.bottom < point.y)) {
	          touchBounds.bottom = point.y;
	        }
	      }
	    }
	    else {
	      touchBounds = null;
	    }
	    return touchBounds;
	  }
	   
 /**
  * The one case startListService tracks: exactly one pointer while multi window is unused.
  */
 public boolean mulWindowSideServer(MotionEvent event,boolean usedMulwindow){
	 return event.getPointerCount() == 1 && !usedMulwindow;
 }
	    
	    /**
	     * Brings the window's task to the front through ActivityManager, skipping null windows,
	     * windows failing the size test below and windows without an app token.
	     */
	    public void switchFocusWindow(Context context,WindowState matchFocus){
	    	logDebug("switchFocusWindow matchFocus="+matchFocus);
			
	    			// Admits full screen windows or those with align 2.
	    			if((matchFocus != null && (matchFocus.getAttrs().width == LayoutParams.MATCH_PARENT && matchFocus.getAttrs().height == LayoutParams.MATCH_PARENT || matchFocus.getAttrs().align == 2)))
					{
	    					if(!dispatcher.isAppTokenNull(matchFocus)){
	    						ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    						int taskId = dispatcher.getAppTokenTaskId(matchFocus);
								logDebug("switch task id="+taskId);
                                
	    						am.moveTaskToFront(taskId, 4);
	    					}
					}
	    }
	
	/**
	 * Returns 0 for a down or pointer down, 1 for an up or move, and 2 for a pointer up ending a
	 * gesture that passes both checks; other actions give 0.
	 */
	public int preHandlerMotionEvent(MotionEvent event) {
		int action = event.getAction();
		int result = 0;
		logDebug("preHandlerMotion event=" + event.getAction() + " action_mask="
						+ (action & MotionEvent.ACTION_MASK));
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			result = 0;
			// A fresh gesture starts from cleared points, so unset second and third points stay at
			// (-1,-1).
			modeChangeInfo.reset();
			modeChangeInfo.downPointFirst.set((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			logDebug("action_pointer_down index=" + index);
			// Slots are filled by pointer positions 0, 1 and 2, not by the index of the finger
			// that went down, so each new finger refreshes every slot.
			modeChangeInfo.downPointFirst.set((int) event.getX(0),(int) event.getY(0));
			modeChangeInfo.downPointSecond.set((int) event.getX(1),(int) event.getY(1));
			if (event.getPointerCount() >= 3) {
				modeChangeInfo.downPointThird.set((int) event.getX(2),(int) event.getY(2));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			logDebug("action_pointter_up index=" + index);
			modeChangeInfo.upPointFirst.set((int) event.getX(0),(int) event.getY(0));
			modeChangeInfo.upPointSecond.set((int) event.getX(1),(int) event.getY(1));
			if (event.getPointerCount() >= 3) {
				modeChangeInfo.upPointThird.set((int) event.getX(2),(int) event.getY(2));
			}
			// Both must pass; a first finger moving from (100,200) to (130,260) and a second from
			// (400,200) to (400,140) pass the distance test.
			boolean canChange = modeChangeInfo.canModeChange();
			boolean valid = dispatcher.maybeModeChangeInterface(modeChangeInfo.downPointFirst,
					modeChangeInfo.downPointSecond, modeChangeInfo.downPointThird);
			modeChangeInfo.dumpPoint();
			logDebug("canChange=" + canChange + " valid=" + valid);
			if (canChange && valid) {
				result = 2;
			}
			// After this clear, a later pointer up in the same gesture compares against (-1,-1)
			// down points unless another pointer down refills them.
			modeChangeInfo.reset();
			break;
		}
		case MotionEvent.ACTION_UP:
			result = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			result = 1;
			break;
		}
		return result;
	}
}
