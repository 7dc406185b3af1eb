/*
 * Message-only alert with a single confirm button. The content string is rendered as HTML, and
 * tapping the button simply closes the dialog without notifying anyone.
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

/**
 * 系统提示弹窗 - 仅确认按钮
 */
public class DialogAlertConfirm extends Dialog implements View.OnClickListener{

    private String content;

    public DialogAlertConfirm(Context context, String content){
        super(context, R.style.dialog);
        this.content = content;

        // A zero dim amount with dim-behind enabled leaves the background visually unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_confirm);

        TextView contentTxt = findViewById(R.id.alert_content_txt);
        contentTxt.setText(Html.fromHtml(content));

        View btnConfirm = findViewById(R.id.alert_btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button registers this listener, so every click that reaches here is a
        // confirm.
        dismiss();
    }

    /**
     * Returns true for the Home and Search key codes and false for any other key.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
    }

}
