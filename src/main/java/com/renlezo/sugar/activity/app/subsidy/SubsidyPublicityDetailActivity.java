/*
 * Shows one subsidy publicity notice received in the intent extra "data": its name, category and
 * creation date in text views, and its description in a web view. open is the way in, since it
 * packs the item under that key. When the extra is missing, an empty SubsidyPublicity is used so
 * that the same setters run with empty values.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.widgets.NoScrollWebView;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.SubsidyPublicity;

/**
 * 补贴公示
 */

public class SubsidyPublicityDetailActivity extends BaseAppActivity {


    @BindView(R.id.wv_publicity_content)
    NoScrollWebView wbContent;


    public static void open(BaseActivity activity, SubsidyPublicity item) {
        Intent intent = new Intent(activity, SubsidyPublicityDetailActivity.class);
        intent.putExtra("data", item);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "公示详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubsidyPublicity obj = (SubsidyPublicity) getIntentSerializable("data");
        if (StringUtils.isNull(obj)) {
            obj = new SubsidyPublicity();
        }
        addTextViewByIdAndStr(R.id.tv_publicity_title, obj.getName());
        addTextViewByIdAndStr(R.id.tv_publicity_category, obj.getSubsidizeCategoryName());
        // Only the first ten characters of the creation time are shown; an empty value shows a
        // blank field.
        addTextViewByIdAndStr(R.id.tv_publicity_time, StringUtils.isNotEmpty(obj.getCreateTime()) ? obj.getCreateTime().substring(0, 10) : "");
        AppUtil.setUpWebView(this, wbContent, obj.getDescription());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subsidy_publicity_detail;
    }
}
