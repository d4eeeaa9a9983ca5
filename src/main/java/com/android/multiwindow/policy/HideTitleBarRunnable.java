/*
 * Hides the multi-window title bar view, sets the sys.multiwindow.fullscreen system property to
 * true and redraws the decor. It does nothing when there is no decor view or when the window's
 * align value is 2.
 */
package com.android.multiwindow.policy;

import android.os.SystemProperties;
import android.view.View;

class HideTitleBarRunnable implements Runnable
{

    final MultiWindowUtil util;

    HideTitleBarRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if ((this.util.window.getDecorView() == null) || (this.util.window.getAttributes().align == 2))
            return;
        if (this.util.window.getTitleBarView() != null)
        {
            this.util.window.getTitleBarView().setVisibility( View.GONE );
            SystemProperties.set( "sys.multiwindow.fullscreen", "true" );
            this.util.LOGD( "xyz========mHideMultiWindowTitleRunnable===========" );
        }
        // The decor is redrawn even when there is no title bar view.
        this.util.window.getDecorView().invalidate();
    }
}
