/*
 * Lets the user write or edit a supplementary remark for one cut-ticket application and post it to
 * the server. open puts the application id and any existing remark into the intent. onCreate
 * prefills the text box from that remark, and the bottom button checks the text before trySubmit
 * posts the id and the remark. A successful reply returns RESULT_OK to the caller and closes the
 * screen; other replies and network errors go to the base activity's handlers.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

public class CutTicketApplyFeedbackActivity extends BaseAppActivity {

    @BindView(R.id.et_ticket_apply_feedback)
    EditText etRemark;

    /**
     * The extra keys "applyId" and "feedback" must match those read back in onCreate and
     * trySubmit; forward also receives 300 with the intent.
     */
    public static void open(BaseAppActivity activity, long applyId, String content) {
        Intent intent = new Intent(activity, CutTicketApplyFeedbackActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("feedback", content);
        activity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"补充说明");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cut_ticket_apply_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etRemark.setText(getIntentString("feedback"));
        // Moves the cursor past the prefilled text so typing appends; a five-character remark puts
        // it at index 5.
        etRemark.setSelection(etRemark.getText().toString().length());
    }

    @OnClick({R.id.tv_bottom_btn,})
    public void onBtnClick(View v) {
        // Returns without doing anything when XClickUtil.isFastDoubleClick reports true for this
        // view.
        if(XClickUtil.isFastDoubleClick(v)){
            return;
        }
        int id = v.getId();
        if(id == R.id.tv_bottom_btn){
            String content = etRemark.getText().toString();
            if(StringUtils.isEmpty(content)){
                // An empty remark is not sent, and the field's hint text is reused as the toast
                // message.
                toasty(etRemark.getHint().toString());
            }else{
                trySubmit();
            }
        }
    }

    public void trySubmit(){
        showDialog();
        HashMap<String, Object> params = new HashMap<>(2);
        // The id is read from the intent on every submit rather than kept in a field.
        params.put("id",getIntentLong("applyId"));
        params.put("remark", etRemark.getText().toString());
        HttpUtil.post("https://203.0.113.10:28687/","purchase/cutTicketApply/addRemark", params, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if(result.isSuccess()){
                    toasty("提交成功");
                    // RESULT_OK is set before goBack so the result is in place when this screen
                    // finishes.
                    setResult(RESULT_OK);
                    goBack();
                }else{
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("purchase/cutTicketApply/addRemark", e);
            }
        });
    }


}
