/*
 * Shows full-screen, swipeable images from a list of URLs. The static preview methods put the
 * start index and the list into the Intent extras "showIndex" and "urls". onCreate reads them
 * back, attaches an inner PagerAdapter that loads each URL with Glide into a PhotoView, jumps to
 * the start page and writes a "current/total" title. Selecting a page updates showIndex and
 * rewrites the title, and tapping a photo finishes the activity.
 */
package com.beltatix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.beltatix.tools.R;
import com.beltatix.widgets.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片浏览
 */

public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private HackyViewPager viewPager;
    private int showIndex;
    private MyPageAdapter adapter;
    private ArrayList<String> urls = new ArrayList<>();


    public static void preview(Context context, int showIndex, ArrayList<String> urls){
        // A null or empty list returns before any Intent is built, so nothing opens.
        if (urls == null || urls.isEmpty()) {
            return;
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("showIndex", showIndex);
        intent.putStringArrayListExtra("urls",urls);
        // The context must be an Activity, because right after starting it is cast to one to apply
        // the fade transition.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    public static void preview(Context context, String url){
        // Wraps the single URL in a one-element list opened at index 0; even a null URL makes the
        // list non-empty, so it passes the check above.
        ArrayList<String> urls = new ArrayList<String>(1);
        urls.add(url);
        preview(context,0,urls);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_images_preview;
    }

    @Override
    protected void initNaviHeadView() {
        // The title is one-based: showIndex 0 with 5 URLs gives "1/5".
        addTextViewByIdAndStr(R.id.tv_title, String.format("%d/%d",showIndex+1,urls.size()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getIntent() != null) {
            showIndex = getIntent().getIntExtra("showIndex", 0);
            urls = getIntent().getStringArrayListExtra("urls");
        }
        viewPager = (HackyViewPager) findViewById(R.id.hacky_view_pager);
        viewPager.addOnPageChangeListener(this);
        adapter = new MyPageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(showIndex);

        initNaviHeadView();
    }


    private class MyPageAdapter extends PagerAdapter {
        private Context cx;
        private LayoutInflater mInflater;

        public MyPageAdapter(Context context) {
            cx = context;
            mInflater = LayoutInflater.from(cx);
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, final int arg1) {
            // Inflated without a parent and then added at position 0 of the container; the same
            // view is returned as the page key, which isViewFromObject matches by identity.
            View view =mInflater.inflate(R.layout.adapter_photo_view,null);
            PhotoView mImageView = (PhotoView) view.findViewById(R.id.photo_view);
            Glide.with(cx).load(urls.get(arg1)).into(mImageView);
            mImageView.setOnPhotoTapListener((view1, x, y) -> finish());
            arg0.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps showIndex in step with the visible page, so moving to index 2 of 5 sets the title
        // to "3/5".
        showIndex = i;
        initNaviHeadView();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
