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
        int localObject;
        // Each button maps to an operation code for the window session. Some cases return early
        // instead.
        switch (v.getId())
        {
        case 16909197:
            localObject = 3;
            break;
        // This button bypasses the menu operation and returns whether or not the remote call
        // fails.
        case 16909198:
            try
            {
                this.util.window.getDecorView().getRootWindowSession().setOnlyShowInExtendDisplay( this.util.window.getDecorView().getWindow(), 17432696 );
                return;
            }
            catch( RemoteException localRemoteException1 )
            {
                return;
            }
        case 16909199:
            localObject = 1;
            break;
        case 16909200:
            localObject = 2;
            // In half screen, a window whose width is not exactly half the screen ignores this
            // button.
            if( (this.util.window.getAttributes() != null)
                    && ( (this.util.window.getAttributes().width != this.util.screenWidth / 2)
                         && (this.util.isHalfScreen()) ) )
                return;
            break;
        case 16909201:
            localObject = 0;
            break;
        default:
            // a second tap within 300 ms acts like the grow button
            this.util.moveOffsetX = this.util.moveOffsetY;
            // moveOffsetX and moveOffsetY hold the previous and current tap times, truncated to int. The
            // int difference stays correct, e.g. 250 ms apart gives 250.
            this.util.moveOffsetY = (int) System.currentTimeMillis();
            // A first tap, with no earlier time recorded, only stores its time.
            if( (this.util.moveOffsetX == 0)
                    || ((this.util.moveOffsetY - this.util.moveOffsetX) >= 300) )
                return;
            localObject = 2;
            if( (this.util.window.getAttributes() != null)
                    && ( (this.util.window.getAttributes().width != this.util.screenWidth / 2)
                         && (this.util.isHalfScreen()) ) )
                return;
            break;
        }

        try
        {
            int statusRet = this.util.window.getDecorView().getRootWindowSession().multiWindowMenuOperation( this.util.window.getDecorView().getWindow(), localObject );
            // Only operation 3 swaps the button image, choosing it by whether the returned status
            // is positive.
            if (localObject == 3)
            {
                ImageView changew = (ImageView) v;
                if (statusRet > 0)
                    changew.setImageResource( 17301761 );
                else
                    changew.setImageResource( 17301760 );
            }
        }
        catch (RemoteException localRemoteException)
        {
        }

    }
}
