/*
 * Typed wrappers around findViewById, plus hold, which caches each lookup per parent view so
 * repeated calls skip the tree search.
 */
package com.beltatix.utils;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/**
 * 查找view，包含对findViewById的缓存
 */
public class ViewFindUtils {

    public static <T extends View> T hold(View view, int idRes) {
        // The cache lives in the view's tag, so that tag must be unset or this SparseArray, else
        // the cast throws; a null lookup is stored but searched again next call.
        SparseArray<View> viewHolder = (SparseArray<View>)view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(idRes);
        if (childView == null) {
            childView = view.findViewById(idRes);
            viewHolder.put(idRes, childView);
        }
        return (T)childView;
    }
    public static <T extends View> T find(Activity activity, int id){
        return (T) activity.findViewById(id);
    }
    public static <T extends View> T find(View view, int id){
        return (T) view.findViewById(id);
    }
}
