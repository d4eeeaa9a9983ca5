/*
 * Shows a popup with two text items over an action mode and sends taps on them to the action
 * mode's callback. The constructor takes the action items from the mode's menu and builds the
 * popup window once. showAtPosition then places it, and onClick matches the tapped item's text
 * against the item titles. A touch outside the popup goes to PopupTouchListener, which dismisses
 * it through the shared mPopupWindow field.
 */
package com.android.multiwindow.policy;

import android.content.Context;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.Iterator;

class ActionPopup implements OnClickListener
{

    private ActionMode actionMode;
    private MenuBuilder menuBuilder;
    private ArrayList actionItems;
    private TextView firstItemView;
    private TextView secondItemView;
    private ActionMode.Callback callback;
    /**
     * Package-visible so that PopupTouchListener can dismiss the window directly.
     */
    PopupWindow mPopupWindow;
    final MultiWindowUtil util;

    public ActionPopup( MultiWindowUtil util, ActionMode actionMode, ActionMode.Callback callback )
    {
        this.util = util;
        this.actionMode = actionMode;
        this.callback = callback;
        // The cast requires the mode's menu to be a MenuBuilder, because getActionItems is called
        // on that type.
        menuBuilder = (MenuBuilder) this.actionMode.getMenu();
        actionItems = menuBuilder.getActionItems();
        initContentView();
    }

    public void initContentView()
    {
        LayoutInflater layoutInflater = (LayoutInflater) this.util.mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View contentView = layoutInflater.inflate( 17367279, null );
        firstItemView = (TextView) contentView.findViewById( 16909286 );
        secondItemView = (TextView) contentView.findViewById( 16909287 );
        firstItemView.setOnClickListener( this );
        secondItemView.setOnClickListener( this );
        mPopupWindow = new PopupWindow( contentView );
        // The width is a fixed 200 pixels, while the height follows the content.
        mPopupWindow.setWidth( 200 );
        mPopupWindow.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        // Outside touches are enabled so that the touch interceptor receives them as
        // ACTION_OUTSIDE.
        mPopupWindow.setOutsideTouchable( true );
        mPopupWindow.setTouchInterceptor( new PopupTouchListener( this ) );
    }

    public void dismiss()
    {
        if ((mPopupWindow != null) && (mPopupWindow.isShowing()))
        {
            mPopupWindow.dismiss();
        }
    }

    public void showAtPosition( View parent, int x, int y )
    {
        // Dismissing first lets a showing popup be moved, because PopupWindow.showAtLocation does
        // nothing while the popup is already showing.
        if ((mPopupWindow != null) && (mPopupWindow.isShowing()))
        {
            mPopupWindow.dismiss();
        }
        // With NO_GRAVITY, x and y place the popup's top-left corner directly.
        mPopupWindow.showAtLocation( parent, Gravity.NO_GRAVITY, x, y );
    }

    @Override
    public void onClick( View v )
    {
        if ((v == firstItemView) || (v == secondItemView))
        {
            // Items are matched by title text, so if several action items share a title, the
            // callback fires once for each of them.
            String title = ((TextView) v).getText().toString();
            Iterator<MenuItem> iter = actionItems.iterator();
            while( iter.hasNext() )
            {
                MenuItem item = iter.next();
                if (item.getTitle().toString().equals( title ))
                    callback.onActionItemClicked( actionMode, item );
            }
        }
        // Every click closes the popup, whether or not it matched an item.
        dismiss();
    }
}
