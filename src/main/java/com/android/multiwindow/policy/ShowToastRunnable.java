package com.android.multiwindow.policy;

import android.widget.Toast;

/**
 * Shows the message as a toast using the util's context.
 */
class ShowToastRunnable implements Runnable
{
    final MultiWindowUtil util;
    final String message;
    
    ShowToastRunnable( MultiWindowUtil util , String message )
    {
        this.util = util;
        this.message = message;        
    }

    public void run()
    {
        Toast.makeText( this.util.mContext, this.message, 200).show();
    }
    
}
