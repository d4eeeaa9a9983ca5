package com.android.multiwindow.wmservice;

import com.android.server.wm.WindowState;

/**
 * The window whose client a phone mode switch is sent to.
 */
class MultiWindowState {
    WindowState window;
}
