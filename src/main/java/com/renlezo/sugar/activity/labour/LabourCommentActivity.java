/*
 * Collects a star score, text and optional photos for one labour posting and posts them as a JSON
 * evaluation. The rating listener stores the score and the submit button checks the score and
 * text. trySubmit sends the labour id, score, text and uploaded photo URLs, which come from the
 * photo-upload base activity. A success returns RESULT_OK to the caller that opened the screen
 * with request code 300.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.kaelli.niceratingbar.OnRatingChangedListener;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LabourCommentActivity extends BaseUploadMutilPhotoActivity implements OnRatingChangedListener {

    @BindView(R.id.rb_comment_score)
    NiceRatingBar ratingBar;

    @BindView(R.id.et_labour_comment_content)
    EditText etContent;

    /**
     * Stays 0 until the user picks a rating, and 0 is treated as no rating chosen.
     */
    private float score;

    public static void open(BaseAppActivity context, long labourId) {
        Intent intent = new Intent(context, LabourCommentActivity.class);
        intent.putExtra("labourId", labourId);
        // Opened for a result with request code 300, which the caller can match against RESULT_OK
        // on success.
        context.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_comment;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "劳务评价");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo area is drawn before any photo is chosen.
        updatePhotoLayoutUI();

        ratingBar.setOnRatingChangedListener(this);
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_labour_comment_photos);
    }

    @Override
    public void onRatingChanged(float v) {

        this.score = v;
    }

    @OnClick({R.id.tv_labour_comment_submit_btn})
    public void onBtnClick(View view) {

        // A tap that comes too quickly after the previous one is ignored.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }


        if (view.getId() == R.id.tv_labour_comment_submit_btn) {

            // Submission needs a nonzero score and nonblank text, and each check stops at the
            // first failure with a hint.
            if (score == 0) {
                toasty("'请选择评价分数'");
                return;
            }

            if (StringUtils.isEmpty(etContent.getText().toString())) {
                toasty("请输入评价内容");
                return;
            }

            trySubmit();
        }
    }

    public void trySubmit() {

        showDialog();


        JSONObject requestParams = new JSONObject();
        requestParams.put("labourId", getIntentLong("labourId"));
        requestParams.put("score", score);
        requestParams.put("content", etContent.getText().toString());
        // imgs holds the URLs of photos already uploaded through the base activity.
        requestParams.put("imgs", getUploadPhotoUrls());

        RequestParams params = HttpUtil.requestParams("https://203.0.113.10:28686/api/", "labourevaluate/add");
        // The body is sent as one JSON document, not as form fields.
        params.setBodyContent(JSONObject.toJSONString(requestParams));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult result) {

                closeDialog();

                if (result.isSuccess()) {

                    toasty("评价成功");

                    // Sets the result before goBack, so the caller receives RESULT_OK when the
                    // screen closes.
                    setResult(RESULT_OK);

                    goBack();

                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint name is passed along with the error.
                handleHttpError("labourevaluate/add", ex);
            }
        });

    }

}
