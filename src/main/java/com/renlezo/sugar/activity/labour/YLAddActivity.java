/*
 * Form screen with three picker rows: a service-category action sheet, an expiry-date wheel and a
 * region picker. Each row opens its picker from onBtnClick, and the picked value is written back
 * to the matching TextView. The region row also keeps the picked SSQItem in its view_tag slot so
 * the next opening starts there.
 */
package com.renlezo.sugar.activity.labour;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.utils.StringUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

public class YLAddActivity extends BaseAppActivity {

    @BindView(R.id.tv_labour_expire_date)
    TextView tvExpireDate;
    @BindView(R.id.tv_labour_address)
    TextView tvRegion;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yl_add;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "发布运力");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick({R.id.layout_labour_category, R.id.layout_labour_expire_date, R.id.layout_labour_address, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_labour_category:

                new ActionSheetRowPicker.DialogBuilder(this)
                        .setTitle("服务类别")
                        .setActionSheetRowPickerListener(actionSheetRowPickerList -> {

                            if (StringUtils.isNotEmpty(actionSheetRowPickerList)) {
                            }
                        }).create();

                break;
            case R.id.layout_labour_expire_date:


                // The date picker opens on the date now shown and writes the picked value back as
                // text, so reopening starts from the last pick.
                WheelPicker.showDatePicker(this, "有效时间", selectValue -> {
                            tvExpireDate.setText(selectValue);
                        },
                        tvExpireDate.getText().toString());


                break;
            case R.id.layout_labour_address:
                // The SSQItem kept in view_tag seeds the picker, so it reopens at the last chosen
                // region; before the first pick it is null.
                AppService.showRegionPicker((BaseAppActivity) mActivity, (SSQPicker.SSQItem) tvRegion.getTag(R.id.view_tag), items -> {
                    if (StringUtils.isNotEmpty(items)) {
                        // Only the first returned item is used: its name becomes the label, and
                        // the item is stored back in view_tag for next time.
                        SSQPicker.SSQItem item = (SSQPicker.SSQItem) items.get(0);
                        tvRegion.setText(item.getName());
                        tvRegion.setTag(R.id.view_tag, item);
                    }

                });
                break;
        }

    }
}
