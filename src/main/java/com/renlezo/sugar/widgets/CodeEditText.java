package com.renlezo.sugar.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a short verification code: digits only, at most 4 of them, spaced out and
 * centred. getCodeValue gives what was typed, so a complete code has length 4.
 */
public class CodeEditText extends AppCompatEditText {

    private static final int CODE_LENGTH = 4;

    public CodeEditText(Context context) {
        super(context);
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        setSingleLine(true);
    }

    /**
     * The digits typed so far, e.g. "0427"; never null.
     */
    public String getCodeValue() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
