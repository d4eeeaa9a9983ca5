/*
 * Turns gestures on a multi-window window into window moves and task removal. onScroll drags the
 * window. For a half-screen window it sends the finger's travel to the window session. For other
 * windows it computes a new position, stores it in mWindowInfo and sends the whole mWindowInfo.
 * onFling works only in multi-window mode 1: it detects a fast horizontal swipe toward a screen
 * edge the window already touches, sets an exit animation and removes the window's task. Once
 * MultiWindowScaleListener sets touchHandled at the start of a pinch, scrolling no longer moves
 * the window.
 */
package com.android.multiwindow.policy;

import android.os.RemoteException;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.WindowManager;

class MultiWindowGestureListener extends SimpleOnGestureListener
{

    final MultiWindowUtil util;

    MultiWindowGestureListener( MultiWindowUtil util )
    {
        this.util = util;
    }

    public boolean onDown( MotionEvent e )
    {
        this.util.LOGD( "onDown" );
        // Returning true reports the down event as consumed.
        return true;
    }

    public void onShowPress( MotionEvent e )
    {
        this.util.LOGD( "onShowPress" );
    }

    @Override
    public boolean onSingleTapUp( MotionEvent e )
    {
        return super.onSingleTapUp( e );
    }

    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY )
    {
        this.util.LOGD( "onScrooll title=" + this.util.window.getAttributes().getTitle().toString() );

        // Without e1 there is no start point to measure the drag from.
        if( (this.util.touchHandled) || (e1 == null) )
        {
            return true;
        }
        
        // e1 gives the touch point inside the window, and e2 gives the current raw screen point.
        int eventX = (int) e1.getX();
        int eventY = (int) e1.getY();
        int posX = (int) e2.getRawX();
        int posY = (int) e2.getRawY();
        // The offset is scaled before being added to the stored position. For example, mPosX 100,
        // raw x 250, start x 50 and mHScale 0.5 give 100 + 200 * 0.5 = 200.
        int localX = (int) ( this.util.mWindowInfo.mPosX + (posX - eventX) * this.util.mWindowInfo.mHScale );
        int localY = (int) ( this.util.mWindowInfo.mPosY + (posY - eventY) * this.util.mWindowInfo.mVScale );
        if( this.util.isHalfScreen() )
        {
            // Half-screen windows send only this raw difference and leave mWindowInfo untouched.
            int travelX = (int) e2.getRawX() - eventX;
            int travelY = (int) e2.getRawY() - eventY;
            if( this.util.window.getDecorView() == null
                    || this.util.window.getDecorView().getRootWindowSession() == null
                    || this.util.window.getDecorView().getWindow() == null )
                return true;
            try
            {
                // A RemoteException from the session is ignored, and the scroll still counts as
                // handled.
                this.util.window.getDecorView().getRootWindowSession().setHalfScreenTransFormInfo( this.util.window.getDecorView().getWindow(), travelX, travelY );
            }
            catch( RemoteException e )
            {
            }
            return true;
        }
        // The new position is stored before the null checks, so it is kept even when it cannot be
        // sent.
        this.util.mWindowInfo.mPosX = localX;
        this.util.mWindowInfo.mPosY = localY;
        if( (this.util.window.getDecorView() == null)
                || (this.util.window.getDecorView().getRootWindowSession() == null)
                || (this.util.window.getDecorView().getWindow() == null) )
            return true;
        try
        {
            this.util.window.getDecorView().getRootWindowSession().setTransFormInfo( this.util.window.getDecorView().getWindow(), this.util.mWindowInfo );
        }
        catch( RemoteException e )
        {
        }
        return true;
    }

    public void onLongPress( MotionEvent e )
    {

    }

    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY )
    {
        if (this.util.getMultiWindowMode() != 1)
            return true;
        boolean isSlideFromLeftEdge = false;
        boolean isSlideFromRightEdge = false;
        int windowAnimation = -1;
        // Only flings that are mainly horizontal can trigger an exit.
        if (Math.abs( velocityX ) > Math.abs( velocityY ))
        {
            int leftSide;
            int rightSide;
            if( this.util.isHalfScreen() )
            {
                // For half-screen windows the edges come from the layout params, and the speed
                // must exceed 3000 px/s. For example, x 0 and width 640 on a 1280 screen: a fling
                // at -3500 counts as a left exit, but one at +3500 does not, because the right
                // side is only 640.
                leftSide = this.util.window.getAttributes().x;
                // A MATCH_PARENT width spans the whole screen width.
                rightSide = (this.util.window.getAttributes().width == WindowManager.LayoutParams.MATCH_PARENT ? this.util.window.getAttributes().x
                                         + this.util.screenWidth : this.util.window.getAttributes().x
                                                + this.util.window.getAttributes().width);
                isSlideFromLeftEdge = (velocityX < -3000.0F) && (leftSide <= 0);
                isSlideFromRightEdge = (velocityX > 3000.0F)
                        && (rightSide >= this.util.screenWidth);
            }
            else
            {
                // Floating windows take their edges from the stored position and current width,
                // and need more than 5000 px/s.
                leftSide = this.util.mWindowInfo.mPosX;
                rightSide = this.util.mWindowInfo.mPosX + this.util.mWindowInfo.mCurrentWidth;
                isSlideFromLeftEdge = (velocityX < -5000.0F) && (leftSide <= 0);
                isSlideFromRightEdge = (velocityX > 5000.0F)
                        && (rightSide >= this.util.screenWidth);
            }
            this.util.LOGD( "leftMin=" + leftSide + " rightMin="
                    + rightSide + "velocity=" + velocityX );
            if(isSlideFromLeftEdge)
            {
                windowAnimation = 16974553;
            }
            if(isSlideFromRightEdge)
            {
                windowAnimation = 16974554;
            }
        }
        this.util.LOGD( "onFling res=" + windowAnimation );
        if (windowAnimation != -1)
        {
            // The animation is written to the attributes and, for an attached window, sent to the
            // window manager before removeTask is called.
            this.util.window.getAttributes().windowAnimations = windowAnimation;
            if ((this.util.window.getWindowManager() != null)
                    && (this.util.isAttachedToViewRoot()))
            {
                this.util.window.getWindowManager().updateViewLayout( this.util.window.getDecorView(), this.util.window.getAttributes() );
            }
            try
            {
                if (this.util.window.getDecorView() != null)
                {
                    // The task to remove is identified by the window's app token group id.
                    int taskid = this.util.getAppTokenGroupId();
                    this.util.getActivityManager().removeTask( taskid );
                }
            }
            catch( RemoteException e )
            {
            }
        }
        // Every fling is reported as consumed, whether or not it removed a task.
        return true;
    }
}
