/*
 * Dismisses the ActionPopup's window on a touch outside it, delivered as ACTION_OUTSIDE because
 * the popup is outside-touchable. Other touches return false, so the popup's views receive them as
 * usual.
 */
package com.android.multiwindow.policy;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PopupTouchListener implements OnTouchListener
{
    final ActionPopup popup;

    PopupTouchListener( ActionPopup popup )
    {
        this.popup = popup;
    }

    public boolean onTouch( View v, MotionEvent event )
    {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            this.popup.mPopupWindow.dismiss();
            return true;
        }
        return false;
    }
}
