/*
 * Shows the logged-in user's avatar, role, nickname and phone, and lets the user change the avatar
 * or nickname. All displayed values come from the user info held by LoginUserMgr. A new nickname
 * is edited on EditTextActivity under request code 310 and reread from LoginUserMgr on return. A
 * new avatar is shown at once from the picked file and then uploaded; the returned path is set on
 * the user record, which is submitted through UserService.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.UserService;

import java.io.File;

public class UserProfileActivity extends BaseAppActivity {
    @BindView(R.id.iv_user_avatar)
    ImageView ivAvatar;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "账户管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateUI();
        // The cancel-account entry uses a plain listener rather than onBtnClick, so it has no
        // double-click check.
        findViewById(R.id.tv_cancel_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(CancelAccountActivity.class);
            }
        });
    }

    public void updateUI() {
        LoginUserInfo user = LoginUserMgr.getInstance().getUserInfo();
        AppUserRole role = UserService.getUserAppRole();
        //加载头像
        GlideUtil.loadImage(mActivity, user.getIcon(), R.mipmap.default_avatar, ivAvatar);

        // When UserService reports no app role, the role label falls back to "游客".
        addTextViewByIdAndStr(R.id.tv_profile_user_role, StringUtils.isNotNull(role) ? role.getRoleName() : "游客");
        mActivity.addTextViewByIdAndStr(R.id.tv_profile_user_name, user.getPetName());
        mActivity.addTextViewByIdAndStr(R.id.tv_profile_user_mobile, user.getPhone());
    }

    @OnClick({R.id.iv_user_avatar, R.id.layout_profile_user_name})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_user_avatar:
                // The picked image is handled in pickOnePhotoCallback below.
                pickOnePhoto();
                break;
            case R.id.layout_profile_user_name:
                // The current nickname is passed so the edit screen starts from it. 310 must match
                // the check in onActivityResult.
                EditTextActivity.open(UserProfileActivity.this,
                        310, LoginUserMgr.getInstance().getUserInfo().getPetName());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户昵称
        if (resultCode == RESULT_OK && requestCode == 310) {
            mActivity.addTextViewByIdAndStr(R.id.tv_profile_user_name,
                    LoginUserMgr.getInstance().getUserInfo().getPetName());
        }
    }

    @Override
    protected void pickOnePhotoCallback(File photoFile) {
        super.pickOnePhotoCallback(photoFile);

        //更新显示
        GlideUtil.loadImage(mActivity, photoFile.getPath(), R.mipmap.default_avatar, ivAvatar);

        //上传文件
        AppService.uploadFile(this, photoFile, (o) -> {
            // A null upload result skips saving, while the displayed image still shows the new
            // file.
            if (StringUtils.isNotNull(o)) {
                saveUserAvatar(((UploadResult) o).getPath());
            }
        });
    }

    /**
     * 更新用户头像
     */
    private void saveUserAvatar(String avatarUrl) {
        LoginUserInfo user = LoginUserMgr.getInstance().getUserInfo();
        // The uploaded path is set as the icon on the user record, and the whole record is then
        // sent through UserService.submitUserProfile.
        user.setIcon(avatarUrl);

        UserService.submitUserProfile(this, user, (o) -> {
            // The success message appears only when submitUserProfile invokes its callback.
            toasty("上传成功");
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_profile;
    }
}
