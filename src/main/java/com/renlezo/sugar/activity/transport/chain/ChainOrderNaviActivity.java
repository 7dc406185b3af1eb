/*
 * Shows the route for a chain order on a map and lets the user advance the order from there.
 * onCreate must set the order before init and tryNaviRouteSearch, because the start and end
 * overrides read its coordinates and addresses. The right bottom button follows the same state
 * rules as the detail screen. On success the shared listener sets RESULT_OK and closes this
 * screen, and the detail screen, which opened it with request code 300, then re-fetches its order.
 * The navigation-bar icon hands the trip to Baidu navigation.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapNaviActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.ChainService;

import java.io.File;

public class ChainOrderNaviActivity extends BaseMapNaviActivity {

  private ChainOrder order;

  /**
   * Unlike the detail screen, this listener does not refresh the local order. It reports success
   * to the caller and closes, so the caller shows the new state.
   */
  private OnOperateSuccessListener onOperateSuccessListener = v -> {
    toasty("操作成功");
    setResult(RESULT_OK);
    goBack();
  } ;

  public static void open(BaseAppActivity activity, ChainOrder order) {
    Intent intent = new Intent(activity, ChainOrderNaviActivity.class);
    intent.putExtra("order", order);
    // Request code 300 must match the check in ChainOrderDetailActivity.onActivityResult.
    activity.forward(intent, 300);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_transit_order_navi;
  }

  @Override
  protected void initNaviHeadView() {
    addTextViewByIdAndStr(R.id.navi_title_txt, "地图导航");
    // The text button in the navigation bar is hidden and the image button gets the navigation
    // icon; taps reach onNaviRightClick.
    hideViewId(R.id.navi_right_txt_btn, true);

    setImageResource(R.id.navi_right_img_btn, R.mipmap.icon_navi);
  }

  @Override
  public void onNaviRightClick(View view) {
    super.onNaviRightClick(view);
    openBaiduNavi();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    order = (ChainOrder) getIntentSerializable("order");
    // Falls back to an empty order so the map overrides and init do not read a null order.
    if (StringUtils.isNull(order)) {
      order = new ChainOrder();
    }
    init();
    tryNaviRouteSearch();
  }

  @Override
  protected LatLng getStartLatLng() {
    // Latitude comes first, then longitude, matching the LatLng constructor; getEndLatLng below
    // follows the same order.
    return new LatLng(order.getDepartureLatitude(), order.getDepartureLongitude());
  }

  @Override
  protected LatLng getEndLatLng() {
    return new LatLng(order.getDestinationLatitude(), order.getDestinationLongitude());
  }


  @Override
  protected String getNaviStartAddress() {
    return order.getDeparture();
  }

  @Override
  protected String getNaviEndAddress() {
    return order.getDestination();
  }

  private void init() {
    addTextViewByIdAndStr(R.id.tv_map_navi_start_address_title, "出发地");
    addTextViewByIdAndStr(R.id.tv_map_navi_start_address, order.getDeparture());
    addTextViewByIdAndStr(R.id.tv_map_navi_end_address, order.getDestination());

    // The bar starts hidden, so states other than "dispatch", "loading" and "arrive" show no
    // action button.
    hideViewId(R.id.layout_bottom_btn_bar, true);
    if ("dispatch".equals(order.getState())) { //待装车，按钮：确认装车
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_right_btn, "确认装车");
    } else if ("loading".equals(order.getState())) {  //待送达，按钮：送达
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_right_btn, "送达");
    } else if ("arrive".equals(order.getState())) { //已送达，按钮：上传回单
      showViewById(R.id.layout_bottom_btn_bar);
      addTextViewByIdAndStr(R.id.tv_bottom_right_btn, "上传回单");
    }
  }

  @OnClick({R.id.tv_bottom_left_btn, R.id.tv_bottom_right_btn})
  public void onBtnClick(View view) {
    if (XClickUtil.isFastDoubleClick(view)) {
      return;
    }

    switch (view.getId()) {
      case R.id.tv_bottom_left_btn:
        // Going back this way leaves the result unset, so the detail screen does not re-fetch.
        goBack();
        break;
      case R.id.tv_bottom_right_btn:
        if ("dispatch".equals(order.getState())) {
          ChainService.updateChainOrderConfirmLoaded(this, order.getId(), onOperateSuccessListener);
        } else if ("loading".equals(order.getState())) {
          ChainService.updateChainOrderArrive(this, order.getId(), onOperateSuccessListener);
        } else if ("arrive".equals(order.getState())) {
          pickOnePhoto();
        }
        break;
    }
  }

  @Override
  protected void pickOnePhotoCallback(File imgFile) {
    super.pickOnePhotoCallback(imgFile);
    // The photo is uploaded first, then its server path is saved as the receipt for the current id
    // and state. On success the listener closes this screen.
    AppService.uploadFile(this, imgFile, resData -> {
      UploadResult uploadResult = (UploadResult) resData;
      ChainService.saveChainOrderReceipt((BaseAppActivity) mActivity, order.getId(), order.getState(), uploadResult.getPath(), onOperateSuccessListener);
    });
  }
}
