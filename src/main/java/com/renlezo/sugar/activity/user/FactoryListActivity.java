/*
 * Shows a searchable list of sugar factories and hands the tapped one back to the caller. onCreate
 * wires up the keyword field and the list, then loadDatas fetches the full factory list once into
 * allFactoryList. A finished load and every text change both run updateListUI, which filters that
 * cached list in memory, so searching sends no further requests. A tap puts the chosen
 * SugarFactory in the "factory" extra, sets RESULT_OK and leaves.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.FactoryAdapter;
import com.renlezo.sugar.bean.contract.SugarFactory;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FactoryListActivity extends BaseAppActivity
        implements OnItemClickListener, TextWatcher {

    @BindView(R.id.et_search_keyword)
    EditText etKeyword;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private FactoryAdapter mAdapter;
    /**
     * Unfiltered list from the server. It stays null until the first successful load, and every
     * filter pass starts from it.
     */
    private List<SugarFactory> allFactoryList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_recycler_view;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "选择糖厂");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before data arrives, so typing during the load reaches
        // updateListUI while allFactoryList is still null and takes its else branch.
        etKeyword.addTextChangedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color)));
        mAdapter = new FactoryAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClick);

        loadDatas();
    }

    private void loadDatas() {
        showDialog();
        // No query parameters are sent, so the whole factory list comes back and all searching
        // happens locally in updateListUI.
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarFactory/listByName", null,
                new ApiSubscriberCallBack<HttpResult<List<SugarFactory>>>() {
                    @Override
                    public void onOk(HttpResult<List<SugarFactory>> result) {
                        closeDialog();
                        if (result.isSuccess()) {
                            allFactoryList = result.getData();
                            // Going through updateListUI, rather than showing the list directly,
                            // applies any keyword typed while the request was running.
                            updateListUI();
                        }
                        else {
                            handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        handleHttpError(t);
                    }
                });

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateListUI();
    }

    /**
     * Rebuilds the adapter's contents from the cache and the current keyword using case-sensitive
     * substring matching. With keyword "North", a factory whose company name contains "North" is
     * kept, but one with only "north" is not. An empty keyword, or no data yet, shows the cached
     * list unchanged.
     */
    private void updateListUI() {
        String keyword = etKeyword.getText().toString();
        if(StringUtils.isNotEmpty(keyword) && allFactoryList != null) {
            List<SugarFactory> searchedList = new ArrayList<>();
            for(SugarFactory factory : allFactoryList) {
                // Name, credit code and contact name are tested directly, while address and area
                // are first checked for emptiness because they may be missing.
                if(factory.getCompanyName().contains(keyword)
                        || factory.getSocialCreditCode().contains(keyword)
                        || factory.getContactsName().contains(keyword)
                        || (StringUtils.isNotEmpty(factory.getFullAddress()) && factory.getFullAddress().contains(keyword))
                        || (StringUtils.isNotEmpty(factory.getFullArea()) && factory.getFullArea().contains(keyword))) {
                    searchedList.add(factory);
                }
            }
            // A fresh list is handed over each time, so filtering never removes entries from
            // allFactoryList.
            mAdapter.setNewInstance(searchedList);
        }
        else {
            mAdapter.setNewInstance(allFactoryList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        // position indexes the adapter's current list, so after filtering it selects from the
        // filtered entries, not from allFactoryList.
        SugarFactory item = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("factory", item);
        setResult(RESULT_OK, intent);
        goBack();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
