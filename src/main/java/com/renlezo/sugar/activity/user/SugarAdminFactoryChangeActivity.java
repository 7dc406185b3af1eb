/*
 * Lets a user pick a sugar factory from a list screen and submit it as their new factory. The
 * picked factory comes back through onActivityResult under request code 300 and is stored as the
 * tag of tvFactoryName. That tag is the shared state: the submit button does nothing until it is
 * set, and trySubmit reads the factory id from it. On a successful reply, the returned user info
 * replaces the one held by LoginUserMgr and the app returns to the main screen.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.SugarFactory;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class SugarAdminFactoryChangeActivity extends BaseAppActivity {
    @BindView(R.id.tv_reg_factory_name)
    TextView tvFactoryName;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "更换糖厂");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @OnClick({R.id.layout_reg_factory,R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Taps that XClickUtil flags as a quick repeat are dropped, so one tap opens one list or
        // sends one request.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_reg_factory:
                forward(FactoryListActivity.class, 300);
                break;
            case R.id.tv_bottom_btn:
                // The tag, not the displayed text, marks a factory as chosen. With no tag set, the
                // field's hint is shown as the prompt instead of submitting.
                if(StringUtils.isNull(tvFactoryName.getTag())) {
                    toasty(tvFactoryName.getHint().toString());
                    return;
                }
                trySubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 must match the request code passed to forward above. The list screen is expected to
        // return the SugarFactory under the "factory" extra.
        if (resultCode == RESULT_OK && requestCode == 300) {
            SugarFactory factory = (SugarFactory) data.getSerializableExtra("factory");
            tvFactoryName.setTag(factory);
            tvFactoryName.setText(factory.getCompanyName());
        }
    }

    private void trySubmit() {
        showDialog();
        Map<String, Object> params = new HashMap<>(1);
        // The tag holds a SugarFactory because onActivityResult sets nothing else there, and
        // onBtnClick checked it before calling. The body carries only this one id, hence the map's
        // capacity of 1.
        params.put("factoryId", ((SugarFactory) tvFactoryName.getTag()).getId());
        HttpUtil.post("https://203.0.113.10:28687/", "share/changeFactory", params, new ApiSubscriberCallBack<HttpResult<LoginUserInfo>>() {
            @Override
            public void onOk(HttpResult<LoginUserInfo> result) {
                closeDialog();
                if (result.isSuccess()) {
                    // Replacing the cached user info means later screens reading LoginUserMgr see
                    // the server's updated record.
                    LoginUserMgr.getInstance().setUserInfo(result.getData());

                    toasty("更换成功，请耐心等待审核");
                    //返回首页
                    goMain();
                } else {
                    // Only a successful reply leads to goMain; any other result is handed to
                    // handleHttpResp.
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError("share/changeFactory", ex);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_sugar_admin_factory_change;
    }
}
