/*
 * Dialog with a title and a single input field that returns the typed text to a listener. The
 * constructor keeps a BaseActivity so that validation messages can be shown through its toasty
 * method. onCreate sets the title and builds the hint from it. onClick then does one of three
 * things: it reports confirm with the text, reports cancel, or, for a required field left empty,
 * shows the hint as a toast and keeps the dialog open.
 */
package com.beltatix.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.base.BaseActivity;
import com.beltatix.tools.R;
import com.beltatix.utils.StringUtils;

/**
 * 输入弹窗 - 带标题
 */
public class DialogInput extends Dialog implements View.OnClickListener{

    private BaseActivity baseActivity;
    private int flag;
    private String title;
    private EditText etContent;
    private boolean isRequired;

    private OnDialogInputListener listener;

    public DialogInput(BaseActivity baseActivity, String title, OnDialogInputListener listener){
        // Defaults to flag 0 and an optional field.
        this(baseActivity, 0, title, false, listener);
    }

    public DialogInput(BaseActivity baseActivity, int flag, String title, boolean isRequired,  OnDialogInputListener listener){
        super(baseActivity, R.style.dialog);
        this.baseActivity = baseActivity;
        this.flag = flag;
        this.title = title;
        this.isRequired = isRequired;
        this.listener = listener;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        TextView titleTxt = findViewById(R.id.alert_title_txt);

        titleTxt.setText(title);

        etContent = findViewById(R.id.et_alert_input);
        // The hint is a prompt prefix followed by the title; the same text is shown as the toast
        // when a required field is left empty.
        etContent.setHint("请输入" + title);

        TextView btnConfirm = findViewById(R.id.alert_btn_confirm);
        TextView btnCancel = findViewById(R.id.alert_btn_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.alert_btn_confirm) {
            // Validation runs only when a listener is set; without one, a confirm click just
            // closes the dialog.
            if(listener != null){

                // 必填时内容为空则提示，不关闭弹窗
                if(isRequired && StringUtils.isEmpty(etContent.getText().toString())){
                    baseActivity.toasty(etContent.getHint().toString());
                    return;
                }

                // Passes the text as typed, including an empty string when the field is optional.
                listener.onConfirm(flag, etContent.getText().toString());
            }
        }

        if(view.getId() == R.id.alert_btn_cancel) {
            if(listener != null)
                listener.onCancel(flag);
        }

        // Reached after confirm or cancel; the early return above is the only path that leaves the
        // dialog open.
        dismiss();
    }

    /**
     * Returns true for the Home and Search key codes and false for any other key.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    public interface OnDialogInputListener {
        void onConfirm(int flag, String text);
        void onCancel(int flag);
    }

}
