/*
 * Lists favourite products and, in edit mode, lets the user tick rows. onClick toggles the ticked
 * product ids in checkedProductIds, and convert reads that list to pick each row's check icon.
 * setEditMode rebinds every row to swap the detail button for the selection icon, and the caller
 * reads the selection through getCheckedProductIds.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.user.FavProduct;

import java.util.ArrayList;
import java.util.List;

public class FavProductAdapter extends BaseQuickAdapter<FavProduct, BaseViewHolder>  implements View.OnClickListener {

    /**
     * 当前选中的
     */
    private List<Long> checkedProductIds = new ArrayList<>();

    private boolean editMode;

    public FavProductAdapter() {
        super(R.layout.adapter_fav_product);
        addChildClickViewIds(R.id.tv_fav_product_detail_btn);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which holds ids rather than positions and is never cleared here, so a
     * selection survives edit-mode toggles and caller changes show at the next bind.
     */
    public List<Long> getCheckedProductIds() {
        return checkedProductIds;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FavProduct favProduct) {
        // 店铺名称
        TextView tvFavStoreName = baseViewHolder.getView(R.id.tv_fav_store_name);
        // The trailing arrow icon appears only outside edit mode; passing 0 leaves that slot
        // empty.
        tvFavStoreName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                editMode ? 0 : R.mipmap.you_gray, 0);
        tvFavStoreName.setText(favProduct.getStoreName());
        // 商品封面
        ImageView ivFavProductCover = baseViewHolder.getView(R.id.iv_fav_product_cover);
        GlideUtil.loadRoundImage(getContext(), favProduct.getPic(), 0, 2, ivFavProductCover);
        baseViewHolder.setText(R.id.tv_fav_product_name, favProduct.getName())
                .setText(R.id.tv_fav_product_price, String.format("¥%s", favProduct.getPrice()));
        // 查看商品详情按钮
        TextView tvCheckBtn = baseViewHolder.getView(R.id.tv_fav_product_detail_btn);
        // INVISIBLE keeps the button's space so the row does not reflow, while the selection icon
        // below uses GONE and takes no space outside edit mode.
        tvCheckBtn.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        // 是否选中
        ImageView ivFavSelectedBtn = baseViewHolder.getView(R.id.iv_fav_selected_btn);
        ivFavSelectedBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ivFavSelectedBtn.setImageResource(checkedProductIds.contains(favProduct.getId()) ?
                R.mipmap.icon_checked : R.mipmap.icon_uncheck);
        // The layout position stored here is what onClick reads back to find the item, so the cast
        // there depends on this tag being set.
        ivFavSelectedBtn.setTag(baseViewHolder.getLayoutPosition());
        ivFavSelectedBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        FavProduct favProduct = getItem(pos);
        int id = view.getId();
        if (id == R.id.iv_fav_selected_btn) {
            // remove gets a boxed Long, so the id is removed by value rather than by index;
            // removing id 3 drops the entry 3 wherever it sits in the list.
            if (checkedProductIds.contains(favProduct.getId())) {
                checkedProductIds.remove(favProduct.getId());
            } else {
                checkedProductIds.add(favProduct.getId());
            }
            // Rebinds only the clicked row, so its check icon follows the toggled state.
            notifyItemChanged(pos);
        }
    }
}
