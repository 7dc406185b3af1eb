/*
 * Binds LabourMarket cards with distance, price, score, address and auth badge. It also supports
 * an edit mode in which each card shows a check button. Checked items are tracked by labour id in
 * checkedLabourIds. Each check button carries its row position as a tag, and onClick uses it to
 * toggle that item's id and redraw the row.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.utils.AppService;

import java.util.ArrayList;
import java.util.List;

public class LabourListAdapter extends BaseQuickAdapter<LabourMarket, BaseViewHolder> implements View.OnClickListener {

    /**
     * When true, every row shows its check button; toggled through setEditMode.
     */
    private boolean editMode;

    /**
     * Ids of checked items. The getter returns this same list, so callers see and can change the
     * live selection. It is not cleared when edit mode changes.
     */
    private List<Long> checkedLabourIds = new ArrayList<>();

    /**
     * Rebinds all rows so the check buttons appear or disappear at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public LabourListAdapter() {
        super(R.layout.adapter_labour);
    }

    public List<Long> getCheckedLabourIds() {
        return checkedLabourIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, LabourMarket item) {
        // A result of -1 from AppService.getDistance makes the row fall back to the distance
        // carried on the item.
        double distance = AppService.getDistance(item.getLat(), item.getLng());
        if (distance == -1) {
            distance = item.getDistance();

        }
        ImageView labourCover = helper.getView(R.id.iv_labour_cover);
        GlideUtil.loadRoundImage(getContext(), item.getImg(), 0, 2, labourCover);
        // An empty money value shows just "¥". A unit such as "天" is shown as "/天", and an empty
        // unit shows nothing. Region and address are joined directly, with either part left blank
        // when empty.
        helper.setText(R.id.tv_labour_title, item.getTitle())
                .setText(R.id.tv_labour_distance, String.format("距离: %s", AppService.formatDistance(distance)))
                .setText(R.id.tv_labour_price, String.format("¥%s", StringUtils.isNotEmpty(item.getMoney()) ? item.getMoney() : ""))
                .setText(R.id.tv_labour_price_unit, String.format("%s", StringUtils.isNotEmpty(item.getUnit()) ? "/" + item.getUnit() : ""))
                .setText(R.id.tv_labour_settlement_type, item.getCategoryName())
                .setText(R.id.tv_labour_trade_info, String.format("已录用%d人", item.getConfirmNum()))
                .setText(R.id.tv_labour_score, String.format("%.1f分", item.getScore()))
                .setText(R.id.tv_labour_address, String.format("%s%s",
                        StringUtils.isNotEmpty(item.getRegionsName()) ? item.getRegionsName() : "",
                        StringUtils.isNotEmpty(item.getAddress()) ? item.getAddress() : ""));

        helper.setVisible(R.id.tv_labour_auth, item.getIsAuth() == 1);
        helper.setVisible(R.id.tv_labour_settlement_type, StringUtils.isNotEmpty(item.getCategoryName()));
        ImageView checkedBtn = helper.getView(R.id.iv_fav_selected_btn);
        checkedBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The icon reflects whether this item's id is in the checked list, so the state survives
        // rebinding.
        checkedBtn.setImageResource(checkedLabourIds.contains(item.getLabourId()) ? R.mipmap.icon_checked : R.mipmap.icon_uncheck);
        // The row position saved here is what onClick uses to look the item up. It is refreshed on
        // every bind.
        checkedBtn.setTag(helper.getLayoutPosition());
        checkedBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        LabourMarket item = getItem(position);
        if (checkedLabourIds.contains(item.getLabourId())) {
            // Boxing to Long makes this call List.remove(Object), removing the id by value rather
            // than treating it as an index.
            checkedLabourIds.remove(Long.valueOf(item.getLabourId()));
        } else {
            checkedLabourIds.add(item.getLabourId());
        }
        // Only the toggled row is rebound to update its check icon.
        notifyItemChanged(position);
    }
}
