/*
 * Resets the top icon through the shared util and redraws the decor view, skipping both when there
 * is no decor view.
 */
package com.android.multiwindow.policy;

class RefreshDecorRunnable implements Runnable
{

    final MultiWindowUtil util;

    RefreshDecorRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if (this.util.window.getDecorView() == null)
            return;
        this.util.resetTopIcon();
        this.util.window.getDecorView().invalidate();
    }
}
