/*
 * Lets a merchant enter or edit their store profile, on top of the shared profile-update base
 * screen. onCreate loads merchant types asynchronously and, in update mode with a stored store id,
 * also fetches the existing store record. Both callbacks call updateMerchantUI, which fills the
 * form only once the store record is present. Choosing a merchant type builds input rows for that
 * type's own fields; their values live in JSONObjects held in merchantTypeFieldMap, and each
 * keystroke writes into those objects. Picked photos are recorded as view tags, which the submit
 * button checks before trySubmitProfile posts one JSON body to store/save or store/update.
 */
package com.renlezo.sugar.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.bean.user.MerchantType;
import com.renlezo.sugar.bean.user.MerchantUser;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.IdCardVerify;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc 商家基本信息填写/修改
 */
public class MerchantProfileUpdateActivity extends BaseProfileUpdateActivity {

    @BindView(R.id.et_reg_merchant_user)
    EditText etContactName;//联系人
    @BindView(R.id.et_reg_merchant_name)
    EditText etMerchantName;//商户名称
    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;//身份证号
    @BindView(R.id.et_reg_merchant_bank_card_no)
    EditText etBankCardNo;//结算银行卡号
    @BindView(R.id.et_reg_merchant_shop_name)
    EditText etShopName;//店铺名称
    @BindView(R.id.et_reg_address)
    EditText etAddress;//详细地址
    @BindView(R.id.et_reg_merchant_open_bank)
    EditText etOpenBank;//开户行
    @BindView(R.id.tv_reg_merchant_category)
    TextView tvMerchantType;//商家类型
    @BindView(R.id.tv_reg_merchant_ssq)
    TextView tvSSQ;//省市区
    @BindView(R.id.iv_reg_merchant_idcard_front)
    ImageView ivIdCardFront;
    @BindView(R.id.iv_reg_merchant_idcard_back)
    ImageView ivIdCardBack;
    @BindView(R.id.iv_reg_merchant_shop_logo)
    ImageView ivLogo;
    @BindView(R.id.layout_reg_merchant_type_fields)
    LinearLayout layoutTypeFields;

    /**
     * Region selection, set either from the loaded store record or from the region picker. The
     * second constructor argument is the parent's id: 0 for a province, the province id for a
     * city, the city id for a county.
     */
    private SSQPicker.SSQItem province;
    private SSQPicker.SSQItem city;
    private SSQPicker.SSQItem county;
    /**
     * Filled asynchronously in onCreate. It stays empty until merchant types arrive, and while it
     * is empty the type picker refuses to open.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> merchantTypeList;
    /**
     * Maps each dynamic field name to the JSONObject that holds its value under that same name,
     * plus "fieldRequired". It stays null until a type with fields is shown; while it is null,
     * submit skips the field checks and sends no fieldVal.
     */
    private Map<String, JSONObject> merchantTypeFieldMap;

    /**
     * Holds the existing store record, which is loaded only in update mode; on the create path it
     * stays null.
     */
    private MerchantUser merchant;

    /**
     * Request codes for pickOnePhoto, matched again in onActivityResult to decide which image view
     * receives the photo.
     */
    private final int FLAG_PICK_ID_CARD_FRONT_PHOTO = 101;
    private final int FLAG_PICK_ID_CARD_BACK_PHOTO = 102;
    private final int FLAG_PICK_SHOP_LOGO = 103;

    public static void open(BaseAppActivity activity, long roleId) {
        open(activity, roleId, false);
    }

