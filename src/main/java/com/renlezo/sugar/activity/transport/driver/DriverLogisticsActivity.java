/*
 * Configures the shared logistics screen for drivers. It supplies the tab buttons, the endpoint
 * path for the driver's waybills and the adapter for their rows.
 */
package com.renlezo.sugar.activity.transport.driver;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.contract.SettlementListActivity;
import com.renlezo.sugar.activity.transport.BaseLogisticsActivity;
import com.renlezo.sugar.activity.transport.TruckListActivity;
import com.renlezo.sugar.adapter.DriverTransitOrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 运输物流
 */
public class DriverLogisticsActivity extends BaseLogisticsActivity {

    private DriverTransitOrderAdapter mAdapter;

    @Override
    protected List<KeyValueBean> getTabBtns() {
        // Three tabs: waybills, vehicles and settlements. The first is built without a target
        // activity, while the other two name TruckListActivity and SettlementListActivity.
        List<KeyValueBean> list = new ArrayList<>(3);
        list.add(new KeyValueBean(R.mipmap.ico_wl_ydgl, "运单管理", null));
        list.add(new KeyValueBean(R.mipmap.ico_wl_clgl, "车辆管理", null, TruckListActivity.class));
        list.add(new KeyValueBean(R.mipmap.ico_wl_htgl, "结算管理", null, SettlementListActivity.class));
        return list;
    }

    @Override
    protected String getMethod() {
        return "transportation/logistics/getLogisticsWaybillDriver";
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Created once and reused on later calls, so the list keeps a single adapter instance.
        if (mAdapter == null) {
            mAdapter = new DriverTransitOrderAdapter();
        }
        return mAdapter;
    }
}
