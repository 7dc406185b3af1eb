/*
 * Shows the credit record of the logged-in user's sugar factory, requested as type 2, with a
 * refresh button and an appeal button in the title bar. The creditInfo field is shared state:
 * updateCreditInfo writes it, and canAppeal and the appeal click read it. onCreate draws
 * placeholders first and then fetches. Each update reruns initNaviHeadView so the appeal button
 * can appear once data arrives.
 */
package com.renlezo.sugar.activity.user.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.beltatix.base.BaseActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.CreditInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

public class CreditFactoryActivity extends BaseAppActivity {

    public static void open(BaseActivity activity, long userId) {
        Intent intent = new Intent(activity, CreditFactoryActivity.class);
        intent.putExtra("userId", userId);
        activity.forward(intent);
    }

    /**
     * Stays null until a fetch returns a record, so the appeal button stays off while it is null.
     */
    private CreditInfo creditInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_credit_factory;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "企业征信");
        // The appeal text button replaces the right image button only when canAppeal holds.
        if (canAppeal()) {
            hideViewId(R.id.navi_right_img_btn, true);
            showViewById(R.id.navi_right_txt_btn);
            addTextViewByIdAndStr(R.id.navi_right_txt_btn, "申诉");
        }
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // The check runs again at click time, so creditInfo is non-null when its id is passed to
        // the appeal screen.
        if (canAppeal()) {
            CreditAppealActivity.open(this, creditInfo.getId());
        }
    }

    /**
     * Every part must hold: the account is audited, authStatus is 1, a record is loaded, and its
     * score is present and above zero. For example, a score of 0 or null gives false.
     */
    private boolean canAppeal() {
        return LoginUserMgr.getInstance().getUserInfo().isAudit() && LoginUserMgr.getInstance().getUserInfo().getAuthStatus() == 1 &&
                StringUtils.isNotNull(creditInfo) && StringUtils.isNotNull(creditInfo.getSourceScore()) && creditInfo.getSourceScore() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null renders empty labels and a "-" score before the network answers.
        updateCreditInfo(null);
        fetchCreditInfo();
    }

    @OnClick({R.id.tv_credit_refresh_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_credit_refresh_btn) {
            fetchCreditInfo();
        }
    }

    private void fetchCreditInfo() {
        // With no sugar factory id, no request is made and the placeholders remain.
        if (StringUtils.isNotNull(LoginUserMgr.getInstance().getUserInfo().getSugarFactoryId()))
            UserService.getCreditInfo(this, 2, LoginUserMgr.getInstance().getUserInfo().getSugarFactoryId(), obj->{
                updateCreditInfo((CreditInfo) obj);
            });
    }

    private void updateCreditInfo(CreditInfo creditInfo) {
        // The field keeps the real value, even null, while the local variable may become an empty
        // object used only for display, so canAppeal still sees null.
        this.creditInfo = creditInfo;
        if (StringUtils.isNull(creditInfo)) {
            creditInfo = new CreditInfo();
        }
        addTextViewByIdAndStr(R.id.tv_factory_name, creditInfo.getSourceName());
        addTextViewByIdAndStr(R.id.tv_factory_credit_code, "统一社会信用代码："+creditInfo.getSourceIdCard());
        // A missing score shows "-" instead of the text "null".
        if (StringUtils.isNull(creditInfo.getSourceScore())) {
            addTextViewByIdAndStr(R.id.tv_credit_score, "-");
        }else {
            addTextViewByIdAndStr(R.id.tv_credit_score, String.valueOf(creditInfo.getSourceScore()));
        }
        addTextViewByIdAndStr(R.id.tv_credit_rating, creditInfo.getRatingName());
        // Recomputes the title bar so the appeal button reflects the new record.
        initNaviHeadView();
    }
}
