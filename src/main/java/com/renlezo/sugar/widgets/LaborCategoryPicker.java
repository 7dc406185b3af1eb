/*
 * Shows a bottom-anchored dialog where the user picks a labor category and then one of its child
 * categories. The category tree is fetched again from a remote endpoint each time the dialog is
 * shown. DialogBuilder sets the title and listener, then create() inflates the layout, wires the
 * views and shows the dialog. The chosen parent and child are kept as tags on the two header
 * TextViews, and the type field tells the single adapter whether its rows are parents (0) or
 * children (1). Tapping a parent row swaps the list to that parent's children, tapping the parent
 * header returns to the parent list, and confirm passes both picks to the listener.
 */
package com.renlezo.sugar.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.base.BaseActivity;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.List;

import lombok.Data;

public class LaborCategoryPicker extends Dialog implements View.OnClickListener {

    /**
     * The context is cast to Activity, BaseActivity and BaseAppActivity below, so it must be an
     * activity that is all three.
     */
    private Context context;
    /**
     * Read only inside createDialog, so it must be set before create() for the header to show it.
     */
    private String title;

    public LaborCategoryListener getLaborCategoryListener() {
        return laborCategoryListener;
    }

    public void setLaborCategoryListener(LaborCategoryListener laborCategoryListener) {
        this.laborCategoryListener = laborCategoryListener;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * May be null, in which case confirm just dismisses without reporting the picks.
     */
    private LaborCategoryListener laborCategoryListener;

    public LaborCategoryPicker(@NonNull Context context) {
        this(context, R.style.ActionSheetStyle);
    }

    public LaborCategoryPicker(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    private TextView tvCategory;
    private TextView tvSubCategory;
    private RecyclerView recyclerView;
    /**
     * Top-level list from the last successful fetch, kept so the parent header can restore it
     * after the children were shown.
     */
    private List<LaborCategory> datas;
    private LaborCategoryAdapter mAdapter;
    /**
     * Decides both which header tag marks the checked row in convert and what a row tap does.
     */
    private int type; // 0: 父级，1：子级

    private LaborCategoryPicker createDialog() {
        final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_labor_category_picker, null);

        TextView tvTitle = ViewFindUtils.find(layout, R.id.tv_alert_title);
        tvTitle.setText(title);
        ViewFindUtils.find(layout, R.id.tv_alert_cancel_btn).setOnClickListener(this::onClick);
        ViewFindUtils.find(layout, R.id.tv_alert_confirm_btn).setOnClickListener(this::onClick);

        tvCategory = ViewFindUtils.find(layout, R.id.tv_category_name);
        tvSubCategory = ViewFindUtils.find(layout, R.id.tv_category_child_name);
        tvCategory.setOnClickListener(this::onClick);
        tvSubCategory.setOnClickListener(this::onClick);

        recyclerView = ViewFindUtils.find(layout, R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new LaborCategoryAdapter(context);
        recyclerView.setAdapter(mAdapter);
        // The list gets the full screen width and two fifths of the screen height, e.g. 800 px on
        // a 2000 px tall screen; the cast requires the RecyclerView's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        linearParams.width = DeviceInfo.getScreenWidth((Activity) context);
        linearParams.height = (int) ((DeviceInfo.getScreenHeight((Activity) context)) * (2f / 5f)); // 高度为手机屏幕的 2 /5

        Window w = getWindow();
        //set the position
        w.setGravity(Gravity.BOTTOM);

        // show() runs updateUI and fetchDatas, which use tvCategory, tvSubCategory and mAdapter,
        // so it has to come after those are assigned.
        show();

        setContentView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Each show resets the header texts from the current tags and refetches the category list.
     */
    @Override
    public void show() {
        super.show();
        updateUI();
        fetchDatas();
    }

    /**
     * Resets both headers to prompts, then overlays the chosen labels; orange marks the header
     * still waiting for a pick: the parent header when no parent is set, the child header when
     * only the parent is set, neither when both are set.
     */
    private void updateUI() {
        int defaultColor = context.getResources().getColor(R.color.title_color);
        int selectedColor = context.getResources().getColor(R.color.orange);
        tvCategory.setTextColor(selectedColor);
        tvCategory.setText("请选择劳务分类");
        tvSubCategory.setText("");
        tvSubCategory.setTextColor(defaultColor);
        if (StringUtils.isNotNull(tvCategory.getTag())) {
            tvCategory.setText(((LaborCategory) tvCategory.getTag()).getLabel());
            tvCategory.setTextColor(defaultColor);
            tvSubCategory.setTextColor(selectedColor);
            tvSubCategory.setText("请选择劳务子分类");
        }
        if (StringUtils.isNotNull((LaborCategory) tvSubCategory.getTag())) {
            tvSubCategory.setText(((LaborCategory) tvSubCategory.getTag()).getLabel());
            tvSubCategory.setTextColor(defaultColor);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alert_cancel_btn:
                dismiss();
                break;
            // Returns to the parent list and clears the child pick but keeps the parent tag, so
            // that parent stays checked.
            case R.id.tv_category_name:
                type = 0;
                tvSubCategory.setTag(null);
                mAdapter.setNewInstance(datas);
                updateUI();
                break;
            // Both picks are required; a missing one shows a toast and leaves the dialog open.
            case R.id.tv_alert_confirm_btn:
                LaborCategory category = (LaborCategory) tvCategory.getTag();
                LaborCategory subCategory = (LaborCategory) tvSubCategory.getTag();
                if (category == null) {
                    ((BaseActivity) context).toasty("请选择劳务分类");
                    return;
                }
                if (subCategory == null) {
                    ((BaseActivity) context).toasty("请选择劳务子分类");
                    return;
                }
                if (getLaborCategoryListener() != null) {
                    getLaborCategoryListener().onLaborCategorySelected(category, subCategory);
                }
                dismiss();
                break;
        }
    }

    /**
     * Opens the activity's loading dialog; on a successful response the top-level list is stored
     * and shown, otherwise the activity handles the result or error.
     */
    private void fetchDatas() {
        ((BaseAppActivity) context).showDialog();
        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/getLabourCategory", null, new ApiSubscriberCallBack<HttpResult<List<LaborCategory>>>() {
            @Override
            public void onOk(@NonNull HttpResult<List<LaborCategory>> result) {
                ((BaseAppActivity) context).closeDialog();
                if (result.isSuccess()) {
                    datas = result.getData();
                    mAdapter.setNewInstance(datas);
                } else {
                    ((BaseAppActivity) context).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) context).handleHttpError(e);
            }
        });
    }