    /**
     * The role id and update flag travel as intent extras. Later code reads "update" to choose
     * between prefilling the form, the submit path and the endpoint.
     */
    public static void open(BaseAppActivity activity, long roleId, boolean isUpdate) {
        Intent intent = new Intent(activity, MerchantProfileUpdateActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("update", isUpdate);
        activity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        merchantTypeList = new ArrayList<>();

        // The list is filled first and updateMerchantUI is called afterwards. If the store record
        // arrived before the types, this second run is what resolves the saved type id to its
        // label.
        AppService.getMerchantType(this, data -> {
            for (MerchantType merchantType : (List<MerchantType>) (List) data) {
                merchantTypeList.add(new ActionSheetRowPicker.ListItem(merchantType.getName(), merchantType));
            }
            updateMerchantUI();
        });

        //查询商家信息
        LoginUserInfo user = LoginUserMgr.getInstance().getUserInfo();
        // The existing store is fetched only when editing and the logged-in user already has a
        // positive store id; otherwise the form starts blank.
        if (getIntentBoolean("update") && user.getStoreId() > 0) {
            getMerchantInfo(user.getStoreId());
        }

        updatePhotoLayoutUI();
    }

    private void getMerchantInfo(long storeId) {
        showDialog();
        Map<String, Object> requestMap = new HashMap<>(1);
        requestMap.put("storeId", storeId);
        // On success the record is kept in merchant and the form is refilled. A failed result goes
        // to handleHttpResp, and a transport error goes to handleHttpError with the endpoint name.
        HttpUtil.post("store/getInfo", requestMap, new ApiSubscriberCallBack<HttpResult<MerchantUser>>() {
            @Override
            public void onOk(HttpResult<MerchantUser> result) {
                closeDialog();
                if (result.isSuccess()) {
                    merchant = result.getData();
                    updateMerchantUI();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("store/getInfo", e);
            }
        });
    }

    private void updateMerchantUI() {
        // Returns early until the store record exists, so the call from the merchant-type callback
        // does nothing on the create path.
        if (null == merchant) return;

        etMerchantName.setText(merchant.getName());
        etIdCardNo.setText(merchant.getIdCard());
        etShopName.setText(merchant.getStoreName());

        // Looks for the saved type id in the loaded type list. If the list is still empty, the
        // label stays blank until the type callback runs this method again.
        for (ActionSheetRowPicker.ListItem listItem : merchantTypeList) {
            MerchantType merchantType = (MerchantType) listItem.getValue();
            if (merchantType.getId() == merchant.getType()) {
                tvMerchantType.setText(merchantType.getName());
                tvMerchantType.setTag(merchantType);
                break;
            }
        }

        // Stored field values are a JSON array of objects such as
        // {"License":"123","fieldRequired":1}. Each object is given a "fieldName" equal to its
        // first key other than "fieldRequired", here "License", so it has the same shape as a
        // type's field definition.
        if (StringUtils.isNotEmpty(merchant.getFieldVal())) {
            JSONArray result = new JSONArray();
            JSONArray fieldValArr = JSON.parseArray(merchant.getFieldVal());
            for (int i = 0; fieldValArr != null && i < fieldValArr.size(); i++) {
                JSONObject obj = fieldValArr.getJSONObject(i);
                for (String key : obj.keySet()) {
                    if (!"fieldRequired".equals(key)) {
                        obj.put("fieldName", key);
                        break;
                    }
                }
                result.add(obj);
            }
            updateMerchantTypeFiledUI(result);
        }

        String ssqStr = "";
        // Address codes are stored as numeric strings and parsed to long. The label joins the
        // province, city and county names with no separator, for example "A" + "B" + "C" gives
        // "ABC".
        if (StringUtils.isNotEmpty(merchant.getAddressProvince())) {
            province = new SSQPicker.SSQItem(Long.parseLong(merchant.getAddressProvince()), 0, merchant.getProvinceName());
            ssqStr += StringUtils.isNotEmpty(province.getName()) ? province.getName() : "";
        }
        if (StringUtils.isNotEmpty(merchant.getAddressCity())) {
            city = new SSQPicker.SSQItem(Long.parseLong(merchant.getAddressCity()), Long.parseLong(merchant.getAddressProvince()), merchant.getCityName());
            ssqStr += StringUtils.isNotEmpty(city.getName()) ? city.getName() : "";
        }
        if (StringUtils.isNotEmpty(merchant.getAddressRegion())) {
            county = new SSQPicker.SSQItem(Long.parseLong(merchant.getAddressRegion()), Long.parseLong(merchant.getAddressCity()), merchant.getRegionName());
            ssqStr += StringUtils.isNotEmpty(county.getName()) ? county.getName() : "";
        }
        tvSSQ.setText(ssqStr);
        etAddress.setText(merchant.getAddressDetail());

        etContactName.setText(merchant.getContactName());
        etOpenBank.setText(merchant.getBankName());
        etBankCardNo.setText(merchant.getBankNum());

        // Each image view's tag mirrors the stored picture path, so an image already on the server
        // passes the submit check without being picked again.
        GlideUtil.loadRoundImage(mActivity, merchant.getIdCardFrontPic(), R.mipmap.btn_upload_idcard_front, 2, ivIdCardFront);
        ivIdCardFront.setTag(R.id.view_tag, merchant.getIdCardFrontPic());

        GlideUtil.loadRoundImage(mActivity, merchant.getIdCardPic(), R.mipmap.btn_upload_idcard_back, 2, ivIdCardBack);
        ivIdCardBack.setTag(R.id.view_tag, merchant.getIdCardPic());

        GlideUtil.loadRoundImage(mActivity, merchant.getLogo(), R.mipmap.upload_photo_btn, 2, ivLogo);
        ivLogo.setTag(R.id.view_tag, merchant.getLogo());

        // Existing business license paths are added to the inherited photo list, which
        // updatePhotoLayoutUI then renders.
        if (StringUtils.isNotEmpty(merchant.getBusinessLicenses())) {
            for (String path : merchant.getBusinessLicenses()) {
                uploadPhotos.add(new UploadResult(path));
            }
        }
        updatePhotoLayoutUI();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_merchant_profile_update;
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        // Returns the container for the certificate photo rows, looked up by id in this activity's
        // view.
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_reg_merchant_certificate_photos);
    }

    @OnClick({R.id.tv_bottom_btn,
            R.id.iv_reg_merchant_idcard_front,
            R.id.iv_reg_merchant_idcard_back,
            R.id.iv_reg_merchant_idcard_front_remove_btn,
            R.id.iv_reg_merchant_idcard_back_remove_btn,
            R.id.iv_reg_merchant_shop_logo,
            R.id.iv_reg_merchant_shop_logo_remove_btn,
            R.id.layout_reg_merchant_category,
            R.id.layout_reg_merchant_ssq
    })
    public void onBtnClick(View view) {
        // Fast repeated taps are dropped, so a double tap cannot open two pickers or send two
        // submissions.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_reg_merchant_idcard_front: {
                pickOnePhoto(FLAG_PICK_ID_CARD_FRONT_PHOTO);
            }
            break;
            case R.id.iv_reg_merchant_idcard_front_remove_btn: {
                // Removing a photo restores the placeholder and clears the tag. The submit check
                // then fails until a new photo is picked.
                ivIdCardFront.setImageResource(R.mipmap.btn_upload_idcard_front);
                ivIdCardFront.setTag(R.id.view_tag, null);
                hideViewId(R.id.iv_reg_merchant_idcard_front_remove_btn, true);
            }
            break;
            case R.id.iv_reg_merchant_idcard_back: {
                pickOnePhoto(FLAG_PICK_ID_CARD_BACK_PHOTO);
            }
            break;
            case R.id.iv_reg_merchant_idcard_back_remove_btn: {
                ivIdCardBack.setImageResource(R.mipmap.btn_upload_idcard_back);
                ivIdCardBack.setTag(R.id.view_tag, null);
                hideViewId(R.id.iv_reg_merchant_idcard_back_remove_btn, true);
            }
            break;
            case R.id.iv_reg_merchant_shop_logo: {
                pickOnePhoto(FLAG_PICK_SHOP_LOGO);
            }
            break;
            case R.id.iv_reg_merchant_shop_logo_remove_btn: {
                ivLogo.setImageResource(R.mipmap.upload_photo_btn);
                ivLogo.setTag(R.id.view_tag, null);
                hideViewId(R.id.iv_reg_merchant_shop_logo_remove_btn, true);
            }
            break;
            case R.id.layout_reg_merchant_category: {
                // Merchant types load asynchronously, so tapping before they arrive shows a
                // message instead of an empty picker.
                if (StringUtils.isEmpty(merchantTypeList)) {
                    toasty("未获取到商家类型数据");
                    return;
                }
                pickMerchantType();
            }
            break;
            case R.id.layout_reg_merchant_ssq: {
                new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区")
                        .setProvinceFixed(true)
                        .setSSQPickerListener((pv, pc, pa, sp, sr) -> {
                            // The choice is stored only if all three levels are chosen; otherwise
                            // the label is cleared and the earlier selection stays in the fields.
                            // The label shows only the city and county names, while addressArea
                            // sends all three.
                            if (StringUtils.isNotNull(pv) && StringUtils.isNotNull(pc) && StringUtils.isNotNull(pa)) {
                                MerchantProfileUpdateActivity.this.province = pv;
                                MerchantProfileUpdateActivity.this.city = pc;
                                MerchantProfileUpdateActivity.this.county = pa;
                                tvSSQ.setText(String.format("%s%s", city.getName(), county.getName()));
                            } else {
                                tvSSQ.setText("");
                            }
                        })
                        .create();
            }
            break;
            case R.id.tv_bottom_btn: {
                // Checks run in screen order and stop at the first failure. Most messages reuse
                // the empty input's hint text.
                if (StringUtils.isEmpty(etMerchantName.getText().toString())) {
                    toasty(etMerchantName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etShopName.getText().toString())) {
                    toasty(etShopName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                    toasty(etIdCardNo.getHint().toString());
                    return;
                }
                IdCardVerify iv = new IdCardVerify();
                if (!iv.verifyIdCard(etIdCardNo.getText().toString())) {
                    toasty("身份证格式错误");
                    return;
                }
                if (StringUtils.isNull(tvMerchantType.getTag())) {
                    toasty(tvMerchantType.getHint().toString());
                    return;
                }
                // A required field fails when the value stored under its own name is null or
                // empty. The TextWatcher in updateMerchantTypeFiledUI keeps that value in step
                // with the input box.
                if (StringUtils.isNotNull(merchantTypeFieldMap)) {
                    for (String key : merchantTypeFieldMap.keySet()) {
                        JSONObject tmp = merchantTypeFieldMap.get(key);
                        if (tmp.getInteger("fieldRequired") == 1 && StringUtils.isEmpty(tmp.getString(key))) {
                            toasty("请输入" + key);
                            return;
                        }
                    }
                }
                if (StringUtils.isEmpty(tvSSQ.getText().toString())) {
                    toasty(tvSSQ.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etAddress.getText().toString())) {
                    toasty(etAddress.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etContactName.getText().toString())) {
                    toasty(etContactName.getHint().toString());
                    return;
                }
                //身份证正面照片
                if (StringUtils.isNull(ivIdCardFront.getTag(R.id.view_tag))) {
                    toasty("请上传身份证正面照片");
                    return;
                }
                //身份证反面照片
                if (StringUtils.isNull(ivIdCardBack.getTag(R.id.view_tag))) {
                    toasty("请上传身份证反面照片");
                    return;
                }
                if (StringUtils.isNull(ivLogo.getTag(R.id.view_tag))) {
                    toasty("请上传店铺LOGO");
                    return;
                }
                // When editing, the profile is submitted directly. When creating, the ID number
                // first goes through the base class's tryValidIdCardNo.
                if (getIntentBoolean("update")) {
                    trySubmitProfile();
                } else {
                    //商家的身份证校验
                    tryValidIdCardNo(etIdCardNo.getText().toString());
                }
            }
            break;
        }
    }

