/*
 * Renders a mediation detail screen as one list with several row types. Each BaseSectionMode item
 * reports an item type from 1 to 5. The constructor maps each type to a layout, and convert casts
 * the item to the bean class for that type and fills its views. Types 1 and 4 share one key/value
 * layout, and type 4 turns its status slot into an underlined download link. Both attachment links
 * go through pickAttach, which lists the attachments in an action sheet and hands the chosen one's
 * download URL to FileDownloadManager.
 */
package com.renlezo.sugar.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.base.BaseActivity;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.BaseSectionMode;
import com.renlezo.sugar.bean.mediate.MediateAttach;
import com.renlezo.sugar.bean.mediate.MediateComplaintObject;
import com.renlezo.sugar.bean.mediate.MediateHandleResult;
import com.renlezo.sugar.bean.mediate.MediateKeyValue;
import com.renlezo.sugar.utils.FileDownloadManager;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.util.ArrayList;
import java.util.List;

public class MediateDetailAdapter extends BaseMultiItemQuickAdapter<BaseSectionMode, BaseViewHolder> {


    /**
     * Type 4 reuses the type 1 layout. These numbers must match what getItemType returns on each
     * bean, because convert casts the item by them.
     */
    public MediateDetailAdapter(){
        // 1: head info, 2: section title, 3: complaint object, 4: action info, 5: final result
        addItemType(1, R.layout.adapter_mediate_detail_info);
        addItemType(2, R.layout.adapter_mediate_section_title);
        addItemType(3, R.layout.adapter_mediate_detail_complaint_object);
        addItemType(4, R.layout.adapter_mediate_detail_info);
        addItemType(5, R.layout.adapter_mediate_handle_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseSectionMode info) {

        switch (info.getItemType()){
            case 1:
                // Head rows carry a status: a null status leaves the status label empty, 1 shows
                // the processed label, and any other value shows the unprocessed label.
                MediateKeyValue headInfo = (MediateKeyValue) info;
                helper.setText(R.id.tv_mediate_info_title, headInfo.getTitle())
                      .setText(R.id.tv_mediate_info_value, headInfo.getValue()+"");

                String status = "";
                if (StringUtils.isNotNull(headInfo.getStatus()))
                    status = headInfo.getStatus() == 1 ? "已处理" : "未处理";

                helper.setText(R.id.tv_mediate_status, status);

                // The divider above the row is shown only for the row whose title equals the
                // feedback-time label exactly; every other head row hides it.
                helper.getView(R.id.iv_mediate_info_top_line).setVisibility(
                        "反馈时间".equals(headInfo.getTitle()) ? View.VISIBLE : View.GONE);
                break;


            case 4:

                // Action rows leave the value text empty and use the status view as a blue
                // download link. Their value is expected to be a List of MediateAttach, and it is
                // cast unchecked only when the link is clicked.
                MediateKeyValue actionInfo = (MediateKeyValue) info;
                helper.setText(R.id.tv_mediate_info_title, actionInfo.getTitle())
                        .setText(R.id.tv_mediate_info_value, "");

                TextView tvAttach = helper.getView(R.id.tv_mediate_status);
                tvAttach.setText("下载附件");
                tvAttach.setTextColor(getContext().getResources().getColor(R.color.blue));

                // Paint.setFlags replaces the paint's whole flag set with the underline flag
                // rather than adding to it.
                tvAttach.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                // The picker opens only when XClickUtil.isFastDoubleClick returns false for this
                // view.
                tvAttach.setOnClickListener(v -> {
                    if (!XClickUtil.isFastDoubleClick(v))
                        pickAttach((List<MediateAttach>) actionInfo.getValue());
                });

                break;

            case 3:

                // Name and phone are joined with a single space. The land parcel call passes an
                // empty string and a fallback label as extra arguments to Utils.checkNull.
                MediateComplaintObject complaintObject = (MediateComplaintObject) info;
                helper.setText(R.id.tv_mediate_complaint_object_user,
                                String.format("%s %s",
                                    Utils.checkNull(complaintObject.getName()),
                                    Utils.checkNull(complaintObject.getPhone())))
                      .setText(R.id.tv_mediate_complaint_object_land_parcel,
                                Utils.checkNull(complaintObject.getLandparcel(), "", "无"));

                break;

            case 5:

                MediateHandleResult handleResult = (MediateHandleResult) info;

                // Handle-result rows show level, handler, handle time and result text straight
                // from the bean.
                helper.setText(R.id.tv_mediate_handle_level, handleResult.getLevel())
                      .setText(R.id.tv_mediate_handle_user, handleResult.getHandler())
                      .setText(R.id.tv_mediate_handle_time, handleResult.getHandletime())
                      .setText(R.id.tv_mediate_handle_result, handleResult.getResult());

                TextView tvAttachDownload = helper.getView(R.id.tv_mediate_handle_attach);
                tvAttachDownload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // The attachment link is visible only when StringUtils.isNotEmpty accepts the
                // attach list. The click listener below is attached whether or not the link is
                // visible.
                tvAttachDownload.setVisibility(
                        StringUtils.isNotEmpty(handleResult.getAttachlist())
                        ? View.VISIBLE : View.GONE);

                tvAttachDownload.setOnClickListener(v -> {
                    if (!XClickUtil.isFastDoubleClick(v))
                        pickAttach(handleResult.getAttachlist());
                });

                break;

            case 2:

                MediateKeyValue keyValue = (MediateKeyValue) info;
                helper.setText(R.id.tv_mediate_section_title, keyValue.getTitle());

                break;
        }
    }

    /**
     * Builds one picker row per attachment, labelled with its file name and carrying the
     * MediateAttach itself as the payload, so the listener can cast a selection back to it. The
     * context must be a BaseActivity, since FileDownloadManager is given that cast.
     */
    private void pickAttach(List<MediateAttach> attachList){

        List<ActionSheetRowPicker.ListItem> list = new ArrayList<>();
        for (MediateAttach dataBean : attachList) {
            list.add(new ActionSheetRowPicker.ListItem(dataBean.getAttachfilename(), dataBean));
        }

        new ActionSheetRowPicker.DialogBuilder(getContext())
                .setTitle("下载附件")
                .addDatas(list)
                .setActionSheetRowPickerListener(list1 -> {
                    // An empty selection does nothing; with a selection, only its first item is
                    // downloaded, through a FileDownloadManager created for this one tap.
                    if (StringUtils.isNotEmpty(list1)){
                        MediateAttach target = (MediateAttach) list1.get(0);
                        FileDownloadManager downloadManager = new FileDownloadManager( ((BaseActivity) getContext()));
                        downloadManager.tryDownloadContract(target.getDownloadurl());
                    }
                }).create();
    }
}
