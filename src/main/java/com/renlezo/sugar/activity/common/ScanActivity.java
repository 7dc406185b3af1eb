/*
 * Lets the user choose an image through the system content picker and reads a code from it. A tap
 * on the bottom button starts the picker under request code 1. onActivityResult opens the returned
 * URI as a stream and turns it into a bitmap, which scanPicture previews and hands to decode.
 * decode copies the bitmap's ARGB pixels into a zxing luminance source, binarizes it and lets
 * MultiFormatReader try its formats. Only a non-empty result closes the screen.
 */
package com.renlezo.sugar.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫
 *
 * The user picks a picture that holds a code. The code is decoded with zxing; the text goes back to the caller with
 * RESULT_OK under "resultContent". A picture without a readable code only shows a toast.
 */
public class ScanActivity extends BaseAppActivity {

    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    @BindView(R.id.iv_scan_preview)
    ImageView ivPreview;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "扫一扫");
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_bottom_btn) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI leaves the screen as it
        // is.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream even when decoding fails; a URI that cannot be
            // opened ends in the catch with the same toast as a null bitmap.
            try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
                scanPicture(BitmapFactory.decodeStream(stream));
            } catch (Exception e) {
                e.printStackTrace();
                toasty("图片读取失败");
            }
        }
    }

    /**
     * Shows the picture and returns the decoded text to the caller, or toasts when there is no
     * readable code in it.
     */
    private void scanPicture(Bitmap bitmap) {
        if (bitmap == null) {
            toasty("图片读取失败");
            return;
        }
        ivPreview.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (StringUtils.isEmpty(text)) {
            toasty("未识别到二维码");
            return;
        }
        Intent result = new Intent();
        result.putExtra("resultContent", text);
        setResult(RESULT_OK, result);
        finish();
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel in row order with the stride equal to the width, so a 1080×1920
        // picture needs 2,073,600 entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search the image more thoroughly; CHARACTER_SET makes it read
        // byte-mode content as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            // NotFoundException means no code was found; null makes scanPicture show the no-code
            // toast.
            return null;
        }
    }
}
