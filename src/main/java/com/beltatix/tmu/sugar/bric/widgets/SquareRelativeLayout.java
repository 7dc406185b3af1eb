/*
 * A RelativeLayout that measures its height under the same constraint as its width, so a fixed
 * width yields a square.
 */
package com.beltatix.tmu.sugar.bric.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    /**
     * The width spec is passed in place of the height spec, so the parent's height constraint is
     * ignored. For example, an exact 300 px width measures the layout and its children against 300
     * × 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按宽度测量，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
