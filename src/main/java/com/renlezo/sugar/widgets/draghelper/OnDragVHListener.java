package com.renlezo.sugar.widgets.draghelper;

/**
 * Implemented by a ViewHolder that shows whether it is being dragged. ItemDragHelperCallback
 * calls onItemSelected when the drag starts and onItemFinish when the item is let go.
 */
public interface OnDragVHListener {
    void onItemSelected();

    void onItemFinish();
}
