/*
 * Lets a government role complete a profile with a name, ID number, work area, front and back ID
 * card photos and work certificate photos, all posted to user/addGovernment. The roleCode extra
 * sets how deep the SSQPicker area choice must go, and for "sugarOffice" the area row is hidden
 * and filled with a fixed text. A picked ID photo returns through onActivityResult, where it is
 * previewed and then uploaded. The returned path is stored as the image's view_tag tag, which
 * onBtnClick treats as the upload marker. Once every local check passes, the number goes to
 * tryValidIdCardNo, and trySubmitProfile sends everything and stores the returned token and user.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.user.GovUser;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.IdCardVerify;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.SSQPicker;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class GovProfileUpdateActivity extends BaseProfileUpdateActivity {

    @BindView(R.id.et_reg_name)
    EditText etUserName;

    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;

    @BindView(R.id.tv_reg_work_area)
    TextView tvWorkArea;
    /**
     * Levels from the last accepted pick, all set together in the picker callback. They stay null
     * until then, and town and hamlet may remain null when the pick depth does not require them.
     */
    private SSQPicker.SSQItem province;
    private SSQPicker.SSQItem city;
    private SSQPicker.SSQItem county;
    private SSQPicker.SSQItem town;
    private SSQPicker.SSQItem hamlet;

    /**
     * Each image's view_tag tag holds the uploaded file's path, and null means no finished upload,
     * which blocks submission.
     */
    @BindView(R.id.iv_reg_idcard_front)
    ImageView ivIdCardFront;
    @BindView(R.id.iv_reg_idcard_back)
    ImageView ivIdCardBack;

    /**
     * Request codes that let onActivityResult tell the front and back photo picks apart.
     */
    private final int FLAG_PICK_ID_CARD_FRONT_PHOTO = 101;
    private final int FLAG_PICK_ID_CARD_BACK_PHOTO = 102;

    /**
     * roleCode is read through getRoleCode for the area rules and is mapped to a role id by
     * UserService on submit.
     */
    public static void open(BaseAppActivity mActivity, String roleCode) {
        Intent intent = new Intent(mActivity, GovProfileUpdateActivity.class);
        intent.putExtra("roleCode", roleCode);
        mActivity.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_gov_profile_update;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For "sugarOffice" the area row is hidden and cannot be tapped, so it is pre-filled to
        // let the empty-area check pass. trySubmitProfile then sends a fixed province id, since no
        // pick is ever made.
        if("sugarOffice".equals(getRoleCode())) {
            hideViewId(R.id.layout_reg_work_area, true);
            tvWorkArea.setText("广西");
        }

        updatePhotoLayoutUI();
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        // Supplies the container for the work certificate photos to the base class, whereas the
        // farmer screen returns null here.
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_reg_certificate_photos);
    }

    @OnClick({ R.id.tv_bottom_btn, R.id.layout_reg_work_area,
                 R.id.iv_reg_idcard_front, R.id.iv_reg_idcard_front_remove_btn,
                 R.id.iv_reg_idcard_back, R.id.iv_reg_idcard_back_remove_btn})
    public void onBtnClick(final View v) {
        if(XClickUtil.isFastDoubleClick(v)) {
            return ;
        }

        switch(v.getId()) {
            case R.id.tv_bottom_btn: {
                // Checks run top to bottom and stop at the first failure, so the user is prompted
                // for one missing item at a time, and empty text fields show their own hint.
                if(StringUtils.isEmpty(etUserName.getText().toString())) {
                    toasty(etUserName.getHint().toString());
                    return;
                }
                if(StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                    toasty(etIdCardNo.getHint().toString());
                    return;
                }
                IdCardVerify idCardVerify = new IdCardVerify();
                if(!idCardVerify.verifyIdCard(etIdCardNo.getText().toString())) {
                    toasty("身份证格式错误");
                    return;
                }
                if(StringUtils.isEmpty(tvWorkArea.getText().toString())) {
                    toasty(tvWorkArea.getHint().toString());
                    return;
                }
                // The tag is set only once the upload returns a result, so a photo that is still
                // uploading, or has been removed, fails this check.
                if(StringUtils.isNull(ivIdCardFront.getTag(R.id.view_tag))) {
                    toasty("请上传身份证正面照片");
                    return;
                }
                if(StringUtils.isNull(ivIdCardBack.getTag(R.id.view_tag))) {
                    toasty("请上传身份证反面照片");
                    return;
                }
                // Work certificate photos come from the base class, and an empty URL string means
                // none were uploaded.
                if(StringUtils.isEmpty(getUploadPhotoUrls())) {
                    toasty("请上传工作证明");
                    return;
                }

                // Reached only when every field and photo is present, which trySubmitProfile
                // relies on when it reads the two image tags.
                tryValidIdCardNo(etIdCardNo.getText().toString());
                break;
            }
            case R.id.layout_reg_work_area: {
                // Pick depth follows the role: hamlet roles must choose down to hamlet, town roles
                // down to town, and every other role down to county.
                SSQPicker.PickFlag pickFlag = SSQPicker.PickFlag.County;
                if("hamlet".equals(getRoleCode())) { // 屯级
                    pickFlag = SSQPicker.PickFlag.Hamlet;
                }
                else if("town".equals(getRoleCode())) { // 镇级
                    pickFlag = SSQPicker.PickFlag.Town;
                }
                // A final copy is needed because pickFlag is reassigned above, and the listener
                // lambda can only capture effectively final locals.
                final SSQPicker.PickFlag pf = pickFlag;
                new SSQPicker.DialogBuilder(mActivity)
                        .setTitle("选择地区")
                        .setPickFlag(pickFlag)
                        .setProvinceFixed(true)
                        .setSSQPickerListener( (province, city, county, town, hamlet) -> {
                            // An incomplete pick is ignored, leaving the earlier selection and
                            // text in place.
                            if(checkFlag(pf, province, city, county, town, hamlet)) {
                                this.province = province;
                                this.city = city;
                                this.county = county;
                                this.town = town;
                                this.hamlet = hamlet;
                                // Province is left out of the text, so city A, county B, town C
                                // and no hamlet give the text ABC.
                                String workArea = String.format("%s%s", city.getName(), this.county.getName());
                                if(StringUtils.isNotNull(this.town)) {
                                    workArea += this.town.getName();
                                }
                                if(StringUtils.isNotNull(this.hamlet)) {
                                    workArea += this.hamlet.getName();
                                }
                                tvWorkArea.setText(workArea);
                            }
                        })
                        .create();
                break;
            }
            case R.id.iv_reg_idcard_front: {
                pickOnePhoto(FLAG_PICK_ID_CARD_FRONT_PHOTO);
                break;
            }
            case R.id.iv_reg_idcard_back: {
                pickOnePhoto(FLAG_PICK_ID_CARD_BACK_PHOTO);
                break;
            }
            case R.id.iv_reg_idcard_front_remove_btn: {
                // Clearing the tag resets the front photo to its placeholder and makes the submit
                // check fail until a new upload finishes.
                ivIdCardFront.setImageResource(R.mipmap.btn_upload_idcard_front);
                ivIdCardFront.setTag(R.id.view_tag, null);
                hideViewId(R.id.iv_reg_idcard_front_remove_btn, true);
                break;
            }
            case R.id.iv_reg_idcard_back_remove_btn: {
                ivIdCardBack.setImageResource(R.mipmap.btn_upload_idcard_back);
                ivIdCardBack.setTag(R.id.view_tag, null);
                hideViewId(R.id.iv_reg_idcard_back_remove_btn, true);
                break;
            }
        }
    }

    /**
     * Returns whether the pick has every level the depth requires. County needs province, city and
     * county, Town adds town, and any other flag, such as Hamlet, needs all five. For example, a
     * Town pick with a null town returns false.
     */
    private boolean checkFlag(SSQPicker.PickFlag pickFlag, SSQPicker.SSQItem p, SSQPicker.SSQItem c, SSQPicker.SSQItem a,
                               SSQPicker.SSQItem t, SSQPicker.SSQItem v) {
        if(pickFlag == SSQPicker.PickFlag.County) {
            return StringUtils.isNotNull(p) && StringUtils.isNotNull(c) && StringUtils.isNotNull(a);
        } else if(pickFlag == SSQPicker.PickFlag.Town) {
            return StringUtils.isNotNull(p) && StringUtils.isNotNull(c) && StringUtils.isNotNull(a) &&
                    StringUtils.isNotNull(t);
        } else {
            return StringUtils.isNotNull(p) && StringUtils.isNotNull(c) && StringUtils.isNotNull(a) &&
                    StringUtils.isNotNull(t) && StringUtils.isNotNull(v);
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current image and tag unchanged.
        if(resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case FLAG_PICK_ID_CARD_FRONT_PHOTO: {
                // The preview appears at once from the local file, but the tag is written only
                // when the upload callback gets a non-null result, so submission waits for the
                // upload to finish.
                getPickPhotoFile(data, file -> {
                    showViewById(R.id.iv_reg_idcard_front_remove_btn);
                    GlideUtil.loadRoundImage(mActivity, file.getPath(), R.mipmap.btn_upload_idcard_front, 2, ivIdCardFront);
                    AppService.uploadFile((BaseAppActivity) mActivity, file, result -> {
                        if(StringUtils.isNotNull(result)) {
                            // The path stored here is what trySubmitProfile sends as
                            // idCardFrontPic.
                            ivIdCardFront.setTag(R.id.view_tag, ((UploadResult)result).getPath());
                        }
                    });
                });
                break;
            }
            case FLAG_PICK_ID_CARD_BACK_PHOTO: {
                getPickPhotoFile(data, file -> {
                    showViewById(R.id.iv_reg_idcard_back_remove_btn);
                    GlideUtil.loadRoundImage(mActivity, file.getPath(), R.mipmap.btn_upload_idcard_back, 2, ivIdCardBack);
                    AppService.uploadFile((BaseAppActivity) mActivity, file, result -> {
                        if(StringUtils.isNotNull(result)) {
                            // Sent as idCardPic on submit.
                            ivIdCardBack.setTag(R.id.view_tag, ((UploadResult)result).getPath());
                        }
                    });
                });
                break;
            }
        }

    }

    private String getRoleCode() {
        return getIntentString("roleCode");
    }

    /**
     * Builds the request from the form and the picker state, and expects both image tags to be
     * non-null, as onBtnClick ensures before it calls tryValidIdCardNo.
     */
    @Override
    public void trySubmitProfile() {
        showDialog();

        JSONObject json = new JSONObject();
        json.put("roleId", UserService.getAppRoleId(getIntentString("roleCode")));
        json.put("nickname", etUserName.getText().toString());
        json.put("phone", LoginUserMgr.getInstance().getUserInfo().getPhone());
        json.put("idCard", etIdCardNo.getText().toString());

        json.put("idCardFrontPic", ivIdCardFront.getTag(R.id.view_tag).toString());
        json.put("idCardPic", ivIdCardBack.getTag(R.id.view_tag).toString());

        // Province comes from the picker, and when no pick was made only a "sugarOffice" role gets
        // the fixed id. The other levels are sent only when present, so levels left null are
        // omitted from the body.
        if(StringUtils.isNotNull(province)) json.put("province", province.getId());
        else if("sugarOffice".equals(getRoleCode())) json.put("province", 47);
        if(StringUtils.isNotNull(city)) json.put("city", city.getId());
        if(StringUtils.isNotNull(county)) json.put("county", county.getId());
        if(StringUtils.isNotNull(town)) json.put("town", town.getId());
        if(StringUtils.isNotNull(hamlet)) json.put("hamlet", hamlet.getId());
        // fullArea is the displayed text, so it matches what the user saw, including the fixed
        // text for "sugarOffice".
        json.put("fullArea", tvWorkArea.getText().toString());
        json.put("certificateEmployment", getUploadPhotoUrls());

        ALog.i(json);
        RequestParams params = HttpUtil.requestParams("user/addGovernment");
        params.setBodyContent(JSONObject.toJSONString(json));
        params.setAsJsonContent(true);
        x.http().post(params,
                new ApiSubscriberCallBack<HttpResult<GovUser>>() {
                    @Override
                    public void onOk(HttpResult<GovUser> result) {
                        closeDialog();
                        if (result.isSuccess()) {
                            GovUser gu = result.getData();
                            // The new token and user replace the stored session before goMain.
                            LoginUserMgr.getInstance().setToken(gu.getToken());
                            LoginUserMgr.getInstance().setUserInfo(gu);

                            //处理成功
                            toasty("完善成功");
                            goMain();
                        }
                        else {
                            handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        handleHttpError("user/addGovernment", t);
                    }
                });
    }

}
