/*
 * Shows the about screen: a title, a QR code image fetched from a fixed address that
 * HostSetting.apply rewrites before loading, and the installed app version. The QR code image view
 * is filled in by the AboutActivity_ViewBinding class.
 */
package com.renlezo.sugar.activity.user.sys;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.beltatix.utils.AppUtil;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.HostSetting;

public class AboutActivity extends BaseAppActivity {

    @BindView(R.id.iv_app_qrcode)
    ImageView ivQrCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "关于我们");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String qrCodeUrl = "http://image.app-host.example/sugar/erweima.jpg";
        // The bundled app_qrcode image resource is passed alongside the remote address.
        GlideUtil.loadImage(this,HostSetting.apply(qrCodeUrl),R.mipmap.app_qrcode,ivQrCode);
        // Puts a v before the version name, so a version name of 1.2.0 shows as v1.2.0.
        addTextViewByIdAndStr(R.id.tv_app_version, String.format("v%s",AppUtil.getVersionName(this)));
    }
}
