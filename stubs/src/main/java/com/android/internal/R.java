package com.android.internal;

/**
 * Stands in for the host framework's resource ids that the multi window code names. The ids of
 * the title bar buttons are the numbers MultiWindowMenuClickListener tells them apart by.
 */
public final class R {
    public static final class id {
        public static final int multi_window_top_toolbar_image = 16909197;
        public static final int multi_window_mode = 16909198;
        public static final int multi_window_shirnk_image = 16909199;
        public static final int multi_window_grow_image = 16909200;
        public static final int multi_window_close_image = 16909201;
    }

    public static final class string {
        public static final int shrink_window_prompt = 17041143;
        public static final int full_window_prompt = 17041144;
    }
}
