/*
 * Lists the subsidy types held in SubsidyService.subsidyTypes with UserRoleAdapter, and opens
 * SubsidyInputActivity with the tapped item's role code. When a result arrives with request code
 * 300 and RESULT_OK, this screen passes RESULT_OK on to its own caller and closes, so a completed
 * application also closes the type picker.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.UserRoleAdapter;
import com.renlezo.sugar.utils.SubsidyService;

/**
 * 我要申请
 */

public class SubsidyTypeActivity extends BaseAppActivity implements OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private UserRoleAdapter mRoleAdapter;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "我要申请");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoleAdapter = new UserRoleAdapter();
        mRoleAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRoleAdapter);

        // The rows come from a static list, so no request is made and nothing is loaded later.
        mRoleAdapter.setNewInstance(SubsidyService.subsidyTypes);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recycler_view;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Fast repeated taps are ignored so that the input screen opens only once.
        if (XClickUtil.isFastDoubleClick(view)) return;
        SubsidyInputActivity.open(this, mRoleAdapter.getItem(position).getRoleCode());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            goBack();
        }
    }
}
