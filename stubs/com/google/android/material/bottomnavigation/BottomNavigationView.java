// Stand-in for Material's BottomNavigationView: Material's AAR brings AndroidX, whose resources Debian's aapt cannot
// compile. A horizontal framework LinearLayout holding one clickable TextView per item of the menu resource the
// layout names with app:menu (each TextView takes its item's id, as Material's item views do). Clicking an item or
// setSelectedItemId(id) calls the OnItemSelectedListener; when it answers true the item becomes the checked one.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Unlike Material's view, this has no getMenu(), getSelectedItemId() or inflateMenu(). The items
 * are fixed once from app:menu at construction.
 */
public class BottomNavigationView extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView itemView = new TextView(context);
            itemView.setId(item.getItemId());
            itemView.setText(item.getTitle());
            itemView.setGravity(Gravity.CENTER);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                itemView.setCompoundDrawables(null, icon, null, null);
            }
            itemView.setOnClickListener(v -> select(item));
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (menu.size() > 0) {
            check(menu.getItem(0));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }

    private void select(MenuItem item) {
        // There is no OnItemReselectedListener. Clicking the checked item calls
        // onNavigationItemSelected again, as Material does when no reselect listener is set.
        if (listener == null || listener.onNavigationItemSelected(item)) {
            check(item);
        }
    }

    private void check(MenuItem item) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem each = menu.getItem(i);
            boolean checked = each == item;
            each.setChecked(checked);
            getChildAt(i).setSelected(checked);
        }
    }
}
