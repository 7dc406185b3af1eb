/*
 * Form screen for publishing a new labour listing or editing an existing one; a positive "id"
 * extra in the intent selects edit mode. In edit mode it loads the listing over HTTP and fills the
 * form through updateLaborUI. In create mode it fills the form at once, taking the contact fields
 * from the logged-in user. The category, settlement and area pickers, plus the type and
 * phone-visibility toggles, write into view tags and into the fields type, showMobile, province,
 * city and county, and trySubmit later reads all of these back. Changes to the area, category or
 * person count rebuild the title through setUpDefaultTitle, and submitting runs the required-field
 * checks in onBtnClick before one JSON body is posted.
 */
package com.renlezo.sugar.activity.labour;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.LabourService;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.LaborCategoryPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

// 发布劳务
public class LabourAddActivity extends BaseUploadMutilPhotoActivity {

    /**
     * Shows "category/subcategory". Its default tag holds the category id and its R.id.view_tag
     * tag holds the subcategory id; trySubmit sends both.
     */
    @BindView(R.id.tv_labour_category)
    TextView tvCategory;
    @BindView(R.id.et_labour_title)
    EditText etTitle;
    @BindView(R.id.et_labour_person_count)
    EditText etPersonCount;
    @BindView(R.id.et_labour_price)
    EditText etPrice;
    @BindView(R.id.et_labour_price_unit)
    EditText etPriceUnit;
    /**
     * The chosen settlement label, which trySubmit sends as categoryName. The KeyValueBean stored
     * in its tag is not read back in this class.
     */
    @BindView(R.id.tv_labour_settlement_type)
    TextView tvSettlementType;
    @BindView(R.id.et_labour_work_time)
    EditText etWorkTime;
    /**
     * Shows the city name followed by the county name with no separator. It also forms the first
     * part of the generated title.
     */
    @BindView(R.id.tv_labour_work_area)
    TextView tvRegion;
    @BindView(R.id.et_labour_contact_user)
    EditText etContactUser;
    @BindView(R.id.et_labour_contact_mobile)
    EditText etContactMobile;
    @BindView(R.id.et_labour_address)
    EditText etAddress;
    @BindView(R.id.et_labour_desc)
    EditText etDesc;

    /**
     * Only 1 and 2 highlight a toggle, so any other value loaded from the server leaves both
     * toggles unchecked.
     */
    private int type = 1;        //类型(1、需求 2、供给)
    private int showMobile = 1;  //是否显示电话、1是 0否
    /**
     * Set together, either by updateLaborUI or by the area picker. trySubmit reads their ids and
     * names without null checks, so updateLaborUI must have run before submitting.
     */
    private SSQPicker.SSQItem province;
    private SSQPicker.SSQItem city;
    private SSQPicker.SSQItem county;

