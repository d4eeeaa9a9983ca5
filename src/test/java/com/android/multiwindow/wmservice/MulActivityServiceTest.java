/*
 * Checks how the service rewrites each app's configuration under multi-window, meaning
 * multiwindowflag 1 on a 1280dp-wide configuration. Apps flagged phoneMode get their own
 * phone-shaped copy, and their uid is granted a right; other apps get an unchanged copy.
 * phoneService feeds the configuration into the service and fills the shared ApplicationInfo that
 * each test then changes.
 */
package com.android.multiwindow.wmservice;

import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import org.junit.Test;

public class MulActivityServiceTest extends HostBase {
    final ApplicationInfo app = new ApplicationInfo();

    MulActivityService phoneService(Configuration conf) {
        MulActivityService s = new MulActivityService(sys);
        // The flag and width are written into conf before updateConfiguration, so the service
        // stores the multi-window state; the app fields are set afterwards.
        conf.multiwindowflag = 1;
        conf.screenWidthDp = 1280;
        s.updateConfiguration(conf);
        app.uid = 10050;
        app.phoneMode = true;
        return s;
    }

    @Test
    public void phoneModeAppGetsThePhoneShapedConfiguration() {
        Configuration conf = am.getConfiguration();
        conf.orientation = 2;
        conf.seq = 9;
        MulActivityService s = phoneService(conf);
        Configuration c = s.getConfiguration(app, conf);
        // Orientation 2 comes back as 1 and the width becomes 360dp by 567dp, while seq 9 is
        // carried over from the input.
        assertEquals("1 360 360 567 1 1 9", c.orientation + " " + c.smallestScreenWidthDp + " "
                + c.screenWidthDp + " " + c.screenHeightDp + " " + c.phoneMode + " " + c.multiwindowflag + " " + c.seq);
        // The app receives its own object, not the configuration the service keeps.
        assertNotSame(s.configuration, c);
        assertTrue(s.getRight(10050));
        assertTrue(s.getEnableMulWindow());
    }

    @Test
    public void onlyPhoneModeAppsUnderMultiWindowAreRecordedOnce() {
        Configuration conf = new Configuration();
        MulActivityService s = phoneService(conf);
        s.getConfiguration(app, conf);
        s.getConfiguration(app, conf);
        // Asking twice for the same phone-mode uid still records it only once.
        assertEquals(1, s.authorizedUids.size());
        app.phoneMode = false;
        app.uid = 10051;
        Configuration c = s.getConfiguration(app, conf);
        assertEquals(1280, c.screenWidthDp);
        // An app that is not in phone mode keeps the 1280dp width but still gets a new object.
        assertNotSame(conf, c);
        app.phoneMode = true;
        conf.multiwindowflag = 0;
        // With multiwindowflag 0, even a phone-mode app keeps 1280dp, and its uid 10051 is never
        // granted the right.
        assertEquals(1280, s.getConfiguration(app, conf).screenWidthDp);
        assertFalse(s.getRight(10051));
    }
}
