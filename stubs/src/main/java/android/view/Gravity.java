package android.view;

/**
 * Stands in for the host framework class of this name: its constants.
 */
public class Gravity {
    public static final int NO_GRAVITY = 0x0000;
    public static final int TOP = 0x30;
    public static final int CENTER_VERTICAL = 0x10;
    public static final int START = 0x00800003;
}