    private void pickMerchantType() {
        new ActionSheetRowPicker.DialogBuilder(MerchantProfileUpdateActivity.this)
                .setTitle("商家类型")
                .addDatas(merchantTypeList)
                .setActionSheetRowPickerListener(list -> {
                    if (StringUtils.isNotEmpty(list)) {
                        MerchantType selectedMerchantType = (MerchantType) list.get(0);
                        tvMerchantType.setText(selectedMerchantType.getName());
                        tvMerchantType.setTag(selectedMerchantType);

                        if (StringUtils.isNotEmpty(selectedMerchantType.getField())) {
                            updateMerchantTypeFiledUI(JSON.parseArray(selectedMerchantType.getField()));
                        }
                    }
                })
                .create();
    }

    /**
     * 动态显示的商家类型字段输入框UI
     */
    private void updateMerchantTypeFiledUI(JSONArray merchantFieldArr) {
        // An empty or null definition array returns before anything is cleared, so the current
        // rows and map are kept. Otherwise both are rebuilt from scratch.
        if (StringUtils.isEmpty(merchantFieldArr)) return;
        layoutTypeFields.removeAllViews();
        merchantTypeFieldMap = new HashMap<>();
        for (int i = 0; i < merchantFieldArr.size(); i++) {
            View inputView = getLayoutInflater().inflate(R.layout.adapter_row_input, layoutTypeFields, false);
            TextView tvTitle = (TextView) ViewFindUtils.find(inputView, R.id.tv_input_field_title);
            EditText etValue = (EditText) ViewFindUtils.find(inputView, R.id.et_input_field_value);
            final JSONObject field = merchantFieldArr.getJSONObject(i);
            final String fieldName = field.getString("fieldName");
            // The required flag is read into an int, and 1 marks the field as required: a required
            // icon is shown next to its title and submit checks that it has a value.
            final int fieldRequired = field.getInteger("fieldRequired");
            tvTitle.setText(fieldName);
            //是否必填
            tvTitle.setCompoundDrawablesWithIntrinsicBounds((fieldRequired == 1 ? R.mipmap.icon_require : R.mipmap.icon_transparent), 0, 0, 0);
            etValue.setHint(String.format("请输入%s", StringUtils.isNotEmpty(fieldName) ? fieldName : ""));
            //根据key获取值
            etValue.setText(field.getString(fieldName));
            // Rows are keyed by name, so two fields with the same name leave only the later one in
            // the map. HashMap iteration also means checks and fieldVal need not follow the
            // on-screen order.
            merchantTypeFieldMap.put(fieldName, field);
            etValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit is written into the same JSONObject that the map holds. Validation
                    // and submission therefore read the current text with no extra collection
                    // step.
                    field.put(fieldName, etValue.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            layoutTypeFields.addView(inputView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the previous image and tag stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_PICK_ID_CARD_FRONT_PHOTO: {
                    getPickPhotoFile(data, currentPickPhotoFile -> {
                        showViewById(R.id.iv_reg_merchant_idcard_front_remove_btn);
                        GlideUtil.loadRoundImage(mActivity, currentPickPhotoFile.getPath(), R.mipmap.btn_upload_idcard_front, 2, ivIdCardFront);
                        closeDialog();
                        // ID card tags hold the local file path of the picked photo. It serves
                        // only as a marker that a photo was chosen.
                        ivIdCardFront.setTag(R.id.view_tag, currentPickPhotoFile.getPath());
                    });
                }
                break;
                case FLAG_PICK_ID_CARD_BACK_PHOTO: {
                    getPickPhotoFile(data, currentPickPhotoFile -> {
                        showViewById(R.id.iv_reg_merchant_idcard_back_remove_btn);
                        GlideUtil.loadRoundImage(mActivity, currentPickPhotoFile.getPath(), R.mipmap.btn_upload_idcard_back, 2, ivIdCardBack);
                        closeDialog();
                        ivIdCardBack.setTag(R.id.view_tag, currentPickPhotoFile.getPath());
                    });
                }
                break;
                case FLAG_PICK_SHOP_LOGO: {
                    getPickPhotoFile(data, currentPickPhotoFile -> {
                        showViewById(R.id.iv_reg_merchant_shop_logo_remove_btn);
                        GlideUtil.loadRoundImage(mActivity, currentPickPhotoFile.getPath(), R.mipmap.upload_photo_btn, 2, ivLogo);
                        // The logo is uploaded straight away, and its tag is set only when a
                        // result comes back. Until then the tag keeps its earlier value, which may
                        // be null.
                        AppService.uploadFile((BaseAppActivity) mActivity, currentPickPhotoFile, uploadResult -> {
                            if (StringUtils.isNotNull(uploadResult)) {
                                ivLogo.setTag(R.id.view_tag, ((UploadResult) uploadResult).getPath());
                            }
                        });
                    });
                }
                break;
            }
        }
    }

    @Override
    public void trySubmitProfile() {
        JSONObject params = new JSONObject();
        if (getIntentBoolean("update")) {
            // In update mode the id comes from the loaded store record, so that record must
            // already be present.
            params.put("id", merchant.getId());
        }
        params.put("roleId", getIntentLong("roleId"));
        params.put("name", etMerchantName.getText().toString());
        params.put("storeName", etShopName.getText().toString());
        params.put("type", ((MerchantType) tvMerchantType.getTag()).getId());

        if (StringUtils.isNotNull(merchantTypeFieldMap)) {
            JSONArray fieldValArr = new JSONArray();
            for (String key : merchantTypeFieldMap.keySet()) {
                JSONObject tmp = merchantTypeFieldMap.get(key);
                // The required-field check is repeated here, and closeDialog runs before the
                // message. Each entry is rebuilt as {name: value, fieldRequired: n}, with null
                // values sent as "".
                int fieldRequired = tmp.getInteger("fieldRequired");
                if (fieldRequired == 1 && StringUtils.isEmpty(tmp.getString(key))) {
                    closeDialog();
                    toasty("请输入" + key);
                    return;
                }
                JSONObject dicVal = new JSONObject();
                dicVal.put(key, tmp.getString(key) == null ? "" : tmp.getString(key));
                dicVal.put("fieldRequired", fieldRequired);
                fieldValArr.add(dicVal);
            }
            // fieldVal is sent as a JSON string inside the JSON body. It has the same array shape
            // that updateMerchantUI parses back.
            params.put("fieldVal", JSONObject.toJSONString(fieldValArr));
        }
        params.put("contactName", etContactName.getText().toString());
        // The contact phone comes from the logged-in user rather than from any input on this
        // screen.
        params.put("contactMobile", LoginUserMgr.getInstance().getUserInfo().getPhone());
        params.put("idCard", etIdCardNo.getText().toString());
        // Both ID card images are sent inline as base64 data URIs built from the bitmap currently
        // displayed in each view.
        params.put("idCardFrontPic", "data:image/jpeg;base64," + Utils.bitmapToBase64(((BitmapDrawable) ivIdCardFront.getDrawable()).getBitmap()));
        params.put("idCardPic", "data:image/jpeg;base64," + Utils.bitmapToBase64(((BitmapDrawable) ivIdCardBack.getDrawable()).getBitmap()));

        //详细省市区地址以及标识
        params.put("addressProvince", StringUtils.isNotNull(province) ? province.getId() : "");
        params.put("addressCity", StringUtils.isNotNull(city) ? city.getId() : "");
        params.put("addressRegion", StringUtils.isNotNull(county) ? county.getId() : "");
        params.put("addressArea", StringUtils.isNotNull(province) ? String.format("%s%s%s", province.getName(), city.getName(), county.getName()) : "");
        params.put("addressDetail", etAddress.getText().toString());
        // Latitude and longitude are always sent as 0.
        params.put("addressLat", 0);
        params.put("addressLng", 0);

        params.put("bankName", etOpenBank.getText().toString());
        params.put("bankNum", etBankCardNo.getText().toString());
        // The logo value is whatever the tag holds: the stored path or the path returned by the
        // upload.
        params.put("logo", ivLogo.getTag(R.id.view_tag).toString());
        //上传图片
        params.put("businessLicense", getUploadPhotoUrls());
        ALog.e(params);
        showDialog();
        // The endpoint follows the update flag. The body is the serialized params object, sent as
        // JSON through a RequestParams built by HttpUtil.
        String apiAddr = getIntentBoolean("update") ? "store/update" : "store/save";
        RequestParams entity = HttpUtil.requestParams(apiAddr);
        entity.setBodyContent(JSONObject.toJSONString(params));
        entity.setAsJsonContent(true);
        x.http().post(entity, new ApiSubscriberCallBack<HttpResult<MerchantUser>>() {
            @Override
            public void onOk(HttpResult<MerchantUser> result) {
                closeDialog();
                if (result.isSuccess()) {
                    // An update refreshes the app's user info and returns to the previous screen.
                    // A create stores the returned token and user as the logged-in session, then
                    // opens the main screen.
                    if (getIntentBoolean("update")) {
                        SugarApp.getInstance().fetchUserInfo();
                        toasty("提交成功");
                        goBack();
                    } else {
                        MerchantUser user = result.getData();
                        LoginUserMgr.getInstance().setToken(user.getToken());
                        LoginUserMgr.getInstance().setUserInfo(user);
                        toasty("完善成功");
                        goMain();
                    }
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError(apiAddr, e);
            }
        });
    }
}
