/*
 * Lets a driver report an exception on a waybill: choose an exception type, write a description,
 * optionally attach one photo, then submit. open passes the waybill as the "order" extra and uses
 * request code 300, so the caller can react to RESULT_OK. Exception types are fetched on first use
 * and cached in categoryItemList, and the chosen DictBean is stored as tvCategory's tag. The photo
 * uploads as soon as it is picked, and its returned path is kept as a tag on ivPhoto. trySubmit
 * reads the type, the text and that path.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.DictBean;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.Utils;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 异常申报
 */
public class ExceptionAddActivity extends BaseAppActivity {

    @BindView(R.id.et_exception_content)
    EditText etContent;
    @BindView(R.id.iv_exception_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_exception_category)
    TextView tvCategory;

    /**
     * Null until the first successful fetch. A fetch that returns no types leaves it empty, so the
     * next tap on the category row fetches again.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> categoryItemList;
    private Waybill order;

    public static void open(BaseAppActivity mActivity, Waybill order) {
        Intent intent = new Intent(mActivity, ExceptionAddActivity.class);
        intent.putExtra("order", order);
        mActivity.forward(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Waybill) getIntentSerializable("order");
        // A missing extra is replaced by an empty Waybill, so later reads of order never meet
        // null.
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "异常申报");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_exception_add;
    }

    @OnClick({R.id.tv_bottom_btn, R.id.layout_exception_category, R.id.iv_exception_photo})
    public void onBtnClick(View v) {
        // Taps that come too soon after the previous one on the same view are ignored.
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                // The category is checked first, and the category field's hint text is reused as
                // the toast message.
                if (StringUtils.isNull(tvCategory.getTag())) {
                    toasty(tvCategory.getHint().toString());
                    return;
                }
                // The description must not be empty. The photo is optional and is not checked.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    toasty("请输入异常说明");
                    return;
                }
                trySubmit();
                break;
            case R.id.layout_exception_category:
                // The cached list is reused when present. Otherwise the fetch runs, and it opens
                // the picker itself when types come back.
                if (StringUtils.isNotEmpty(categoryItemList)) {
                    showCategoryPicker();
                } else {
                    fetchExceptionCategory();
                }
                break;
            case R.id.iv_exception_photo:
                pickOnePhoto();
                break;
        }
    }

    private void fetchExceptionCategory() {
        showDialog();
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybillException/getWaybillExceptionSysDictData", null, new ApiSubscriberCallBack<HttpResult<List<DictBean>>>() {
            @Override
            public void onOk(HttpResult<List<DictBean>> re) {
                closeDialog();
                if (re.isSuccess()) {
                    // The list is rebuilt from scratch on every fetch. Each entry shows the
                    // dictLabel and carries its DictBean, which the picker hands back on
                    // selection.
                    categoryItemList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(re.getData())) {
                        for (DictBean t : re.getData()) {
                            categoryItemList.add(new ActionSheetRowPicker.ListItem(t.getDictLabel(), t));
                        }
                        showCategoryPicker();
                    } else {
                        // No types found: an alert is shown and the list stays empty, so the next
                        // tap retries.
                        showAlert("未找到异常类型");
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(re);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    private void showCategoryPicker() {
        // The current tag is passed in as the preselection. Only the first selected entry is used,
        // and an empty selection keeps the previous choice.
        Utils.showSheetRowPicker(this, "异常类型", categoryItemList, tvCategory.getTag(), list -> {
            if (StringUtils.isNotEmpty(list)) {
                DictBean t = (DictBean) list.get(0);
                tvCategory.setText(t.getDictLabel());
                tvCategory.setTag(t);
            }
        });
    }

    @Override
    protected void pickOnePhotoCallback(File file) {
        super.pickOnePhotoCallback(file);
        // The local file is previewed right away, before the upload has finished.
        GlideUtil.loadRoundImage(mActivity, file.getPath(), R.mipmap.default_avatar, 2, ivPhoto);
        // The upload runs in the background. Only a non-null result stores its path under
        // view_tag, so a result that never arrives leaves the tag unset or holding an earlier
        // path.
        AppService.uploadFile(this, file, re -> {
            if (StringUtils.isNotNull(re)) {
                ivPhoto.setTag(R.id.view_tag, ((UploadResult) re).getPath());
            }
        });
    }

    private void trySubmit() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillId",order.getId());
        DictBean t = (DictBean) tvCategory.getTag();
        // Empty strings stand in when there is no category, though onBtnClick already requires
        // one. The dict code is parsed with Long.valueOf, so a code of "3" is sent as 3.
        params.put("exceptionTypeName", StringUtils.isNotNull(t) ? t.getDictLabel() : "");
        params.put("exceptionTypeId", StringUtils.isNotNull(t) ? Long.valueOf(t.getDictCode()) : "");
        params.put("content", etContent.getText().toString());
        // Null when no photo has been uploaded yet.
        params.put("imgUrl", ivPhoto.getTag(R.id.view_tag));
        HttpUtil.post("https://203.0.113.10:28681/api/", "transportation/waybillException/reporting", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult re) {
                closeDialog();
                if (re.isSuccess()) {
                    toasty("申报起成功");
                    // RESULT_OK goes back to the caller that opened this screen with request code
                    // 300.
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(re);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint path is passed to the error handler along with the exception.
                handleHttpError("transportation/waybillException/reporting", ex);
            }
        });
    }

}
