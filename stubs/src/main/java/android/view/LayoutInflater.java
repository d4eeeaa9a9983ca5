package android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the host framework class of this name: builds the host layouts the multi window
 * code inflates, with just the views it looks up. 17367228 and 17367229 are the title bar, five
 * image buttons, of which the extend display one starts gone; 17367279 is the text selection
 * popup, two text views titled like two action items.
 */
public class LayoutInflater {
    private final Context mContext;

    public LayoutInflater(Context context) {
        mContext = context;
    }

    public View inflate(int resource, ViewGroup root) {
        LinearLayout layout = new LinearLayout(mContext);
        switch (resource) {
        case 17367228:
        case 17367229:
            layout.setFitsSystemWindows(true);
            int[] buttons = {
                    com.android.internal.R.id.multi_window_top_toolbar_image,
                    com.android.internal.R.id.multi_window_mode,
                    com.android.internal.R.id.multi_window_shirnk_image,
                    com.android.internal.R.id.multi_window_grow_image,
                    com.android.internal.R.id.multi_window_close_image };
            for (int id : buttons) {
                ImageView button = new ImageView(mContext);
                button.setId(id);
                layout.addView(button);
            }
            layout.findViewById(com.android.internal.R.id.multi_window_mode).setVisibility(View.GONE);
            return layout;
        case 17367279:
            String[] titles = { "Copy", "Select all" };
            for (int i = 0; i < titles.length; i++) {
                TextView item = new TextView(mContext);
                item.setId(16909286 + i);
                item.setText(titles[i]);
                layout.addView(item);
            }
            return layout;
        default:
            throw new IllegalArgumentException("No layout resource " + resource);
        }
    }
}
