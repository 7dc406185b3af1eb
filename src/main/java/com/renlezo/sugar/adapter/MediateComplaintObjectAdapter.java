/*
 * Binds the editable complaint-object rows of a mediation form. Each row has a name field, a land
 * parcel label, a search button and a remove button, and taps on the search button, remove button
 * and parcel label go to the adapter's child click listener. A row whose object already has an
 * objId is treated as an existing object: its name cannot be edited and its search button is
 * hidden.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.mediate.MediateComplaintObject;

public class MediateComplaintObjectAdapter extends BaseQuickAdapter<MediateComplaintObject, BaseViewHolder> {

    public MediateComplaintObjectAdapter() {
        super(R.layout.adapter_mediate_complaint_object);
        // Registers the search, remove and land parcel views so their taps reach the host's child
        // click listener.
        addChildClickViewIds(R.id.tv_mediate_appeal_object_search_btn,
                R.id.tv_mediate_appeal_object_remove_btn,
                R.id.tv_mediate_land_parcel);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediateComplaintObject item) {
        // A non-null objId marks the object as existing, which locks the name field and hides the
        // search button below.
        boolean isExist = StringUtils.isNotNull(item.getObjId());
        EditText nameEdit = helper.getView(R.id.et_mediate_appeal_object);
        nameEdit.setText(item.getName());
        // Both dash line views get a software layer; dashed strokes are commonly drawn solid under
        // hardware acceleration.
        helper.getView(R.id.dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        helper.getView(R.id.dash_line2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Only rows without an existing object allow typing a name.
        nameEdit.setEnabled(!isExist);
        helper.setText(R.id.tv_mediate_land_parcel, item.getLandparcel());
        View searchBtn = helper.getView(R.id.tv_mediate_appeal_object_search_btn);
        searchBtn.setVisibility(isExist ? View.GONE : View.VISIBLE);
    }
}
