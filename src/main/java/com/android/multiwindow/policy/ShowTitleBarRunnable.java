/*
 * Makes the multi-window title bar view visible, sets the sys.multiwindow.fullscreen system
 * property to false and redraws the decor. Like HideTitleBarRunnable, it does nothing without a
 * decor view or when the window's align value is 2.
 */
package com.android.multiwindow.policy;

import android.os.SystemProperties;
import android.view.View;

class ShowTitleBarRunnable implements Runnable
{

    final MultiWindowUtil util;

    ShowTitleBarRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if ((this.util.window.getDecorView() == null) || (this.util.window.getAttributes().align == 2))
            return;
        if (this.util.window.getTitleBarView() != null)
        {
            this.util.window.getTitleBarView().setVisibility( View.VISIBLE );
            SystemProperties.set( "sys.multiwindow.fullscreen", "false" );
            this.util.LOGD( "xyz========mShowMultiWindowTitleRunnable===========" );
        }
        // The decor is redrawn even when there is no title bar view.
        this.util.window.getDecorView().invalidate();
    }
}
