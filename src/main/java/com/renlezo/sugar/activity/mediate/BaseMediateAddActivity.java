/*
 * Collects a complaint (category, title, reason, photos) for the logged-in user and posts it as
 * one JSON payload to the mediation service. onCreate builds the category choices from the user's
 * roles. The shared click handler either opens the category picker or, for the bottom button,
 * checks the three common fields and then the subclass check before trySubmit runs. Subclasses add
 * fields through getParams_2, add validation through getCheckInputFieldMsg and react to a new
 * category through onMediateTypeChange. One guid, fixed for the life of the screen, keys both the
 * uploaded photos and the submitted record.
 */
package com.renlezo.sugar.activity.mediate;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.mediate.MediateUpdateFileResult;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.http.MediateHttpResult;
import com.renlezo.sugar.utils.MediateService;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 地头调解添加
 */

public abstract class BaseMediateAddActivity extends BaseUploadMutilPhotoActivity {
    @BindView(R.id.tv_mediate_category)
    TextView tvType;
    @BindView(R.id.et_mediate_title)
    EditText etTitle;

    @BindView(R.id.et_mediate_reason)
    EditText etReason;

    /**
     * Picker entries built in onCreate; each item uses the category text as both label and value,
     * so the picked value can be written straight into tvType.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> typeList = new ArrayList<>();

    //本次操作的调解guid
    private final String mediateGuid = "app_android_" + new Random().nextInt(1000) + System.currentTimeMillis();

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "发起申诉");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Roles are checked independently, so a user holding several roles sees all of their
        // categories in this order; a user with none of the roles gets an empty picker.
        List<String> types = new ArrayList<>();

        if (UserService.isFactoryRole()) {
            types.add("一地多签");
            types.add("甘蔗外流");
            types.add("种植品种不符");
        }

        if (UserService.isFarmerRole()) {
            types.add("蔗款兑付");
            types.add("地块属主判定");
            types.add("砍收不合理");
            types.add("运蔗不合理");
        }

        if (UserService.isGovRole()) {
            types.add("地块重叠");
        }

        for (String type : types) {
            typeList.add(new ActionSheetRowPicker.ListItem(type, type));
        }
        updatePhotoLayoutUI();
    }

    @OnClick({R.id.layout_mediate_category, R.id.tv_bottom_btn})
    public void onCommonBtnClick(View v) {
        // A rapid second tap is ignored, which keeps one gesture from opening two pickers or
        // starting two submissions.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_mediate_category:
                new ActionSheetRowPicker.DialogBuilder(this)
                        .setTitle("申诉类型")
                        .addDatas(typeList)
                        .setActionSheetRowPickerListener(items -> {
                            // Only the first selected item is used; an empty selection leaves the
                            // current category in place and does not call onMediateTypeChange.
                            if (StringUtils.isNotEmpty(items)) {
                                tvType.setText((String) items.get(0));
                                onMediateTypeChange();
                            }
                        })
                        .create();
                break;
            case R.id.tv_bottom_btn:
                // Checks run in the order category, title, reason, then the subclass check. The
                // first empty field stops the submit and its hint is shown as the message, so each
                // hint must read as a prompt.
                if (StringUtils.isEmpty(tvType.getText().toString())) {
                    toasty(tvType.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etTitle.getText().toString())) {
                    toasty(etTitle.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etReason.getText().toString())) {
                    toasty(etReason.getHint().toString());
                    return;
                }

                // Any non-empty message from the subclass blocks submission and is shown to the
                // user.
                String checkMsg = getCheckInputFieldMsg();
                if (StringUtils.isNotEmpty(checkMsg)) {
                    toasty(checkMsg);
                    return;
                }

                trySubmit();
                break;
            default:
        }
    }

    /**
     * Shows the progress dialog, merges the subclass fields with the common fields and posts them
     * as a JSON string under the single form key "params". On success it hands RESULT_OK back to
     * the caller and leaves the screen; a server-side failure goes to handleMediateHttpResp and a
     * request error goes to handleHttpError.
     */
    protected void trySubmit() {
        showDialog();

        JSONObject params = getParams_2();
        // A subclass may return null when it has no extra fields; an empty object is used instead.
        if (params == null) {
            params = new JSONObject();
        }

        //公共参数
        params.put("rowguid", mediateGuid);
        params.put("type", tvType.getText().toString());
        params.put("title", etTitle.getText().toString());
        params.put("content", etReason.getText().toString());

        LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
        params.put("userid", Long.valueOf(userInfo.getId()));
        params.put("creator", userInfo.getNickname());
        params.put("creatoridcard", userInfo.getIdCard());
        params.put("creatormobile", userInfo.getPhone());
        // Creation time comes from the device clock, at second precision, in the default time
        // zone.
        params.put("createtime", DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

        // The initiator type follows the first matching role in the order factory, farmer,
        // government, so a multi-role user is sent as the first match; a user with none of these
        // roles sends no initiatortype.
        if (UserService.isFactoryRole()) {
            params.put("initiatortype", 1);
        } else if (UserService.isFarmerRole()) {
            params.put("initiatortype", 2);
        } else if (UserService.isGovRole()) {
            params.put("initiatortype", 3);
        }

        HashMap<String, Object> reqData = new HashMap<>();
        reqData.put("params", params.toJSONString());
        ALog.e(params.toJSONString());
        HttpUtil.post("http://203.0.113.10:8050/oarest9/rest/", "oagxh/threelvmediate_addinfo_v7", reqData, new ApiSubscriberCallBack<MediateHttpResult>() {

            @Override
            public void onOk(MediateHttpResult data) {
                closeDialog();
                if (data.isSuccess()) {
                    toasty("提交成功");
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleMediateHttpResp(data);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("oagxh/threelvmediate_addinfo_v7", e);
            }
        });
    }

    protected abstract JSONObject getParams_2();

    protected abstract String getCheckInputFieldMsg();

    @Override
    protected LinearLayout getPhotoLayout() {
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_mediate_photos);
    }

    @Override
    protected void tryUploadPhoto(File file) {
        uploadPhotos.add(new UploadResult(file.getPath()));
        updatePhotoLayoutUI();
        MediateService.uploadFile(this, mediateGuid, file, data -> {
            MediateUpdateFileResult result = (MediateUpdateFileResult) data;
        });
    }

    protected abstract void onMediateTypeChange();
}
