/*
 * Holds the WindowManagerGlobal passed to its constructor and offers multiwindow versions of
 * adding a view and updating its layout. addView stops at once when the configuration is null and
 * otherwise asks that configuration whether multiwindow is enabled, while updateViewLayout hands
 * the caller back the params it was given.
 */
package com.android.multiwindow.core;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.ArrayList;

/**
 * <p>Note: internal class for window manager global
 * <p>addView(): activity display in multiwindow mode
 */
public class MultiWindowGlobal {

    
    static final String TAG = "MultiWindowGlobal";
    static final boolean DEBUG_ZJY = false;
    
    static void LOGD(String msg) {
    }
    
    
    private IWindowManager mWindowManager;
    private WindowManagerGlobal mWindowManagerGlobal;
    
    private Context mContext;
    
    /**
     * Only the global manager is stored here; mWindowManager and mContext are left unset.
     */
    public MultiWindowGlobal(WindowManagerGlobal windowManagerGlobal) {
        mWindowManagerGlobal = windowManagerGlobal;
    }
    
    /**
     * addView() in multiwindow mode
     */
    public void addView(View view, WindowManager.LayoutParams wparams, Display display,
            Window parentWindow, Configuration config, ArrayList<WindowManager.LayoutParams> mParams,
            ArrayList<View> mViews) {
        
        // Returning on a null configuration keeps enableMultiWindow from being called on null.
        if(null == config) {
            return;
        }
        
        if(config.enableMultiWindow()) {
            
        }
    }
    
    /**
     * updateViewLayout() in multiwindow mode
     * 
     * @return the given layout params, unchanged
     */
    public WindowManager.LayoutParams updateViewLayout(WindowManager.LayoutParams wparams,
            ArrayList<WindowManager.LayoutParams> mParams, int idx) {
        // The same wparams object comes back; mParams and idx are not read, so the list entry at
        // idx is left as it was.
        return wparams;
    }
}
