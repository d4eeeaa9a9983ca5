/*
 * Changes one options menu item to a new icon and the title Switch to Full, if the panel and the
 * item exist. It then asks the util to switch the window to half screen, passing null.
 */
package com.android.multiwindow.policy;

import android.view.MenuItem;

import com.android.internal.policy.impl.PhoneWindow;
import com.android.internal.policy.impl.PhoneWindow.PanelFeatureState;

class SwitchFullMenuRunnable implements Runnable
{

    final MultiWindowUtil util;

    SwitchFullMenuRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
        // false means the panel is not created if it is absent.
        PanelFeatureState state = this.util.window.getPanelState( PhoneWindow.FEATURE_OPTIONS_PANEL, false);
        if ((state != null) && (state.menu != null))
        {
            // The item is looked up by id. If the menu lacks it, the menu is left as is and the
            // half-screen switch still runs.
            MenuItem item = state.menu.findItem( 0x108009e);
            if (item != null)
            {
                item.setIcon( 0x10803d0);
                item.setTitle( "Switch to Full");
            }
        }
        this.util.switchToHalfScreen( null );
    }
}
