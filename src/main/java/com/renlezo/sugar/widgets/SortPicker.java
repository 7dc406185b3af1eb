/*
 * Shows a full-width drop-down popup listing key/value options, highlights the currently selected
 * option in blue with a check icon, and reports a tapped option to a listener. Callers configure
 * it through Builder, which forwards each setter to a SortPicker it creates, then show it with
 * showAsDropDown. Each show inflates a new content view and adapter from the current datas and
 * marginTop, so those must be set first. The adapter reads and writes the outer picker's selection
 * directly.
 */
package com.renlezo.sugar.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;

import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

public class SortPicker extends PopupWindow {

    private Context mContext;

    private RecyclerView mRecyclerview;
    private SortAdapter mAdapter;

    private KeyValueBean selectedValue;
    private List<KeyValueBean> datas;

    /**
     * Subtracted from the screen height in init to size the popup; on API 24 and above that height
     * is later replaced in showAsDropDown.
     */
    private int marginTop;

    private SortPicker() {}

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    private OnSortPickListener onSortPickListener;

    public void setDatas(List<KeyValueBean> datas) {
        this.datas = datas;
    }

    public KeyValueBean getSelectedValue() {
        return selectedValue;
    }
    public void setSelectedValue(KeyValueBean selectedValue) {
        this.selectedValue = selectedValue;
    }

    public SortPicker(Context context) {
        mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        // 设置动画
        setAnimationStyle(R.style.AnimFade);
        // 设置可以获取事件
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is needed for outside touches and the back key to dismiss the
        // popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Rebuilt on every show, so the list reflects whatever datas holds at that moment. The casts
     * to Activity require the picker to be constructed with an Activity context, otherwise a
     * ClassCastException is thrown here.
     */
    private void init() {
        View mView = View.inflate(mContext, R.layout.popup_sort_picker, null);
        View mContentView = ViewFindUtils.find(mView, R.id.mask_view);
        mRecyclerview = (RecyclerView) ViewFindUtils.find(mView, R.id.recyclerview);
        // The mask area around the list acts as a tap-to-close backdrop.
        mContentView.setOnClickListener(v -> {
            dismiss();
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SortAdapter();
        mAdapter.setNewInstance(datas);
        mRecyclerview.setAdapter(mAdapter);
        setContentView(mView);
        setWidth(DeviceInfo.getScreenWidth((Activity) mContext));
        setHeight(DeviceInfo.getScreenHeight((Activity) mContext) - marginTop);
    }

    /**
     * Acts as a toggle: calling it while the popup is visible dismisses it instead of showing it
     * again.
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            init();
            showAsDropDown(this, anchor, 0, 0);
        } else
            dismiss();
    }

    /**
     * On API 24 and above the height is recomputed to reach from the anchor's visible bottom edge
     * down to the display bottom plus the status bar height, e.g. heightPixels 2000, anchor bottom
     * 300 and status bar 60 give 1760.
     */
    public static void showAsDropDown(PopupWindow window, View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + ScreenUtils.getStatusBarHeight();
            window.setHeight(h);
        }
        window.showAsDropDown(anchor,xOff,yOff);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public OnSortPickListener getOnSortPickListener() {
        return onSortPickListener;
    }
    public void setOnSortPickListener(OnSortPickListener onSortPickListener) {
        this.onSortPickListener = onSortPickListener;
    }

    public interface OnSortPickListener {
        void onSortPickCallBack(KeyValueBean data);
    }

    public class SortAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> implements View.OnClickListener {

        public SortAdapter() {
            super(R.layout.adapter_dialog_list_picker);
        }

        @Override
        protected void convert(BaseViewHolder holder, KeyValueBean item) {
            TextView view = (TextView) holder.getView(R.id.tv_title);
            view.setGravity(Gravity.LEFT);
            view.setText(item.getKey());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Rows are matched to the selection with equals, so the selected bean need not be the
            // same instance as the list item.
            boolean selected = item.equals(getSelectedValue());
            view.setTextColor(getContext().getResources().getColor(selected ? R.color.blue : R.color.title_color));
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.mipmap.icon_check_blue : 0, 0);
            int padding = (int) (getContext().getResources().getDimension(R.dimen.activity_content_padding));
            // Vertical padding is two thirds of the horizontal padding, e.g. 24px horizontal gives
            // 16px top and bottom.
            int topBtmPadding = (int) (padding * 2 / 3f);
            view.setPadding(padding, topBtmPadding, padding, topBtmPadding);
            // The bound item is stored on the view so the shared click handler can tell which row
            // was tapped.
            view.setTag(R.id.view_tag, item);
            view.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // Every row is rebound so the check icon moves to the new choice. The listener is
            // called and the popup closed only when a listener is set; without one, the popup
            // stays open showing the new selection.
            setSelectedValue((KeyValueBean) v.getTag(R.id.view_tag));
            notifyDataSetChanged();
            if (getOnSortPickListener() != null) {
                getOnSortPickListener().onSortPickCallBack(getSelectedValue());
                dismiss();
            }
        }
    }

    /**
     * Every setter forwards straight to the wrapped picker; showAsDropDown is the final call and
     * can be repeated to toggle the popup.
     */
    public static class Builder {

        private SortPicker sortPicker;

        public Builder(Context context) {
            sortPicker = new SortPicker(context);
        }

        public Builder setOnSortPickListener(OnSortPickListener onSortPickListener) {
            sortPicker.setOnSortPickListener(onSortPickListener);
            return this;
        }

        public Builder setDatas(List<KeyValueBean> datas) {
            sortPicker.setDatas(datas);
            return this;
        }

        public Builder setSelectedValue(KeyValueBean selectedValue) {
            sortPicker.setSelectedValue(selectedValue);
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            sortPicker.setMarginTop(marginTop);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            sortPicker.setOnDismissListener(onDismissListener);
            return this;
        }

        public void showAsDropDown(View anchor) {
            sortPicker.showPopupWindow(anchor);
        }
    }

}
