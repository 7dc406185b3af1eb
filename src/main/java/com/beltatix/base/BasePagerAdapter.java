/*
 * Base PagerAdapter whose pages are View objects: isViewFromObject compares by identity, and
 * destroyItem removes the object from the container as a View. getCount returns 0 and
 * instantiateItem defers to PagerAdapter, so subclasses must supply both to show any pages.
 */
package com.beltatix.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class BasePagerAdapter extends PagerAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BasePagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects instantiateItem to return the page view itself, which matches the
        // identity check in isViewFromObject.
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
