/*
 * Collects appeal text and submits it as a JSON body to the credit appeal endpoint. The body holds
 * today's date, the sourceId passed through open, and an approvalType and appealId chosen by the
 * user's role. An empty text field stops the submit with a toast. On success the screen sets
 * RESULT_OK and closes; a server-side failure goes to handleHttpResp and a network failure to
 * handleHttpError.
 */
package com.renlezo.sugar.activity.user.credit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.base.BaseActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreditAppealActivity extends BaseAppActivity {


    /**
     * Stores sourceId as a long extra, which trySubmit reads back with getIntentLong under the
     * same key.
     */
    public static void open(BaseActivity activity, long sourceId) {
        Intent intent = new Intent(activity, CreditAppealActivity.class);
        intent.putExtra("sourceId", sourceId);
        activity.forward(intent);
    }

    @BindView(R.id.et_appeal_content)
    EditText etContent;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "发起申诉");
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_bottom_btn) {
            // An empty field is rejected, and the field's own hint text is shown as the toast.
            if (StringUtils.isEmpty(etContent.getText().toString())) {
                toasty(etContent.getHint().toString());
                return;
            }
            trySubmit();
        }
    }

    private void trySubmit() {
        showDialog();
        JSONObject jo = new JSONObject();
        jo.put("appealReason", etContent.getText().toString());
        // The date is formatted as zero-padded year-month-day from the device clock at submit
        // time.
        jo.put("appealDate", DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
        jo.put("sourceId", getIntentLong("sourceId"));
        // Farmers appeal as type 1 under their user id; every other role appeals as type 2 under
        // the user's sugar factory id.
        if (UserService.isFarmerRole()) {
            jo.put("approvalType", 1);
            jo.put("appealId", LoginUserMgr.getInstance().getUserId());
        } else {
            jo.put("approvalType", 2);
            jo.put("appealId", LoginUserMgr.getInstance().getUserInfo().getSugarFactoryId());
        }
        ALog.e(jo);
        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:28687/", "credit/appeal/save");
        // The body is the serialized JSON object, and setAsJsonContent makes the request carry it
        // as JSON rather than form fields.
        requestParams.setBodyContent(jo.toJSONString());
        requestParams.setAsJsonContent(true);
        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                closeDialog();
                if (httpResult.isSuccess()) {
                    toasty("提交成功");
                    // RESULT_OK is set before goBack so the calling screen receives it.
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The endpoint path goes to the error handler along with the exception.
                handleHttpError("credit/appeal/save", e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_credit_appeal;
    }

}
