// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a dialog at the bottom of the screen with a
// cancel / title / submit bar over the content a picker makes; submit hands the choice on and closes it.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ConfirmPopup {
    protected final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private int topPadding;
    private String cancelText = "取消";
    private String submitText = "确定";
    private String titleText = "";
    private boolean topLineVisible = true;
    private int topLineColor = 0xFFDDDDDD;
    private int cancelTextSize = 15;
    private int submitTextSize = 15;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.BOTTOM;
    private TextView titleView;
    private Dialog dialog;

    protected ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    /** The middle of the dialog, made when it is shown. */
    protected abstract View makeCenterView();

    /** Hands the current choice to the pick listener. */
    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }

    /** Also changes the title of a dialog already showing. */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /** Height of the whole dialog in pixels. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText(cancelText);
        cancel.setTextColor(cancelTextColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        bar.addView(cancel);
        titleView = new TextView(activity);
        titleView.setText(titleText);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView submit = new TextView(activity);
        submit.setText(submitText);
        submit.setTextColor(submitTextColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, submitTextSize);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
        bar.addView(submit);
        root.addView(bar);

        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        View center = makeCenterView();
        center.setPadding(center.getPaddingLeft(), topPadding, center.getPaddingRight(), center.getPaddingBottom());
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, 1f));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
