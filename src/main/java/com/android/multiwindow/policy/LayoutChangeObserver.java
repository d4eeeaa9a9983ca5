/*
 * Handles a content change by refreshing the cached screen size and realigning a half-screen
 * window to the split point from getHalfScreenPosition. It then posts the shared updateLayoutTask
 * to apply the new attributes. A point with y 0 is treated as a vertical divider at x, and a point
 * with x 0 as a horizontal divider at y. The anchor fields keep the last split point, so the next
 * change can choose between an immediate and a delayed update. util starts as null and must be
 * assigned before the first onChange, which dereferences it.
 */
package com.android.multiwindow.policy;

import android.database.ContentObserver;
import android.graphics.Point;
import android.net.Uri;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

class LayoutChangeObserver extends ContentObserver
{
    MultiWindowUtil util;

    LayoutChangeObserver()
    {
        // No handler is given, so change notifications are not posted to a Handler.
        super( null );
        util = null;
     
    }

    public void onChange( boolean selfChange, Uri uri )
    {
      
        WindowManager windowManager = this.util.window.getWindowManager();
        if (windowManager != null)
        {
            this.util.screenWidth = windowManager.getDefaultDisplay().getWidth();
            this.util.screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        LayoutParams layoutparams = this.util.window.getAttributes();
        
        
        // sync the half screen layout with the system resolution
        Point res = this.util.getHalfScreenPosition();
        int in_resX = res.x;
        int in_resY = res.y;
        // Realignment only happens when the window is at unit scale (mActualScale exactly 1.0).
        if ((layoutparams != null) && this.util.isHalfScreen()
                && this.util.isAttachedToViewRoot() && layoutparams.mWindowInfo.mActualScale == 1.0F)
        {
        	
            MultiWindowUtil.LOGR("onchange updateViewLayout title="+this.util.window.getAttributes());
        	// Vertical split: align 2 or 8 takes the part right of x, with align set to 2. For
        	// example, x 600 on a 1280-wide screen gives x 600 and width 680. Align 1 or 4 takes
        	// the left part, with width x and align 1. Any other align keeps its x and width. In
        	// every case the window fills the full height.
        	if (in_resY == 0) {
        		if (layoutparams.align != 2
        			   && layoutparams.align != 8) {
        		    if (layoutparams.align == 1 || layoutparams.align == 4) {
        		        layoutparams.x = 0;
        		        layoutparams.width = in_resX;
        		        layoutparams.align = 1;
        		    }
        		} else {
        		    layoutparams.x =in_resX;
        		    layoutparams.width = this.util.screenWidth-in_resX;
        		    layoutparams.align = 2;
        		}
        		  layoutparams.y = 0;
            	  layoutparams.height = LayoutParams.MATCH_PARENT;

        		  
        	}else if (in_resX == 0) {
        		
        		// Horizontal split: align 2 or 8 takes the lower part, with align set to 8. For
        		// example, y 300 on an 800-high screen gives y 300 and height 500. Align 1 or 4
        		// keeps the upper part, with height y and align 4. The window then spans the full
        		// width.
        		if (layoutparams.align != 8
        		       && layoutparams.align != 2) {
        		    if (layoutparams.align == 4 || layoutparams.align == 1) {
        		        layoutparams.height = in_resY;
        		        layoutparams.y = 0;
        		        layoutparams.align = 4;
        		    }
        		} else {
        		    layoutparams.y = in_resY;
        		    layoutparams.height = this.util.screenHeight - in_resY;
        		    layoutparams.align = 8;
        		}
        		  layoutparams.x = 0;
            	  layoutparams.width = LayoutParams.MATCH_PARENT;
        	}
        }
        if ((layoutparams != null) && this.util.isHalfScreen()
                && this.util.isAttachedToViewRoot())
        {
        
        // The update is delayed 500 ms only when an earlier split point exists and both
        // coordinates changed. The first change (both anchors -1), or a point that shares x or y
        // with the last one, posts the update at once.
        if ( ! ( ( this.util.anchorX == -1 ) && ( this.util.anchorY == -1 ) || ( this.util.anchorX == in_resX )|| ( this.util.anchorY == in_resY ) )){
        	 this.util.window.getDecorView().getHandler().postDelayed(this.util.updateLayoutTask, 500);
        	
        }else{
        	this.util.window.getDecorView().getHandler().post(this.util.updateLayoutTask);
        }
     
            // The split point is stored only for attached half-screen windows, so other changes do
            // not move the anchors.
            this.util.anchorX = in_resX;
            this.util.anchorY = in_resY;
        
        }

    }

}
