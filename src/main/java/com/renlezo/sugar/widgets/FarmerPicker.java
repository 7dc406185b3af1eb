/*
 * Builds the farmer bottom sheet entirely in code, with no layout file. DialogBuilder fills one
 * picker's farmer list, highlighted id and listener, and create() then runs createDialog, which
 * reads those fields once to build the title bar and one row per farmer. The dialog's window is
 * then placed at the bottom and shown. Rows are not rebuilt afterwards, so changes made through
 * the builder after create() do not appear on screen. The helpers newText, newDivider and dp2px
 * read sizes and colours through the stored context.
 */
package com.renlezo.sugar.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.SugarFarmer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the farmers a name search found: name and phone on the first line, ID
 * number and area below. The farmer whose id was given as selected is shown in orange. A tap on a
 * row closes the sheet and hands that farmer to the listener; there is no separate confirm.
 * "取消", Back or a touch outside closes it without a pick.
 */
public class FarmerPicker extends Dialog {

    private Context context;
    /**
     * Filled only by DialogBuilder.setDatas and read only in createDialog, so the rows show the
     * list as it was when create() ran.
     */
    private final List<SugarFarmer> datas = new ArrayList<>();
    /**
     * Left unset it is 0, so only a farmer whose id equals 0 would be drawn in orange.
     */
    private long selectedFarmerId;
    private OnFarmerPickerListener onFarmerPickerListener;

    public interface OnFarmerPickerListener {
        void onFarmerPicked(SugarFarmer farmer);
    }

    public FarmerPicker(Context context) {
        this(context, R.style.ActionSheetStyle);
    }

    public FarmerPicker(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private FarmerPicker createDialog() {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = newText("取消", 16, R.color.gray_999999);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(v -> dismiss());
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(dp2px(64), dp2px(48)));
        TextView tvTitle = newText("选择蔗农", 16, R.color.title_color);
        tvTitle.setGravity(Gravity.CENTER);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, dp2px(48), 1));
        // An empty 64dp spacer matching the cancel button's width, so the weighted title sits
        // centred across the full bar.
        titleBar.addView(new View(context), new LinearLayout.LayoutParams(dp2px(64), dp2px(48)));
        parentLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout.addView(newDivider());

        LinearLayout rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        for (SugarFarmer farmer : datas) {
            boolean selected = farmer.getId() == selectedFarmerId;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp2px(16), dp2px(10), dp2px(16), dp2px(10));
            // Empty parts still keep the two separating spaces; for example, a farmer with no
            // phone shows as the name followed by two spaces.
            row.addView(newText(String.format("%s  %s", checkNull(farmer.getNickname()), checkNull(farmer.getPhone())),
                    16, selected ? R.color.orange : R.color.title_color));
            row.addView(newText(String.format("%s  %s", checkNull(farmer.getIdCard()), checkNull(farmer.getFullArea())),
                    13, selected ? R.color.orange : R.color.gray_999999));
            // The sheet is dismissed before the listener is called, and a missing listener just
            // closes it.
            row.setOnClickListener(v -> {
                dismiss();
                if (onFarmerPickerListener != null) {
                    onFarmerPickerListener.onFarmerPicked(farmer);
                }
            });
            rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowsLayout.addView(newDivider());
        }
        // On a 1920 px tall screen this is 768 px.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * (2f / 5f));
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The height spec is replaced with AT_MOST maxHeight, so a short list takes only
                // the height its rows need and a long one stops at two fifths of the screen and
                // scrolls.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        scrollView.addView(rowsLayout);
        parentLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Gravity is set before show(); after show() the content is set and the window is
        // stretched to full width, with its height wrapping the content.
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        show();
        setContentView(parentLayout);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Text that StringUtils.isNotEmpty does not accept becomes an empty string before it is
     * formatted.
     */
    private String checkNull(String text) {
        return StringUtils.isNotEmpty(text) ? text : "";
    }

    private TextView newText(String text, int sp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setText(text);
        return textView;
    }

    private View newDivider() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        // The divider is 1 pixel high on every density, not 1dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each builder wraps one picker; every setter applies straight to it.
     */
    public static class DialogBuilder {
        FarmerPicker dialog;

        public DialogBuilder(Context context) {
            dialog = new FarmerPicker(context);
        }

        /**
         * A null list shows no rows.
         */
        public DialogBuilder setDatas(List<SugarFarmer> datas) {
            // Clearing first means a second call replaces the rows instead of adding to them. The
            // farmers are copied into the picker's own list, so later adds or removes on the
            // caller's list do not reach it.
            dialog.datas.clear();
            if (datas != null) {
                dialog.datas.addAll(datas);
            }
            return this;
        }

        public DialogBuilder setSelectedFarmerId(long selectedFarmerId) {
            dialog.selectedFarmerId = selectedFarmerId;
            return this;
        }

        public DialogBuilder setOnFarmerPickerListener(OnFarmerPickerListener listener) {
            dialog.onFarmerPickerListener = listener;
            return this;
        }

        /**
         * Builds and also shows the dialog.
         */
        public FarmerPicker create() {
            return dialog.createDialog();
        }
    }
}
