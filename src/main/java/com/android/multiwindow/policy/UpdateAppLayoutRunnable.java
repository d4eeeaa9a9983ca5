/*
 * Sends the window's current layout attributes to its window manager through updateAppLayout,
 * doing nothing when the window has no window manager.
 */
package com.android.multiwindow.policy;

class UpdateAppLayoutRunnable implements Runnable
{

    final MultiWindowUtil util;

    UpdateAppLayoutRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if (this.util.window.getWindowManager() != null)
            this.util.window.getWindowManager().updateAppLayout( this.util.window.getAttributes() );
    }
}
