/*
 * Shows a short toast naming the app when the window session reports orientation 0 on a screen
 * that is not wider than tall, or orientation 1 on a wider screen. Each of the two cases uses its
 * own message string, formatted with the app label. The label is found by scanning the installed
 * packages for the window's package name. No toast appears for a window in the same task as home.
 * The static toast is shared, so a new toast cancels the previous one.
 */
package com.android.multiwindow.policy;

import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.List;

class ShowOrientationToastRunnable implements Runnable
{

    final MultiWindowUtil util;

    ShowOrientationToastRunnable( MultiWindowUtil util )
    {
        this.util = util;
    }

    public void run()
    {
       
        if ((this.util.window.getAttributes() != null))
        {
            // The value stays -1 when the session cannot be asked or throws, and neither toast
            // case then matches.
            int screenOrientation = -1;
            
            // A square screen counts as not landscape.
            boolean isLandScape = (this.util.screenWidth > this.util.screenHeight ? true : false);
            try
            {
                if ((this.util.window.getDecorView() != null)
                        && (this.util.window.getDecorView().getRootWindowSession() != null)
                        && (this.util.window.getDecorView().getWindow() != null))
                {
                    screenOrientation = this.util.window.getDecorView().getRootWindowSession().getOrientationFormInfo( this.util.window.getDecorView().getWindow() );
                }
            }
            catch( RemoteException e ){}
            String appName = null;
            if (((screenOrientation == 0) && (!isLandScape))
                    || ((screenOrientation == 1) && (isLandScape)))
            {
                // The label is found by scanning the installed packages for the window's package
                // name. With no match, appName stays null and no toast is shown.
                List<PackageInfo> packages = this.util.mContext.getPackageManager().getInstalledPackages( 0 );
                for( int i = 0 ; i < packages.size() ; ++i )
                {
                    PackageInfo pi = packages.get( i );
                    if ((pi.packageName == null) || (!pi.packageName.equals( this.util.window.getAttributes().packageName )))
                    {
                        continue;
                    }
                    appName = pi.applicationInfo.loadLabel( this.util.mContext.getPackageManager() ).toString();
                }
                
            }
            if (((screenOrientation == 0) && (!isLandScape) && !this.util.isSameTaskWithHome() ))
            {
                // The previous toast is cancelled even when no new one follows for lack of an app
                // name.
                if (MultiWindowUtil.toast != null)
                     MultiWindowUtil.toast.cancel();
                if (appName != null)
                {
                    // The message is a format string that receives the app label as its only
                    // argument.
                    String string = this.util.mContext.getResources().getString( 17041141 );
                    string = String.format( string, new Object[]
                    { appName });
                    MultiWindowUtil.toast = Toast.makeText( this.util.mContext, string, Toast.LENGTH_SHORT );
                    MultiWindowUtil.toast.show();
                }
                
            }
            
            if (((screenOrientation == 1) && (isLandScape)&& !this.util.isSameTaskWithHome()))
            {
                if (MultiWindowUtil.toast != null)
                    MultiWindowUtil.toast.cancel();

                if (appName != null)
                {
                    String string = this.util.mContext.getResources().getString( 17041142 );
                    string = String.format( string, new Object[]
                    { appName });
                    MultiWindowUtil.toast = Toast.makeText( this.util.mContext, string, Toast.LENGTH_SHORT );
                    MultiWindowUtil.toast.show();
                }
                
              
            }
            
        }
    }

}
