/*
 * Form for creating or editing a Publicity with a name, content and photos, whose uploading is
 * handled by BaseUploadMutilPhotoActivity. When an existing item is passed in, onCreate fills the
 * fields and rebuilds uploadPhotos from its stored image ids before drawing the photo layout. The
 * bottom button validates the form. trySubmit then posts a JSON body to publicity/update when the
 * item has a positive id, or to publicity/add otherwise. A successful submit sets RESULT_OK and
 * closes the screen, which its caller started with request code 300.
 */
package com.renlezo.sugar.activity.app.publicity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.Publicity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublicityEditActivity extends BaseUploadMutilPhotoActivity {

    @BindView(R.id.et_publicity_name)
    EditText etName;
    @BindView(R.id.et_publicity_content)
    EditText etContent;

    private Publicity data;

    /**
     * Opens the form empty, so the submit goes to publicity/add.
     */
    public static void open(BaseAppActivity activity) {
        open(activity , null);
    }

    public static void open(BaseAppActivity activity , Publicity data) {
        Intent intent = new Intent(activity , PublicityEditActivity.class);
        intent.putExtra("data" , data);
        // Request code 300 is the code PublicityListActivity checks in onActivityResult to reload
        // after a save.
        activity.forward(intent , 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publicity_edit;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt , "公示上传");
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return (LinearLayout) ViewFindUtils.find(this , R.id.layout_publicity_photos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (Publicity) getIntentSerializable("data");
        if (StringUtils.isNotNull(data)) {
            etName.setText(data.getName());
            etContent.setText(data.getContent());

            // img holds comma-separated ids, and each one becomes an UploadResult. Its URL comes
            // from showImg at the same index when that list is long enough, so ids "a,b,c" with
            // two URLs leave the third without a URL.
            String[] ids = data.getImg().split(",");
            if (StringUtils.isNotNull(ids)) {
                for (int i = 0; i < ids.length; i++) {
                    UploadResult result = new UploadResult(ids[i]);
                    if (StringUtils.isNotEmpty(data.getShowImg()) && i < data.getShowImg().size()) {
                        result.setUrl(data.getShowImg().get(i));
                    }
                    uploadPhotos.add(result);
                }
            }
        }
        // Runs whether or not data was passed, so the photo area is drawn for a new item too.
        updatePhotoLayoutUI();
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_bottom_btn) {
            // Checks run in the order name, content, photos and stop at the first failure, showing
            // that field's hint text as the message.
            if (StringUtils.isEmpty(etName.getText().toString())) {
                toasty(etName.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(etContent.getText().toString())) {
                toasty(etContent.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(getUploadPhotoUrls())) {
                toasty("请上传公示文件");
                return;
            }
            trySubmit();
        }
    }

    public void trySubmit() {
        showDialog();
        JSONObject data = new JSONObject();
        // An id of 0 or less counts as new: no id is sent and the add endpoint is used.
        if (StringUtils.isNotNull(this.data) && this.data.getId() > 0l) {
            data.put("id" , this.data.getId());
        }
        data.put("content" , this.etContent.getText().toString());
        data.put("name" , this.etName.getText().toString());
        data.put("img" , getUploadPhotoUrls());
        ALog.e(data);
        String url;
        if (StringUtils.isNotNull(this.data) && this.data.getId() > 0l) {
            url = "publicity/update";
        } else {
            url = "publicity/add";
        }
        RequestParams params = HttpUtil.requestParams(url);
        // Sent as a JSON request body through xUtils rather than as form parameters.
        params.setBodyContent(JSONObject.toJSONString(data));
        params.setAsJsonContent(true);
        x.http().post(params , new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty("提交成功");
                    // Setting RESULT_OK before goBack lets the list screen reload.
                    setResult(Activity.RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError(url , ex);
            }
        });
    }
}
