/*
 * Maps taps on the multi-window menu buttons to an operation code, sent to the window session
 * through multiWindowMenuOperation. Buttons are told apart by view id. One id instead asks the
 * session to show the window only on the extended display. Any view with an unknown id is treated
 * as a double-tap target, with tap times kept in the shared util fields tapTime and lastTapTime.
 */
package com.android.multiwindow.policy;

import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class MultiWindowMenuClickListener implements OnClickListener
{

    final MultiWindowUtil util;

    MultiWindowMenuClickListener( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void onClick( View v )
    {
        int operation;
        switch (v.getId())
        {
        case 16909197:
            operation = 3;
            break;
        case 16909198:
            try
            {
                this.util.window.getDecorView().getRootWindowSession().setOnlyShowInExtendDisplay( this.util.window.getDecorView().getWindow(), 17432696 );
                // This button sends no menu operation: it returns whether or not the session call
                // succeeds.
                return;
            }
            catch( RemoteException e )
            {
                return;
            }
        case 16909199:
            operation = 1;
            break;
        case 16909200:
            operation = 2;
            // Operation 2 is refused for a half-screen window whose width is not half the screen
            // width, such as 600 on a 1280 screen. When the attributes are null, it goes through.
            if( (this.util.window.getAttributes() != null)
                    && ( (this.util.window.getAttributes().width != this.util.screenWidth / 2)
                         && (this.util.isHalfScreen()) ) )
                return;
            break;
        case 16909201:
            operation = 0;
            break;
        default:
            // a second tap within 300 ms acts like the grow button
            this.util.lastTapTime = this.util.tapTime;
            // Tap times are truncated to int. The int difference stays correct, e.g. 250 ms apart
            // gives 250.
            this.util.tapTime = (int) System.currentTimeMillis();
            // The first tap, or a second tap 300 ms or more later, only records the time.
            if( (this.util.lastTapTime == 0)
                    || ((this.util.tapTime - this.util.lastTapTime) >= 300) )
                return;
            operation = 2;
            if( (this.util.window.getAttributes() != null)
                    && ( (this.util.window.getAttributes().width != this.util.screenWidth / 2)
                         && (this.util.isHalfScreen()) ) )
                return;
            break;
        }

        try
        {
            int statusRet = this.util.window.getDecorView().getRootWindowSession().multiWindowMenuOperation( this.util.window.getDecorView().getWindow(), operation );
            // For operation 3, a positive result from the session selects one of two images and
            // any other result selects the other, so that button must be an ImageView.
            if (operation == 3)
            {
                ImageView button = (ImageView) v;
                if (statusRet > 0)
                    button.setImageResource( 17301761 );
                else
                    button.setImageResource( 17301760 );
            }
        }
        catch (RemoteException e)
        {
        }

    }
}
