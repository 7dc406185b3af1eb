/*
 * Collects feedback text and posts it to the server as JSON. A tap on submit goes through
 * onBtnClick, which drops fast repeats and empty input before trySubmit shows a waiting dialog and
 * sends the request. The callback closes the dialog on both paths, then either passes the problem
 * to the base activity's handlers or toasts a success message and leaves the screen.
 */
package com.renlezo.sugar.activity.user.sys;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackActivity extends BaseAppActivity {

    @BindView(R.id.et_feedback_content)
    EditText etContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "意见反馈");
    }

    @OnClick({R.id.tv_feedback_submit_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v))
            return;
        switch (v.getId()) {
            case R.id.tv_feedback_submit_btn:
                // Empty input sends nothing, and the field's hint text is reused as the toast
                // prompt, so the layout must give the field a hint.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    toasty(etContent.getHint().toString());
                    return;
                }
                trySubmit();
                break;
        }
    }

    protected void trySubmit() {
        showDialog();
        JSONObject jo = new JSONObject();
        // The body has a single key, for example {"content":"app crashes on start"}.
        jo.put("content", etContent.getText().toString());

        RequestParams params = HttpUtil.requestParams("https://203.0.113.10:28699/", "third/complaint");
        params.setBodyContent(JSONObject.toJSONString(jo));
        //以json格式发送
        params.setAsJsonContent(true);

        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                // The dialog is closed before branching, so it goes away whether or not the server
                // reports success.
                closeDialog();
                //如果不成功，统一处理
                if (!httpResult.isSuccess()) {
                    handleHttpResp(httpResult);
                } else {
                    //处理成功
                    //进行跳转
                    toasty("反馈成功");
                    goBack();
                }

            }

            @Override
            public void onFail(Throwable ex) {
                //关闭等待框
                closeDialog();
                //统一处理错误
                handleHttpError(ex);
            }
        });
    }
}
