/*
 * Base fragment hosted by a BaseActivity. It inflates its layout once, reuses that view whenever
 * the view is recreated, binds ButterKnife on each creation and unbinds in onDestroyView, and runs
 * initView only the first time. It turns user-visible hints and resume or pause into
 * onVisibleToUser and onInvisibleToUser calls, with onLazyLoadOnce before the first visible call.
 * By default it tints the system bars white.
 */
package com.beltatix.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.beltatix.tools.R;
import com.beltatix.utils.ViewFindUtils;

public abstract class BaseFragment extends ImmersionFragment {

    private Unbinder unbinder;
    protected View mContentView;
    protected BaseActivity mActivity;
    protected boolean mIsLoadedData = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContentView == null) {
            // Inflated without a parent, so the root's layout_ attributes are not applied; the
            // view is kept for later onCreateView calls.
            mContentView = LayoutInflater.from(mActivity).inflate(getInflaterId(), null);
        } else {
            // A reused view may still sit in its old container, and a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }

        // Bound on every view creation to match the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    protected abstract int getInflaterId();

    private boolean inited;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is reused, so initView runs once per fragment instance rather than once per
        // view creation.
        if (!inited) {
            initView();
            inited = true;
        }
    }

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // onVisibilityChangedToUser相关代码
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is only reported while resumed; before that, onResume reports it from the
        // stored hint.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report only when the hint is visible, so a hidden pager page gets
        // neither call.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Example: a pager page resumed while hidden does nothing. When
            // setUserVisibleHint(true) arrives, it runs onLazyLoadOnce and then onVisibleToUser,
            // and later visible calls skip the lazy load.
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    protected void onLazyLoadOnce() {
    }

    protected void onVisibleToUser() {
    }

    protected void onInvisibleToUser() {
    }

    // ImmersionBar相关代码
    @Override
    public void initImmersionBar() {
        updateImmersionBar(R.color.white, true);
    }

    /**
     * The same color goes to both bars, and darkStatus sets both the dark status font and the dark
     * navigation icons.
     */
    public void updateImmersionBar(int colorId, boolean darkStatus) {
        ImmersionBar.with(this)
                .statusBarColor(colorId)
                .navigationBarColor(colorId)
                .statusBarDarkFont(darkStatus) // 需要指定颜色模式
                .navigationBarDarkIcon(darkStatus)
                .fitsSystemWindows(true)
                .navigationBarEnable(true)
                .navigationBarWithKitkatEnable(true)
                .navigationBarWithEMUI3Enable(true)
                .keyboardEnable(true)  //适配键盘
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    public void addTextViewByIdAndStr(View view, int id, String text) {
        TextView tv = (TextView) ViewFindUtils.find(view, id);
        tv.setText(text);
    }
}