    @Override
    protected void initNaviHeadView() {
        // A positive intent id means edit mode. onCreate and trySubmit use the same test, so all
        // three stay in step.
        addTextViewByIdAndStr(R.id.navi_title_txt, getIntentLong("id") > 0 ? "修改劳务" : "发布劳务");
        View tvBottomBtn = ViewFindUtils.find(this, R.id.tv_bottom_btn);
        tvBottomBtn.setBackgroundResource(R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edit mode waits for the network response before filling the form, while create mode
        // fills it immediately with defaults.
        long laborId = getIntentLong("id");
        if (laborId > 0) {
            fetchLaborDetail(laborId);
        } else {
            // Rebuilds the title on every change to the person count, including the setText that
            // updateLaborUI(null) makes just below.
            etPersonCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setUpDefaultTitle();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            updateLaborUI(null);
        }

        // Draws the photo strip in both modes. In edit mode the asynchronous load draws it again
        // if the listing has photos.
        updatePhotoLayoutUI();
    }

    /**
     * Loads one listing by id behind a progress dialog. Both the success and the failure callbacks
     * close the dialog before handling the result.
     */
    private void fetchLaborDetail(long laborId) {
        showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("labourId", laborId);
        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/getLabourInfo", params, new ApiSubscriberCallBack<HttpResult<LabourMarket>>() {
            @Override
            public void onOk(HttpResult<LabourMarket> httpResult) {
                closeDialog();
                // A non-success response goes to the shared handler and leaves the form unfilled.
                if (httpResult.isSuccess()) {
                    updateLaborUI(httpResult.getData());
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                closeDialog();
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    // type 1 需求 2供给
    private void updateLaborTypeUI() {

        TextView tvTypeNeeds = ViewFindUtils.find(this, R.id.tv_labour_type_needs);
        TextView tvTypeSupply = ViewFindUtils.find(this, R.id.tv_labour_type_supply);

        int selectedColor = getResources().getColor(R.color.title_color);
        int unSelectedColor = getResources().getColor(R.color.value_color);

        // Both toggles are repainted together, so exactly one of them shows as checked when type
        // is 1 or 2.
        tvTypeNeeds.setTextColor(type == 1 ? selectedColor : unSelectedColor);
        tvTypeSupply.setTextColor(type == 2 ? selectedColor : unSelectedColor);

        tvTypeNeeds.setCompoundDrawablesWithIntrinsicBounds(type == 1 ? R.mipmap.icon_checked : R.mipmap.icon_uncheck, 0, 0, 0);
        tvTypeSupply.setCompoundDrawablesWithIntrinsicBounds(type == 2 ? R.mipmap.icon_checked : R.mipmap.icon_uncheck, 0, 0, 0);

    }

    private void updateLaborShowMobileUI() {
        TextView tvShowMobile = ViewFindUtils.find(this, R.id.tv_labour_show_mobile);
        TextView tvHideMobile = ViewFindUtils.find(this, R.id.tv_labour_hide_mobile);

        int selectedColor = getResources().getColor(R.color.title_color);
        int unSelectedColor = getResources().getColor(R.color.value_color);

        // A showMobile of 1 checks the show option and 0 checks the hide option; any other value
        // checks neither.
        tvShowMobile.setTextColor(showMobile == 1 ? selectedColor : unSelectedColor);
        tvHideMobile.setTextColor(showMobile == 0 ? selectedColor : unSelectedColor);

        tvShowMobile.setCompoundDrawablesWithIntrinsicBounds(showMobile == 1 ? R.mipmap.icon_checked : R.mipmap.icon_uncheck, 0, 0, 0);
        tvHideMobile.setCompoundDrawablesWithIntrinsicBounds(showMobile == 0 ? R.mipmap.icon_checked : R.mipmap.icon_uncheck, 0, 0, 0);
    }

    /**
     * Fills every form field either from a listing or, when labor is null, from a blank
     * LabourMarket plus the user's contact details, and then attaches the title watcher. It resets
     * type and showMobile, so it must run before the user can change the toggles.
     */
    private void updateLaborUI(LabourMarket labor) {
        if (StringUtils.isNull(labor)) {
            labor = new LabourMarket();

            LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
            etContactUser.setText(userInfo.getNickname());
            etContactMobile.setText(userInfo.getPhone());

            // A new listing starts as type 1 with the phone shown.
            type = 1;
            showMobile = 1;
        } else {
            type = labor.getType();
            showMobile = labor.getIsPhone();
            etContactUser.setText(labor.getLinkman());
            etContactMobile.setText(labor.getPhone());
        }

        updateLaborTypeUI();
        updateLaborShowMobileUI();

        // The ids are kept in view tags rather than in fields; trySubmit reads both tags back as
        // categoryId and classifyId.
        tvCategory.setTag(labor.getCategoryId());
        tvCategory.setTag(R.id.view_tag, labor.getClassifyId());
        tvCategory.setText(labor.getClassifyStr());

        etTitle.setText(labor.getTitle());
        tvSettlementType.setText(labor.getCategoryName());
        // A null count shows as an empty field rather than the text "null".
        etPersonCount.setText(StringUtils.isNotNull(labor.getNum()) ? String.valueOf(labor.getNum()) : "");
        etPrice.setText(labor.getMoney());
        etPriceUnit.setText(labor.getUnit());
        etWorkTime.setText(labor.getWorkTime());
        // Rebuilds the area items from ids alone: the province gets parent 0, the city sits under
        // the province and the county under the city. The province and city names stay empty, and
        // the county takes the listing's regionsName, until the area picker replaces them.
        province = new SSQPicker.SSQItem(labor.getProvinceId(), 0L, "");
        city = new SSQPicker.SSQItem(labor.getCityId(), labor.getProvinceId(), "");
        county = new SSQPicker.SSQItem(labor.getRegionsId(), labor.getCityId(), labor.getRegionsName());
        tvRegion.setText(labor.getRegionsName());
        etAddress.setText(labor.getAddress());
        etDesc.setText(labor.getDescribe());

        // banner is a comma-separated list of photo URLs. For example, "a.jpg,b.jpg" appends two
        // UploadResults to the base class's uploadPhotos list before the strip is redrawn.
        if (StringUtils.isNotEmpty(labor.getBanner())) {
            String[] repoUrls = labor.getBanner().split(",");
            for (String repoUrl : repoUrls) {
                uploadPhotos.add(new UploadResult(repoUrl));
            }
            updatePhotoLayoutUI();
        }

        // In edit mode this is the only title watcher. Because it is attached after the fields are
        // filled, loading a listing keeps the listing's saved title.
        etPersonCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setUpDefaultTitle();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the title from area, category and person count, in that order, joined by single
     * spaces with empty parts skipped, and overwrites whatever the user typed. For example, area
     * "XY", category "A/B" and count "3" give "XY A/B 3"; with no area the result is " A/B 3",
     * with a leading space.
     */
    private void setUpDefaultTitle() {
        String defaultTitle = "";

        if (StringUtils.isNotEmpty(tvRegion.getText().toString())) {
            defaultTitle += tvRegion.getText().toString();
        }
        if (StringUtils.isNotEmpty(tvCategory.getText().toString())) {
            defaultTitle += (" " + tvCategory.getText().toString());
        }
        if (StringUtils.isNotEmpty(etPersonCount.getText().toString())) {
            defaultTitle += (" " + etPersonCount.getText().toString());
        }

        etTitle.setText(defaultTitle);
    }

    /**
     * The container in which the base class lays out the photo thumbnails.
     */
    @Override
    protected LinearLayout getPhotoLayout() {
        return ViewFindUtils.find(this, R.id.layout_labour_photos);
    }

    @OnClick({R.id.layout_labour_category, R.id.layout_labour_settlement_type,
            R.id.tv_labour_show_mobile, R.id.tv_labour_hide_mobile, R.id.layout_labour_work_area,
            R.id.tv_labour_type_needs, R.id.tv_labour_type_supply, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {

        // Ignores rapid repeat taps on the same view before any picker opens or the submit runs.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.layout_labour_category: {
                // The callback stores the category value in the default tag and the subcategory
                // value under view_tag. A result that is missing either level is ignored.
                new LaborCategoryPicker.DialogBuilder(mActivity).setTitle("劳务分类").setLaborCategoryListener((category, subCategory) -> {

                    if (StringUtils.isNotNull(category) && StringUtils.isNotNull(subCategory)) {
                        tvCategory.setTag(category.getValue());
                        tvCategory.setTag(R.id.view_tag, subCategory.getValue());
                        tvCategory.setText(category.getLabel() + "/" + subCategory.getLabel());
                        setUpDefaultTitle();
                    }

                }).create();
            }
            break;

            case R.id.layout_labour_settlement_type: {
                List<ActionSheetRowPicker.ListItem> listItems = new ArrayList<>();
                // The options come from the shared LabourService.labourSettlementTypes list, and
                // each one is labelled by its key.
                for (KeyValueBean labourSettlementType : LabourService.labourSettlementTypes) {
                    listItems.add(new ActionSheetRowPicker.ListItem(labourSettlementType.getKey(), labourSettlementType));
                }

                new ActionSheetRowPicker.DialogBuilder(this).setTitle("结算方式")
                        .addDatas(listItems)
                        .setActionSheetRowPickerListener(selectedItems -> {
                            // Only the first selected item is used; an empty selection keeps the
                            // previous choice.
                            if (StringUtils.isNotEmpty(selectedItems)) {
                                KeyValueBean selectItem = (KeyValueBean) selectedItems.get(0);
                                tvSettlementType.setText(selectItem.getKey());
                                tvSettlementType.setTag(selectItem);
                            }
                        }).create();
            }
            break;

            case R.id.layout_labour_work_area: {
                // Picks down to county level with the province fixed. All three levels must come
                // back non-null, otherwise the previous area stays.
                new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区")
                        .setPickFlag(SSQPicker.PickFlag.County)
                        .setProvinceFixed(true)
                        .setSSQPickerListener((provinceItem, cityItem, countyItem, selectedProvinceItem, selectedCityItem) -> {

                            if (StringUtils.isNotNull(provinceItem) && StringUtils.isNotNull(cityItem) && StringUtils.isNotNull(countyItem)) {
                                province = provinceItem;
                                city = cityItem;
                                county = countyItem;
                                // For example, city "A" and county "B" display as "AB"; the
                                // province name is not shown.
                                String region = String.format("%s%s", city.getName(), county.getName());
                                tvRegion.setText(region);
                                setUpDefaultTitle();
                            }

                        }).create();
            }
            break;

            // Each toggle case below sets its field and repaints only when the value actually
            // changes.
            case R.id.tv_labour_show_mobile: {
                if (showMobile != 1) {
                    showMobile = 1;
                    updateLaborShowMobileUI();
                }
            }
            break;

            case R.id.tv_labour_hide_mobile: {
                if (showMobile != 0) {
                    showMobile = 0;
                    updateLaborShowMobileUI();
                }
            }
            break;

            case R.id.tv_labour_type_needs: {
                if (type != 1) {
                    type = 1;
                    updateLaborTypeUI();
                }
            }
            break;

            case R.id.tv_labour_type_supply: {
                if (type != 2) {
                    type = 2;
                    updateLaborTypeUI();
                }
            }
            break;

            case R.id.tv_bottom_btn: {

                // The checks run in this order and stop at the first empty field, using that
                // field's hint as the toast message. Work time, price unit and description are
                // optional.
                if (StringUtils.isEmpty(tvCategory.getText().toString())) {
                    toasty(tvCategory.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etTitle.getText().toString())) {
                    toasty(etTitle.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etPersonCount.getText().toString())) {
                    toasty(etPersonCount.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(tvRegion.getText().toString())) {
                    toasty(tvRegion.getHint().toString());
                    return;
                }


                if (StringUtils.isEmpty(etAddress.getText().toString())) {
                    toasty(etAddress.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etPrice.getText().toString())) {
                    toasty(etPrice.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(tvSettlementType.getText().toString())) {
                    toasty(tvSettlementType.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etContactUser.getText().toString())) {
                    toasty(etContactUser.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etContactMobile.getText().toString())) {
                    toasty(etContactMobile.getHint().toString());
                    return;
                }

                trySubmit();
            }
            break;
        }
    }

    /**
     * Builds the JSON body from the form and from the values the pickers stored, then posts it.
     * This method is public and does no validation of its own; onBtnClick runs the checks first.
     */
    public void trySubmit() {
        showDialog();

        JSONObject params = new JSONObject();

        // labourId is added only in edit mode; the same add endpoint is used for both modes, and
        // this key is the only thing that tells them apart.
        if (getIntentLong("id") > 0) {
            params.put("labourId", getIntentLong("id"));
        }

        params.put("type", type);
        params.put("title", etTitle.getText().toString());
        params.put("categoryId", tvCategory.getTag());
        params.put("classifyId", tvCategory.getTag(R.id.view_tag));
        params.put("categoryName", tvSettlementType.getText().toString());
        // num, money and unit are sent as the raw text the user typed, with no number parsing.
        params.put("num", etPersonCount.getText().toString());
        params.put("money", etPrice.getText().toString());
        params.put("unit", etPriceUnit.getText().toString());

        // The user-info fallbacks apply only when a contact field is empty, which the submit
        // checks in onBtnClick already reject.
        LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
        if (StringUtils.isNotEmpty(etContactUser.getText().toString())) {
            params.put("linkman", etContactUser.getText().toString());
        } else {
            params.put("linkman", userInfo.getNickname());
        }

        if (StringUtils.isNotEmpty(etContactMobile.getText().toString())) {
            params.put("phone", etContactMobile.getText().toString());
        } else {
            params.put("phone", userInfo.getPhone());
        }

        params.put("isPhone", showMobile);

        params.put("workTime", etWorkTime.getText().toString());
        // province, city and county must be non-null here. After a load without a new area pick,
        // provinceName and cityName are sent as empty strings.
        params.put("provinceId", province.getId());
        params.put("provinceName", province.getName());
        params.put("cityId", city.getId());
        params.put("cityName", city.getName());
        params.put("regionsId", county.getId());
        params.put("regionName", county.getName());
        // regionName carries the county's own name, while regionsName carries the displayed
        // city-plus-county text.
        params.put("regionsName", tvRegion.getText().toString());

        params.put("address", etAddress.getText().toString());
        params.put("describe", etDesc.getText().toString());
        params.put("memberId", LoginUserMgr.getInstance().getUserId());
        // img is the first uploaded photo and banner holds all of them, both supplied by the base
        // class.
        params.put("img", getFirstUploadPhotoUrl());
        params.put("banner", getUploadPhotoUrls());

        ALog.i(params);

        // Posts through xUtils with the serialized JSON string as the body, sent as JSON content.
        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:28686/api/", "labourmarket/add");
        requestParams.setBodyContent(JSONObject.toJSONString(params));
        requestParams.setAsJsonContent(true);

        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                closeDialog();
                // On success the activity reports RESULT_OK to its caller and closes.
                if (httpResult.isSuccess()) {
                    toasty("发布成功");
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The failure branch passes the endpoint path to the error handler together with
                // the exception.
                handleHttpError("labourmarket/add", e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_add;
    }
}
