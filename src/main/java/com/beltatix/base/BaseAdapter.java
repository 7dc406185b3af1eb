/*
 * Holds a RecyclerView adapter's items in one untyped list, which subclasses read through getItem
 * and getDatas when binding their own view holders. It also shares a LayoutInflater built from the
 * constructor's context.
 */
package com.beltatix.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List datas = new ArrayList();
    private LayoutInflater mInflater;
    protected Context mContext;

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void addData(Object data) {
        // Unlike addDatas and fillDatas, this does not call notifyDataSetChanged, so the caller
        // must refresh after adding.
        datas.add(data);
    }

    public void addDatas(List newDatas) {
        if (newDatas == null) {
            return;
        }
        datas.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void fillDatas(List newDatas) {
        // Keeps the caller's list itself, so later changes to that list show in the adapter; a
        // null argument becomes a new empty list.
        datas = newDatas == null ? new ArrayList() : newDatas;
        notifyDataSetChanged();
    }

    public List getDatas() {
        return datas;
    }

    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (getItemCount() > position) {
            return getDatas().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return getDatas() == null ? 0 : getDatas().size();
    }
}
