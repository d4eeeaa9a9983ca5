/*
 * Sets a DecorView's own background drawable again as its window background, then redraws the
 * decor. A decor view of another type is only invalidated, and when there is no decor view nothing
 * happens.
 */
package com.android.multiwindow.policy;

import com.android.internal.policy.impl.PhoneWindow.DecorView;

class RefreshBackgroundRunnable implements Runnable
{

    final MultiWindowUtil util;

    RefreshBackgroundRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        if (this.util.window.getDecorView() == null)
            return;
        if (this.util.window.getDecorView() instanceof DecorView)
            ((DecorView) this.util.window.getDecorView()).setWindowBackground( ((DecorView) this.util.window.getDecorView()).mBackgroundDrawable );
        this.util.window.getDecorView().invalidate();
    }
}
