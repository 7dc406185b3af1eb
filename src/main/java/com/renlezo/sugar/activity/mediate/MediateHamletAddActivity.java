/*
 * Hamlet-level version of the mediation add form, giving BaseMediateAddActivity its own input
 * check and extra request fields. On create it asks AppService for the parent area of the
 * logged-in user's area and keeps the answer in town. Complaint objects are edited in
 * MediateComplaintObjectActivity, and their JSON array string is kept as the tag of tvAppealObj.
 * getCheckInputFieldMsg returns null only when both are present, and getParams_2 reads both
 * without null checks.
 */
package com.renlezo.sugar.activity.mediate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.widgets.SSQPicker;

public class MediateHamletAddActivity extends BaseMediateAddActivity {

    @BindView(R.id.tv_mediate_appeal_object)
    TextView tvAppealObj;

    private SSQPicker.SSQItem town;//从服务器获取的上级行政区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent area arrives through a callback, so until it does, the input check reports
        // the missing area.
        AppService.getAreaParent(this, LoginUserMgr.getInstance().getUserInfo().getAreaId(), dataId -> town = (SSQPicker.SSQItem) dataId);
    }

    @Override
    protected void onMediateTypeChange() {
    }

    @Override
    protected String getCheckInputFieldMsg() {
        if (town == null) {
            return "未获取到上一级行政区域";
        }

        if (StringUtils.isNull(tvAppealObj.getTag())) {
            return "请设置申诉对象";
        }
        return null;
    }

    @Override
    protected JSONObject getParams_2() {
        JSONObject params = new JSONObject();
        //行政区域编码
        params.put("areacode", Long.valueOf(town.getId()));
        //行政区域中文名称
        params.put("area", town.getName());
        //申诉对象（申诉对象信息、地块编号）
        params.put("complaintobject", JSON.parseArray(tvAppealObj.getTag().toString()));

        return params;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mediate_add_hamlet;
    }

    @OnClick({R.id.tv_mediate_appeal_object})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        if (view.getId() == R.id.tv_mediate_appeal_object) {//点击设置申诉对象

            // The current tag is passed so earlier entries reopen for editing. An empty string
            // makes the child screen start with one blank row.
            String txt = StringUtils.isNotNull(tvAppealObj.getTag()) ? tvAppealObj.getTag().toString() : "";
            MediateComplaintObjectActivity.open(this, txt);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 395 && resultCode == RESULT_OK) {//申诉对象返回
            // This reads the String the child put under "appealObjs", which getSerializableExtra
            // returns because String is Serializable.
            String appealObjs = (String) data.getSerializableExtra("appealObjs");
            tvAppealObj.setTag(appealObjs);
            // The text only marks the field as set; the data itself lives in the tag.
            tvAppealObj.setText("已设置");
        }

    }
}
