/*
 * Renders LabourEvaluateItem reviews with name, time, numeric and star score, content and avatar,
 * plus a photo grid built by setUpPhotos. The photos arrive as one comma-separated string.
 * setUpPhotos splits it into rows of up to three square images sized from the screen width, and
 * tapping an image opens a preview of the whole set at that image's index.
 */
package com.renlezo.sugar.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.base.ImagePreviewActivity;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.widgets.CircleImageView;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.LabourEvaluateItem;

import java.util.ArrayList;
import java.util.Collections;

public class CommentAdapter extends BaseQuickAdapter<LabourEvaluateItem, BaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.adapter_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabourEvaluateItem item) {
        helper.setText(R.id.tv_comment_user_name, item.getNickname())
                .setText(R.id.tv_comment_time, item.getCreateTime())
                .setText(R.id.tv_comment_score, String.valueOf(item.getScore()))
                .setText(R.id.tv_comment_content, item.getContent());
        CircleImageView icon = helper.getView(R.id.iv_comment_user_avatar);
        GlideUtil.loadImage(getContext(), item.getIcon(), 0, icon);
        ((NiceRatingBar) helper.getView(R.id.rb_comment_score)).setRating(item.getScore());
        setUpPhotos(helper.getView(R.id.layout_comment_photos), item.getImgs());
    }

    private void setUpPhotos(LinearLayout layout, String photos) {
        // Clearing first is needed because the layout belongs to a recycled holder; without it,
        // photos from an earlier review would remain.
        layout.removeAllViews();
        if (StringUtils.isEmpty(photos))
            return;
        final String[] photoUrls = photos.split(",");
        // Rows of three, rounded up: 7 URLs give ceil(7 / 3.0) = 3 rows.
        final int rows = (int) Math.ceil(photoUrls.length / 3.0f);
        final int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        // Each side is a third of what remains of the screen width after three spacings, a 4dp
        // allowance, the content padding on both sides and 50dp. The context must be an Activity
        // for the cast. For example, with a 1080px screen and those sizes at 24, 4, 48 and 150px:
        // (1080 - 72 - 4 - 96 - 150) / 3 = 252px.
        final int width = (int) ((DeviceInfo.getScreenWidth((Activity) getContext()) -
                spacing * 3 - getContext().getResources().getDimensionPixelSize(R.dimen.dp_4) -
                getContext().getResources().getDimensionPixelSize(R.dimen.activity_content_padding) * 2 -
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_50)) / 3.0f);
        for (int row = 0; row < rows; row++) {
            LinearLayout container = new LinearLayout(getContext());
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.HORIZONTAL);
            // Full rows take 3 images and the last row takes what remains: with 7 URLs, row 2 gets
            // 7 - 6 = 1, and with 6 URLs, row 1 gets 6 - 3 = 3.
            final int len = (row * 3 + 3) < photoUrls.length ? 3 : (photoUrls.length - row * 3);
            for (int i = 0; i < len; i++) {
                final int index = row * 3 + i;
                final String url = photoUrls[index];
                ImageView imageView = new ImageView(getContext());
                GlideUtil.loadRoundImage(getContext(), url, 0, 2, imageView);
                // Each image captures its own index, and the preview gets a new list of all URLs,
                // so it can page through the set starting at the tapped image.
                imageView.setOnClickListener(v -> {
                    ArrayList<String> arrayList = new ArrayList<String>(photoUrls.length);
                    Collections.addAll(arrayList, photoUrls);
                    ImagePreviewActivity.preview(getContext(), index, arrayList);
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                // Top and left margins of one spacing separate each image from its neighbour and
                // from the row above.
                params.topMargin = spacing;
                params.leftMargin = spacing;
                container.addView(imageView, params);
            }
            layout.addView(container);
        }
    }
}
