/*
 * Resizes a floating window with a pinch. onScaleBegin sets touchHandled, which stops onScroll
 * from dragging, and stores the window centre in the static centerX and centerY. Each onScale
 * turns the pinch factor into a new actual scale through setActualScale, and onScaleEnd sends the
 * window attributes to the window manager. Scaling is skipped while the session reports
 * multi-window mode.
 */
package com.android.multiwindow.policy;

import android.os.RemoteException;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;

class MultiWindowScaleListener implements OnScaleGestureListener
{

    final MultiWindowUtil util;

    MultiWindowScaleListener( MultiWindowUtil util )
    {
        this.util = util;
    }

    public boolean onScale( ScaleGestureDetector detector )
    {
        if (this.util.window.getDecorView() != null && this.util.window.getDecorView().getRootWindowSession() != null)
        {
            try
            {
                // If the session throws, the check is skipped and scaling goes on.
                if (this.util.window.getDecorView().getRootWindowSession().isMultiWindowMode())
                {
                    return true;
                }
            }
            catch( RemoteException e )
            {
            }
        }
        float lastScale = this.util.mWindowInfo.mActualScale;
        
        
        float scaleFactor = detector.getScaleFactor();
        float scale = lastScale * scaleFactor;
        // Each step is clamped to at most 25% growth or 20% shrink of the current scale. For
        // example, a scale of 1.0 with factor 1.5 gives 1.25, and with factor 0.5 gives 0.8.
        if( scale > lastScale )
            scale = Math.min( scale, 1.25F * this.util.mWindowInfo.mActualScale );
        else
            scale = Math.max( scale, 0.8F * this.util.mWindowInfo.mActualScale );
        // Changes smaller than 0.005 are dropped. Returning true tells the detector the event was
        // consumed, so the small change is not carried into the next factor.
        if( Math.abs( scale - this.util.mWindowInfo.mActualScale ) < 0.005F )
            return true;

        this.util.setActualScale( scale );
        return true;
    }

    public boolean onScaleBegin( ScaleGestureDetector detector )
    {
        this.util.LOGD( "onScaleBegin" );
        this.util.touchHandled = true;
        // The centre is computed from the stored position plus half the current size, e.g. mPosX
        // 100 and width 400 give centerX 300.
        MultiWindowUtil.centerX = this.util.mWindowInfo.mPosX + this.util.mWindowInfo.mCurrentWidth / 2;
        MultiWindowUtil.centerY = this.util.mWindowInfo.mPosY + this.util.mWindowInfo.mCurrentHeight / 2;
        return true;
    }

    public void onScaleEnd( ScaleGestureDetector detector )
    {
        if ((this.util.window.getWindowManager() != null)
                && (this.util.isAttachedToViewRoot()))
        {
            this.util.window.getWindowManager().updateViewLayout( this.util.window.getDecorView(), this.util.window.getAttributes() );
        }
        this.util.LOGD( "onscaleend mRation" );
    }
}
