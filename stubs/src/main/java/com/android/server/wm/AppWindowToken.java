package com.android.server.wm;

import java.util.ArrayList;

/**
 * Stands in for the host's app window token: the windows of one activity, with its task group and
 * the host's orientation and half screen fields. Its main window is the first one added.
 */
public class AppWindowToken {
    public final ArrayList<WindowState> allAppWindows = new ArrayList<>();
    public int groupId;
    public boolean mForceRotation;
    public int requestedOrientation = -1;
    public boolean hiddenRequested;
    public boolean mSupportHalfScreen;

    public AppWindowToken(int groupId) {
        this.groupId = groupId;
    }

    public WindowState findMainWindow() {
        return allAppWindows.isEmpty() ? null : allAppWindows.get(0);
    }

    public boolean isSupportHalfScreen() {
        return mSupportHalfScreen;
    }
}
