/*
 * Single-field text editor. The caller passes an initial value and an int flag, which is also the
 * request code. The field is prefilled; on the right header button an empty value shows the hint,
 * an unchanged value just closes, and a changed value is saved when the flag is 310. Flag 310
 * edits the nickname: the current user's pet name is set and the whole profile is submitted, and
 * RESULT_OK is returned only after that succeeds.
 */
package com.renlezo.sugar.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

/**
 * 编辑输入文字
 */
public class EditTextActivity extends BaseAppActivity {

    @BindView(R.id.et_input)
    EditText etInput;

    /**
     * The flag doubles as the request code, so the caller gets its result back under the same
     * number it chose.
     */
    public static void open(BaseAppActivity act, int flag, String value) {
        Intent intent = new Intent(act, EditTextActivity.class);
        intent.putExtra("value", value);
        intent.putExtra("flag", flag);
        act.forward(intent, flag);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_text;
    }

    private int getFlag() {
        return getIntentInt("flag");
    }

    @Override
    protected void initNaviHeadView() {
        // Only flag 310 sets a title. Other flags keep the layout's default.
        if (getFlag() == 310) {
            addTextViewByIdAndStr(R.id.navi_title_txt, "修改昵称");
        }
        showViewById(R.id.navi_right_txt_btn);
        hideViewId(R.id.navi_right_img_btn, true);
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, getString(R.string.action_finish));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefills the stored value and moves the cursor to its end so typing appends.
        etInput.setText(getIntentString("value"));
        etInput.setSelection(etInput.getText().toString().length());
        etInput.requestFocus();
    }

    private String getInputValue() {
        return etInput.getText().toString();
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);

        if (StringUtils.isEmpty(getInputValue())) {
            toasty(etInput.getHint().toString());
        } else if (getInputValue().equals(getIntentString("value"))) {
            goBack();
        } else {
            // A changed value with any other flag does nothing; the screen stays open.
            if (getFlag() == 310) {
                LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
                userInfo.setPetName(getInputValue());
                // Edits the shared login user object in place before submitting. RESULT_OK and
                // closing happen only in the success callback.
                UserService.submitUserProfile(this, userInfo, (data) -> {
                    toasty("修改成功");
                    setResult(Activity.RESULT_OK);
                    goBack();
                });
            }
        }
    }
}
