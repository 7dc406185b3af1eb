/*
 * Shows a list of FlowTag items as clickable TextViews inside a FlowLayout and keeps each tag's
 * selected flag on the FlowTag objects themselves. addFlowTags stores the list and rebuilds the
 * child views, attaching each FlowTag to its view under R.id.view_tag. A click goes through
 * onClick to onSelected, which changes selection within the maxSelectedCount limit. It then syncs
 * every child's selected state and reports the selected list to the listener. addFlowTags must run
 * before clicks or resetLayout have anything to act on.
 */
package com.renlezo.sugar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.FlowTag;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutAdapter implements View.OnClickListener {

    /**
     * Callback that receives the full list of selected tags after each selection change made
     * through onSelected.
     */
    public interface OnFlowTagListener {

        void onFlowTagClick(List<FlowTag> selectedFlowTags);
    }

    /**
     * The list passed to addFlowTags, kept by reference, so selection flags written here also
     * change the caller's FlowTag objects.
     */
    private List<FlowTag> datas;

    private LayoutInflater mInflater;

    private OnFlowTagListener mOnFlowTagListener;

    //最大选中个数
    private int maxSelectedCount;

    /**
     * Default true: clicking an already selected tag deselects it. When false, the click leaves it
     * selected.
     */
    private boolean isCancelSelectSelf = true;

    private FlowLayout flowLayout;

    /**
     * Views are inflated with this context and added to the given FlowLayout; nothing is shown
     * until addFlowTags is called.
     */
    public FlowLayoutAdapter(Context mContext, FlowLayout flowLayout) {
        mInflater = LayoutInflater.from(mContext);
        this.flowLayout = flowLayout;
    }

    /**
     * 是否可以取消选中自己
     */
    public void setCancelSelectSelf(boolean cancelSelectSelf) {
        isCancelSelectSelf = cancelSelectSelf;
    }


    /**
     * 重置布局
     */
    public void resetLayout() {
        // Rebuilds the views from the current list and limit. The selected flags carry over
        // because new views read them from the FlowTag objects.
        addFlowTags(datas, maxSelectedCount);
    }

    /**
     * 添加数据
     */
    public void addFlowTags(List<FlowTag> flowTags) {
        // A limit of 1 makes the layout single-choice: selecting another tag replaces the current
        // one (see onSelected).
        addFlowTags(flowTags, 1);
    }

    /**
     * 添加数据
     */
    public void addFlowTags(List<FlowTag> flowTags, int maxSelectedCount) {
        datas = flowTags;
        this.maxSelectedCount = maxSelectedCount;
        // Old views are cleared first so repeated calls replace the tags instead of appending
        // duplicates.
        flowLayout.removeAllViews();
        TextView textView;
        // A null list leaves the layout empty.
        for (int index = 0; datas != null && index < datas.size(); index++) {
            FlowTag flowTag = getItem(index);
            // The item layout's root must be a TextView for this cast. Passing the parent with
            // attachToRoot false gives the view the parent's layout params, and addView below
            // attaches it.
            textView = (TextView) mInflater.inflate(R.layout.adapter_tag_flow_layout_item, flowLayout, false);
            textView.setText(flowTag.getName());
            textView.setSelected(flowTag.isSelected());
            // The FlowTag stored on the view is how onClick finds its data and how onSelected
            // later matches views to selected tags.
            textView.setTag(R.id.view_tag, flowTag);
            textView.setOnClickListener(this);
            flowLayout.addView(textView);
        }
    }

    /**
     * 获取选中的Tag
     */
    public List<FlowTag> getSelectedFlowTags() {
        // Builds a new list on each call, in the same order as the data list.
        List<FlowTag> selectedFlowTags = new ArrayList<>();
        for (int position = 0; datas != null && position < datas.size(); position++) {
            FlowTag FlowTag = getItem(position);
            if (FlowTag.isSelected()) {
                selectedFlowTags.add(FlowTag);
            }
        }
        return selectedFlowTags;
    }

    public FlowTag getItem(int position) {
        // Returns null when there is no data or the position is at or past the end.
        return datas != null && position < datas.size() ? datas.get(position) : null;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 点击Tag
     */
    @Override
    public void onClick(View v) {
        onSelected((FlowTag) v.getTag(R.id.view_tag));
    }

    /**
     * 选中一个Tag
     */
    public void onSelected(FlowTag tag) {
        // Snapshot of the selection before this click changes it; membership checks below rely on
        // FlowTag.equals.
        List<FlowTag> selectedFlowTags = getSelectedFlowTags();
        if (selectedFlowTags.contains(tag)) {
            if (isCancelSelectSelf) {
                for (FlowTag flowTag : selectedFlowTags) {
                    // Clears the flag on the matching selected item, which is the clicked tag's
                    // equal.
                    if (flowTag.equals(tag)) {
                        flowTag.setSelected(false);
                        break;
                    }
                }
            }
        } else {
            // The limit is reached. With a limit of 1, if A is selected and B is clicked, A is
            // deselected and B is selected. With a limit of 3 and three selected, a fourth click
            // returns early, so nothing changes and the listener is not called. A limit of 0 makes
            // every unselected tag unselectable.
            if (selectedFlowTags.size() >= maxSelectedCount) {
                boolean isUpdate = true;
                if (maxSelectedCount == 1) {
                    FlowTag firstSelectedTag = selectedFlowTags.get(0);
                    firstSelectedTag.setSelected(false);
                    isUpdate = false;
                }
                if (isUpdate) {
                    return;
                }
            }
            tag.setSelected(true);
        }
        TextView textView;
        // Every child is re-synced rather than only the clicked one, because in single-choice mode
        // a different view also loses its selection.
        for (int index = 0; index < flowLayout.getChildCount(); index++) {
            textView = (TextView) flowLayout.getChildAt(index);
            FlowTag flowTag = (FlowTag) textView.getTag(R.id.view_tag);
            textView.setSelected(getSelectedFlowTags().contains(flowTag));
        }
        // The listener receives a freshly built list of selected tags after each change that got
        // past the early return.
        if (getOnFlowTagListener() != null) {
            getOnFlowTagListener().onFlowTagClick(getSelectedFlowTags());
        }
    }

    public OnFlowTagListener getOnFlowTagListener() {
        return mOnFlowTagListener;
    }

    public void setOnFlowTagListener(OnFlowTagListener onFlowTagListener) {
        mOnFlowTagListener = onFlowTagListener;
    }
}
