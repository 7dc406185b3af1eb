/*
 * Lets the user submit an appeal against a subsidy record. onCreate reads the subsidy id from the
 * launching Intent's "id" extra and wires a tap on the card view to commit, ignoring fast repeat
 * taps. commit reads the typed reason, stops with a toast if it is empty, then posts the subsidy
 * id, the reason and type 1 as a request body. A successful reply shows the server message and
 * closes the screen; otherwise the base activity's handlers deal with the failed response or
 * error.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.SubsidyPublicity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

public class SubsidyAppealActivity extends BaseAppActivity {
    /**
     * Subsidy id taken from the launching Intent; it is null if the extra is absent and is sent as
     * is.
     */
    private String id;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "申诉");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id=getIntent().getStringExtra("id");
        ViewFindUtils.find(this, R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps in quick succession so that one appeal is not posted twice.
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                commit();
            }
        });
    }

    // 提交申诉
    private void commit(){
        EditText et_reason = ViewFindUtils.find(this,R.id.et_reason);
        String reason = et_reason.getText().toString();
        if(StringUtils.isEmpty(reason)){
            // The field's hint doubles as the prompt shown when no reason was entered.
            ToastUtil.toast(mActivity,et_reason.getHint().toString());
            return;
        }
        String ip="https://203.0.113.10:28687/";

        HashMap<String, Object> params = new HashMap<>();
        params.put("subsidyId",id);
        params.put("opinionInfo",reason);
        // type is always sent as the number 1 from this screen.
        params.put("type",1);

        HttpUtil.postBody(ip,"purchase/sugarfactorysubsidys/saveoOpinion", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<SubsidyPublicity>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<SubsidyPublicity>> result) {
                if (result.isSuccess()) {
                    ToastUtil.toast(mActivity,result.getMsg());
                    // The screen closes only on success, so after a failure the typed reason stays
                    // in place for a retry.
                    finish();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subsidy_appeal;
    }
}
