/*
 * Fragment base that puts subclass content inside a shared root layout with content, empty and
 * reload panels. It defers subclass setup until both the view and the user-visible hint are
 * present. onCreateView and setUserVisibleHint each set their own flag and call realLoad when the
 * other flag is already set, and mLoaded keeps later calls from repeating the work. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and the three set*Visible
 * methods each show one panel and hide the other two.
 */
package com.beltatix.tmu.sugar.bric.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import com.beltatix.tmu.sugar.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lazy loading: onRealViewLoaded runs once (ButterKnife binding is redone when the cached view
 * is returned again), and only after both the view
 * exists and the fragment is visible to the user. Whichever of the two happens second triggers it.
 */
abstract class BricLazyFragment : Fragment() {

    /**
     * Kept after onDestroyView and returned again by onCreateView, so the inflated hierarchy and
     * the subclass's setup survive view teardown.
     */
    private var mRootView: FrameLayout? = null
    var bind: Unbinder? = null
    /**
     * Never reset once set, so onRealViewLoaded runs at most once per fragment instance.
     */
    private var mLoaded = false
    private var mUserVisible = false
    private var mViewCreated = false

    protected abstract val resId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cached root: onDestroyView has unbound ButterKnife, so an already-loaded fragment only
        // rebinds, and a visible but unloaded one loads now.
        if (mRootView != null) {
            mViewCreated = true
            if (mLoaded) {
                bind = ButterKnife.bind(this, mRootView!!)
            } else if (mUserVisible) {
                realLoad()
            }
            return mRootView
        }
        // The first call inflates the shared root; taps on the reload panel go to onReLoadData.
        mRootView = inflater.inflate(R.layout.fragment_root_layout, container, false) as FrameLayout
        mRootView!!.findViewById<RelativeLayout>(R.id.rl_reload)
            .setOnClickListener { onReLoadData() }
        mViewCreated = true
        if (mUserVisible) {
            realLoad()
        }
        return mRootView
    }

    /**
     * Uses view!!, so it must only be called while the fragment's view exists, i.e. between
     * onCreateView and onDestroyView.
     */
    fun setEmptyViewVisible() {
        val emptyView = view!!.findViewById<RelativeLayout>(R.id.rl_empty)
        emptyView.visibility = View.VISIBLE
        val contentView = view!!.findViewById<FrameLayout>(R.id.view_content)
        contentView.visibility = View.GONE
        val reloadView = view!!.findViewById<RelativeLayout>(R.id.rl_reload)
        reloadView.visibility = View.GONE
    }


    fun setReloadViewVisible() {
        val emptyView = view!!.findViewById<RelativeLayout>(R.id.rl_reload)
        emptyView.visibility = View.VISIBLE
        val contentView = view!!.findViewById<RelativeLayout>(R.id.rl_empty)
        contentView.visibility = View.GONE
        val reloadView = view!!.findViewById<FrameLayout>(R.id.view_content)
        reloadView.visibility = View.GONE
    }

    fun setContentViewVisible() {
        val emptyView = view!!.findViewById<FrameLayout>(R.id.view_content)
        emptyView.visibility = View.VISIBLE
        val contentView = view!!.findViewById<RelativeLayout>(R.id.rl_reload)
        contentView.visibility = View.GONE
        val reloadView = view!!.findViewById<RelativeLayout>(R.id.rl_empty)
        reloadView.visibility = View.GONE
    }

    /**
     * Does nothing by default; subclasses override it to retry after setReloadViewVisible.
     */
    open fun onReLoadData() {

    }


    /**
     * Only a change to visible can trigger loading, and hiding the fragment again does not undo a
     * load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mUserVisible = isVisibleToUser
        if (isVisibleToUser && mViewCreated) {
            realLoad()
        }
    }

    private fun realLoad() {
        if (mLoaded) {
            return
        }

        mLoaded = true
        // Binding happens before the subclass hook, so the bound fields are ready inside
        // onRealViewLoaded.
        bind = ButterKnife.bind(this, mRootView!!)
        onRealViewLoaded(mRootView!!)
    }

    override fun onDestroyView() {
        // The flag is cleared first, so a visible hint that arrives after teardown records
        // visibility but does not call realLoad.
        mViewCreated = false
        super.onDestroyView()
        if (bind != null) {
            bind!!.unbind()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHandler(eventBean: Any?) {
    }

    protected abstract fun onRealViewLoaded(rootView: View)

}
