package com.misarel.so.view;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The etsy StaggeredGridView with the calls the app makes on it that etsy 1.0.5 lacks:
 * setChildMargin, setForceTop and getColumnCount.
 */
public class StaggeredGridView extends com.etsy.android.grid.StaggeredGridView {

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the margin between the items (what the item_margin attribute sets), then lays the grid
     * out again; the column width is measured from it.
     */
    public void setChildMargin(int margin) {
        try {
            gridField("mItemMargin").setInt(this, margin);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        requestLayout();
    }

    /**
     * Forgets the kept item positions and goes back to the first row.
     */
    public void setForceTop() {
        resetToTop();
    }

    public int getColumnCount() {
        try {
            return gridField("mColumnCount").getInt(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field gridField(String name) throws NoSuchFieldException {
        Field field = com.etsy.android.grid.StaggeredGridView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
