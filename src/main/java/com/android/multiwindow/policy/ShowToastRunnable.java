package com.android.multiwindow.policy;

import android.widget.Toast;

/**
 * Shows the message as a toast using the context held by the settings.
 */
class ShowToastRunnable implements Runnable
{
    final MultiWindowUtil settings;
    final String message;
    
    ShowToastRunnable( MultiWindowUtil settings , String message )
    {
        this.settings = settings;
        this.message = message;        
    }

    public void run()
    {
        Toast.makeText( this.settings.mContext, this.message, 200).show();
    }
    
}
