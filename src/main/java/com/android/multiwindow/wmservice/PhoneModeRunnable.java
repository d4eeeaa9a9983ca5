/*
 * Carries a width and height to the owner's window client, calling switchToPhoneMode when run; a
 * RemoteException is printed and not rethrown.
 */
package com.android.multiwindow.wmservice;

import android.os.RemoteException;

class PhoneModeRunnable implements Runnable {
    final int width;
    final int height;
    final MultiWindowState owner;
    
    PhoneModeRunnable(MultiWindowState o, int w, int h) {
        owner = o;
        width = w;
        height = h;
    }

    @Override
    public void run() {
        try {
            owner.window.mClient.switchToPhoneMode(width, height);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
