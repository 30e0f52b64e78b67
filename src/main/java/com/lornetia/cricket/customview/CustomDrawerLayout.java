/*
 * Drawer layout that always measures at the full size its parent offers.
 */
package com.lornetia.cricket.customview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Both specs become EXACTLY with the offered size, since DrawerLayout rejects other modes.
        // For example, an AT_MOST height of 800px becomes EXACTLY 800px. An UNSPECIFIED spec may
        // carry a size of 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

}
