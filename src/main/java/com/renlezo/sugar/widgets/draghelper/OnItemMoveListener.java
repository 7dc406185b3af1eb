package com.renlezo.sugar.widgets.draghelper;

/**
 * Implemented by an adapter whose items can be dragged; both are adapter positions.
 */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
