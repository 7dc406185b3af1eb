/*
 * Shows one Publicity passed by open in the "data" extra, reusing the message detail layout. The
 * name becomes the title, createTime is cut to its first 16 characters, and content becomes the
 * body. Each URL in showImg then gets its own full-width ImageView, loaded through GlideUtil and
 * appended to the content container. Tapping an image opens ImagePreviewActivity over the whole
 * list, starting at that image.
 */
package com.renlezo.sugar.activity.app.publicity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltatix.base.BaseActivity;
import com.beltatix.base.ImagePreviewActivity;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.Publicity;

import java.util.ArrayList;
import java.util.List;

public class PublicityDetailActivity extends BaseAppActivity {

    public static void open(BaseActivity activity , Publicity data) {
        Intent intent = new Intent(activity , PublicityDetailActivity.class);
        intent.putExtra("data" , data);
        activity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt , "公示详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Publicity data = (Publicity) getIntentSerializable("data");
        // A missing extra falls back to an empty Publicity so the text views are still set.
        if (StringUtils.isNull(data)) {
            data = new Publicity();
        }
        addTextViewByIdAndStr(R.id.tv_message_title , data.getName());
        addTextViewByIdAndStr(R.id.tv_message_time , StringUtils.isNotEmpty(data.getCreateTime()) ? data.getCreateTime().substring(0 , 16)
                : "");
        addTextViewByIdAndStr(R.id.tv_message_content , data.getContent());

        // 添加公示图片
        LinearLayout rootView = (LinearLayout) ViewFindUtils.find(this , R.id.layout_message_content);
        // When showImg is empty, nothing is added to the container.
        if (StringUtils.isNotEmpty(data.getShowImg())) {
            List<String> photos = data.getShowImg();
            for (int i = 0 ; i < photos.size() ; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup
                        .LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Copied into a local that the lambda can capture, so each image previews from its
                // own index; tapping the third image opens the preview at 2.
                int finalI = i;
                imageView.setOnClickListener(v -> {
                    ImagePreviewActivity.preview(mActivity , finalI , (ArrayList<String>) photos);
                });
                GlideUtil.loadImage(this , photos.get(i) , 0 , imageView);
                rootView.addView(imageView);
            }
        }

    }
}
