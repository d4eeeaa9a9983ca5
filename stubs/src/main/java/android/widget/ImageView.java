package android.widget;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the host framework class of this name: keeps the id of the image it shows.
 */
public class ImageView extends View {
    public int mResource;

    public ImageView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        mResource = resId;
    }
}
