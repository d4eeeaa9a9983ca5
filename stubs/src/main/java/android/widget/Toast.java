package android.widget;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stands in for the host framework class of this name: a shown toast is recorded, in order, and
 * keeps whether it was cancelled.
 */
public class Toast {
    public static final int LENGTH_SHORT = 0;
    public static final ArrayList<Toast> sShown = new ArrayList<>();

    public final CharSequence mText;
    public boolean mCancelled;

    private Toast(CharSequence text) {
        mText = text;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(text);
    }

    public void show() {
        sShown.add(this);
    }

    public void cancel() {
        mCancelled = true;
    }
}
