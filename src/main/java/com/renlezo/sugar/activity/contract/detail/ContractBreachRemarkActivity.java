/*
 * Static screen with a fixed title; all of its content comes from the layout, and it reads no
 * intent data.
 */
package com.renlezo.sugar.activity.contract.detail;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

public class ContractBreachRemarkActivity extends BaseAppActivity {

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"违约责任说明");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_breach_remark;
    }
}
