package com.beltatix.tmu.sugar.bric.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Looks up the views of a dialog's layout by id, once each, and offers the few setters the
 * convert listeners use.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    /**
     * color is a color value, not a resource id.
     */
    public void setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
