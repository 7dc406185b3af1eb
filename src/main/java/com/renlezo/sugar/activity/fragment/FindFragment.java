/*
 * Shows the user's home-page functions and the remaining functions for the user's role in a
 * five-column draggable grid, with an edit toggle in the header. initChannelUI builds the adapter
 * from two lists derived from the user's role. updateUI keeps the header text and the adapter's
 * edit mode in step with editMode. Leaving edit mode saves the ordered function ids to the user
 * profile only when they changed, then posts sticky event 102. Event 101 rebuilds the grid but
 * keeps the current edit mode. EventBus registration happens in initView and is undone in
 * onDestroy.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.base.BaseFragment;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.FindAdapter;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.ChannelService;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.draghelper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements FindAdapter.OnMyChannelItemClickListener {

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.navi_right_txt_btn)
  TextView tvEditBtn;

  private FindAdapter mAdapter;
  /**
   * Single source of the edit state; every change to it is followed by updateUI so the header
   * button and adapter match.
   */
  private boolean editMode = false;
  private ItemTouchHelper mItemTouchHelper;

  private BaseAppActivity getBaseAppActivity() {
    return (BaseAppActivity) mActivity;
  }

  @Override
  protected int getInflaterId() {
    return R.layout.fragment_find;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEvent(MessageEvent event) {
    // The grid is rebuilt from scratch, and a fresh adapter starts without edit mode, so the
    // current mode is reapplied right after.
    if (event.getFlag() == 101) {
      // 重新加载应用列表
      initChannelUI();
      mAdapter.setEditMode(editMode);
    }
  }

  @Override
  protected void initView() {
    EventBus.getDefault().register(this);

    initChannelUI();
    updateUI();
  }

  private void initChannelUI() {
    GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 5);
    mRecyclerView.setLayoutManager(layoutManager);

    ItemTouchHelper.Callback callback = new ItemDragHelperCallback();
    ItemTouchHelper helper = new ItemTouchHelper(callback);
    // The previous helper is detached before the new one is attached, so a rebuilt grid never has
    // two drag handlers on the same RecyclerView.
    if (mItemTouchHelper != null) {
      mItemTouchHelper.attachToRecyclerView(null);
    }
    mItemTouchHelper = helper;
    helper.attachToRecyclerView(mRecyclerView);

    List<ChannelBean> myChannelItems = ChannelService.getIndexFunByUserRole();
    List<ChannelBean> otherChannelItems = new ArrayList<>();
    List<ChannelBean> allItems = ChannelService.getAllFunByUserRole();
    // otherChannelItems holds every role function not already on the home page; membership is
    // checked with contains, so it relies on ChannelBean's equals.
    for (ChannelBean channel : allItems) {
      if (!myChannelItems.contains(channel)) {
        otherChannelItems.add(channel);
      }
    }

    mAdapter = new FindAdapter(mActivity, helper, myChannelItems, otherChannelItems);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        int viewType = mAdapter.getItemViewType(position);
        // View types 1 and 3 take one of the five columns, so five such cells fill a row. Every
        // other type spans the full row.
        return (viewType == 1 || viewType == 3) ? 1 : 5;
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnMyChannelItemClickListener(this);
  }

  private void updateUI() {
    tvEditBtn.setText(editMode ? "完成" : "编辑");
    mAdapter.setEditMode(editMode);
  }

  @OnClick(R.id.navi_right_txt_btn)
  public void onBtnClick(View view) {
    if (XClickUtil.isFastDoubleClick(view)) {
      return;
    }
    if (editMode) {
      List<ChannelBean> myChannelItems = mAdapter.getMyChannelItems();
      // Saving is refused while more than 30 functions are on the home page. Edit mode stays on so
      // the user can remove some.
      if (StringUtils.isNotEmpty(myChannelItems) && myChannelItems.size() > 30) {
        getBaseAppActivity().toasty(String.format("首页最多展示%s个应用", 30));
        return;
      }

      final StringBuffer sb = new StringBuffer();
      for (ChannelBean bean : myChannelItems) {
        sb.append(bean.getId()).append(",");
      }
      LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();

      String funIds = StringUtils.removeEnd(sb.toString(), ",");
      // Ids are joined in grid order, for example "3,7,12". An unchanged list leaves edit mode
      // without making a network call.
      if (StringUtils.equals(funIds, userInfo.getHomeFuncIds())) {
        editMode = false;
        updateUI();
      } else {
        userInfo.setHomeFuncIds(funIds);
        // The user info is updated locally before the submit. Edit mode is left inside the submit
        // callback rather than straight away.
        UserService.submitUserProfile(getBaseAppActivity(), userInfo, result -> {
          editMode = false;
          updateUI();

          EventBus.getDefault().postSticky(new MessageEvent(102, "用户编辑首页应用"));
        });
      }
    } else {
      editMode = true;
      updateUI();
    }
  }

  /**
   * Called by the adapter when editing starts from the grid itself, so the header button text
   * follows.
   */
  @Override
  public void onStartEdit() {
    editMode = true;
    updateUI();
  }

  @Override
  public void onItemClick(ChannelBean channel) {
    ChannelService.onChannelClick(getBaseAppActivity(), channel);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the fragment becomes visible again, it asks MainActivity to reload its model list;
    // if the host is some other activity, the resulting exception is ignored.
    if (!hidden) {
      try {
        ((MainActivity) getActivity()).getModelList();
      } catch (Exception e) {
      }
    }
  }
}
