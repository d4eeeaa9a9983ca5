/*
 * Applies the window's current attributes to its decor view through updateViewLayout, invalidating
 * the decor before and after the update. It does this only when a window manager exists and the
 * view is attached to a view root.
 */
package com.android.multiwindow.policy;

class UpdateLayoutRunnable implements Runnable
{

    final MultiWindowUtil util;

    UpdateLayoutRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if ((this.util.window.getWindowManager() != null) && (this.util.isAttachedToViewRoot()))
        {
            MultiWindowUtil.LOGR( "updateRunnable updateViewLayout title=" + this.util.window.getAttributes().getTitle().toString() );
            this.util.window.getDecorView().invalidate();
            this.util.window.getWindowManager().updateViewLayout( this.util.window.getDecorView(), this.util.window.getAttributes() );
            this.util.window.getDecorView().invalidate();
        }
    }
}
