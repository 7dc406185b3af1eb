/*
 * Alert dialog with a title and with confirm and cancel buttons, inflated from a layout. The
 * constructors store the title, the HTML content, the button text and a flag chosen by the caller.
 * onCreate fills the views, and either button reports to the listener with that flag before the
 * dialog closes.
 */
package com.beltatix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltatix.tools.R;
import com.beltatix.utils.StringUtils;

/**
 * 系统提示弹窗 - 带标题
 */
public class DialogAlert extends Dialog implements View.OnClickListener{

    private Context context;
    private int flag;
    private String title, content, confirmBtnTxt;

    private OnAlertClickListener listener;

    public DialogAlert(Context context, String content, OnAlertClickListener listener){
        // Defaults are flag 0, no title, and the confirm text from the action_confirm string
        // resource.
        this(context, 0, null, content, context.getString(R.string.action_confirm), listener);
    }

    public DialogAlert(Context context, int flag, String title, String content,  OnAlertClickListener listener){
        this(context, flag, title, content, context.getString(R.string.action_confirm), listener);
    }

    public DialogAlert(Context context, int flag, String title, String content, String confirmBtnTxt, OnAlertClickListener listener){
        super(context, R.style.dialog);
        this.context = context;
        this.flag = flag;
        this.title = title;
        this.content = content;
        this.confirmBtnTxt = confirmBtnTxt;
        this.listener = listener;

        // Sets the dim amount to zero while enabling dim-behind, so the window behind is not
        // visibly darkened.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        TextView titleTxt = findViewById(R.id.alert_title_txt);
        TextView contentTxt = findViewById(R.id.alert_content_txt);
        // With a null or empty title, the title view keeps whatever text the layout gives it.
        if(StringUtils.isNotEmpty(title)){
            titleTxt.setText(title);
        }

        // content is parsed as HTML, so tags in it are rendered rather than shown as text.
        contentTxt.setText(Html.fromHtml(content));

        TextView btnConfirm = findViewById(R.id.alert_btn_confirm);
        TextView btnCancel = findViewById(R.id.alert_btn_cancel);

        btnConfirm.setText(confirmBtnTxt);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The flag is passed back unchanged, so one listener shared by several dialogs can tell
        // them apart.
        if(view.getId() == R.id.alert_btn_confirm) {
            if(listener != null)
                listener.onConfirm(flag);
        }

        if(view.getId() == R.id.alert_btn_cancel) {
            if(listener != null)
                listener.onCancel(flag);
        }

        // Both buttons close the dialog after the callback, whether or not a listener was given.
        dismiss();
    }

    /**
     * Returns true for the Home and Search key codes and false for any other key.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    public interface OnAlertClickListener{
        void onConfirm(int flag);
        void onCancel(int flag);
    }

}