    /**
     * Receives the chosen parent and child together when confirm is tapped.
     */
    public interface LaborCategoryListener {

        void onLaborCategorySelected(LaborCategory parent, LaborCategory child);
    }

    /**
     * Builds the dialog eagerly in the constructor, so setters act on that single instance before
     * create() shows it.
     */
    public static class DialogBuilder {
        LaborCategoryPicker dialog;

        public DialogBuilder(Context context) {
            dialog = new LaborCategoryPicker(context);
        }

        public DialogBuilder setLaborCategoryListener(LaborCategoryListener laborCategoryListener) {
            dialog.setLaborCategoryListener(laborCategoryListener);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public LaborCategoryPicker create() {
            return dialog.createDialog();
        }
    }

    @Data
    public static class LaborCategory {
        private long value;
        private String label;
        private List<LaborCategory> children;
    }

    private class LaborCategoryAdapter extends BaseQuickAdapter<LaborCategory, BaseViewHolder> implements View.OnClickListener {

        public LaborCategoryAdapter(Context context) {
            super(R.layout.adapter_dialog_list_picker);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LaborCategory item) {
            TextView tvItem = helper.getView(R.id.tv_title);
            tvItem.setGravity(Gravity.LEFT);
            tvItem.setText(item.getLabel());
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LaborCategory selected = null;
            // Type 0 compares rows against the chosen parent, type 1 against the chosen child.
            if (type == 0) {
                selected = (LaborCategory) tvCategory.getTag();
            } else if (type == 1) {
                selected = (LaborCategory) tvSubCategory.getTag();
            }
            // Only the row equal to the current selection gets the orange check icon on its right;
            // all others have none.
            tvItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.equals(selected) ? R.mipmap.icon_check_orange : 0, 0);
            int padding = (int) getContext().getResources().getDimension(R.dimen.activity_content_padding);
            // Vertical padding is two thirds of the horizontal padding, e.g. 24 px horizontal
            // gives 16 px vertical.
            int paddingV = (int) (padding * 2 / 3f);
            tvItem.setPadding(padding, paddingV, padding, paddingV);
            // The item is stored on the row so the click handler can read it back.
            tvItem.setTag(R.id.view_tag, item);
            tvItem.setOnClickListener(this::onClick);
            int defaultColor = getContext().getResources().getColor(R.color.title_color);
            tvItem.setTextColor(defaultColor);
        }

        @Override
        public void onClick(View v) {
            LaborCategory category = (LaborCategory) v.getTag(R.id.view_tag);
            if (type == 0) {
                type = 1;
                tvCategory.setTag(category);
                mAdapter.setNewInstance(category.getChildren());
            } else if (type == 1) {
                tvSubCategory.setTag(category);
            }
            updateUI();
            notifyDataSetChanged();
        }
    }

}
