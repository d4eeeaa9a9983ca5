package com.android.server.wm;

import android.view.Display;

/**
 * Stands in for the host's display content: the display a window list is shown on.
 */
public class DisplayContent {
    private final Display mDisplay;

    public DisplayContent(Display display) {
        mDisplay = display;
    }

    public Display getDisplay() {
        return mDisplay;
    }
}
