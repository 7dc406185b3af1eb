/*
 * Binds land-parcel rows for a list. Each row shows the parcel's image, code, area, variety,
 * address, an audit-status badge and its purchase price. In check mode each row also shows a
 * selection toggle. The adapter holds a list of checked parcels that callers can replace or read
 * back. A tap on a toggle finds the row's parcel, adds it to the list or removes it, and redraws
 * every row. Taps on the price label go instead to the base adapter's child-click listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.LandParcel;

import java.util.ArrayList;
import java.util.List;

public class ContractLandParcelAdapter extends BaseQuickAdapter<LandParcel, BaseViewHolder> implements View.OnClickListener {
    /**
     * Holds the checked parcels. setCheckedLands stores the caller's list object, so the adds and
     * removes in onClick change that same list.
     */
    private List<LandParcel> checkedLands = new ArrayList<>();
    /**
     * When false, convert hides the selection toggle and leaves the price label without its edit
     * icon.
     */
    private boolean checkMode;

    public ContractLandParcelAdapter() {
        super(R.layout.adapter_contract_land_parcel);
        // Registers the price label, so taps on it reach the child-click listener the caller sets
        // on the base adapter.
        addChildClickViewIds(R.id.tv_land_purchase_price);
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // A full refresh is needed because every bound row's toggle visibility and price icon
        // depend on this flag.
        notifyDataSetChanged();
    }

    public void setCheckedLands(List<LandParcel> checkedLands) {
        // The given list is kept as is, not copied, and it decides which toggles convert draws as
        // checked.
        this.checkedLands = checkedLands;
        notifyDataSetChanged();
    }

    public List<LandParcel> getCheckedLands() {
        return checkedLands;
    }

    @Override
    protected void convert(BaseViewHolder helper, LandParcel item) {
        ImageView iv_land_cover = helper.getView(R.id.iv_land_cover);
        GlideUtil.loadRoundImage(getContext(), item.getParcelImg(), R.mipmap.massif_default, 2, iv_land_cover);
        helper.setText(R.id.tv_land_code, String.format("编号: %s", item.getParcelCode()))
                .setText(R.id.tv_land_area, String.format("面积: %s亩", Utils.checkNull(item.getArea())))
                .setText(R.id.tv_land_product_name, String.format("品种: %s", Utils.checkNull(item.getVarieties())))
                .setText(R.id.tv_land_address, item.getAddress());

        TextView tv_land_status = helper.getView(R.id.tv_land_status);
        // Resets the badge to the pending look before the status branches. Rows are recycled, so a
        // view may still show the last item's colours. Any status other than 1 to 4 keeps this
        // pending look.
        tv_land_status.setText("待确认");
        tv_land_status.setTextColor(getContext().getResources().getColor(R.color.darkgray));
        tv_land_status.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_gray_bg_style);
        if (item.getAuditStatus() == 1) {
            tv_land_status.setText("已确认");
            tv_land_status.setTextColor(getContext().getResources().getColor(R.color.blue));
            tv_land_status.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_bg_style);
        } else if (item.getAuditStatus() == 2) {
            tv_land_status.setText("不通过");
            tv_land_status.setTextColor(getContext().getResources().getColor(R.color.orange));
            tv_land_status.setBackgroundResource(R.drawable.app_round_corner_2dp_light_orange_bg_style);
        } else if (item.getAuditStatus() == 3) {
            tv_land_status.setText("待认领");
            tv_land_status.setTextColor(getContext().getResources().getColor(R.color.orange));
            tv_land_status.setBackgroundResource(R.drawable.app_round_corner_2dp_light_orange_bg_style);
        } else if (item.getAuditStatus() == 4) {
            tv_land_status.setText("已签约");
            tv_land_status.setTextColor(getContext().getResources().getColor(R.color.blue));
            tv_land_status.setBackgroundResource(R.drawable.app_round_corner_2dp_light_blue_bg_style);
        }
        TextView tv_land_purchase_price = helper.getView(R.id.tv_land_purchase_price);
        // A null or empty price shows the placeholder label. For example, "350" shows as "350元/吨".
        tv_land_purchase_price.setText(StringUtils.isNotEmpty(item.getPurchasePrice()) ? String.format("%s元/吨", item.getPurchasePrice()) : "收购价格/吨");
        // A resource id of 0 means no drawable, so the edit icon appears at the left only in check
        // mode.
        tv_land_purchase_price.setCompoundDrawablesWithIntrinsicBounds(checkMode ? R.mipmap.icon_edit_orange : 0, 0, 0, 0);

        ImageView iv_land_selected_btn = helper.getView(R.id.iv_land_selected_btn);
        iv_land_selected_btn.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        iv_land_selected_btn.setImageResource(isChecked(item) ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
        // Stores the row's layout position as the tag. onClick reads it back to find the item.
        iv_land_selected_btn.setTag(helper.getLayoutPosition());
        // Routes toggle taps to this adapter's own onClick.
        iv_land_selected_btn.setOnClickListener(this::onClick);
    }

    public boolean isChecked(LandParcel ld) {
        return -1 != getCheckedLandIndex(ld);
    }

    /**
     * Looks for the parcel in checkedLands by equals first, then falls back to matching ids. This
     * way a parcel built again with the same id still counts as checked. For example, if
     * checkedLands holds [A with id 5], a new object B with id 5 that is not equal to A returns 0
     * from the loop. Returns -1 when neither search matches.
     */
    public int getCheckedLandIndex(LandParcel ld) {
        if (checkedLands.contains(ld)) {
            return checkedLands.indexOf(ld);
        }
        for (int i = 0; i < checkedLands.size(); i++) {
            LandParcel checked = checkedLands.get(i);
            if (checked.getId() == ld.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position as it was at the last bind of this row.
        int index = (int) view.getTag();
        LandParcel item = getItem(index);
        if (view.getId() == R.id.iv_land_selected_btn) {
            int checkedIndex = getCheckedLandIndex(item);
            if (checkedIndex != -1) {
                // Removes by index, so the entry removed is the one matched, which may be a
                // different instance with the same id.
                checkedLands.remove(checkedIndex);
            } else {
                checkedLands.add(item);
            }
            // Redraws all rows so the toggle icons match the updated list.
            notifyDataSetChanged();
        }
    }
}
