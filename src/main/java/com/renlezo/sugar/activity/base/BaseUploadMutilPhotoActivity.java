/*
 * Keeps a list of uploaded photos and draws it as a three-column grid inside the container the
 * subclass supplies. While editing and under the maximum, a placeholder entry at the end of the
 * list acts as the add-photo tile. Tapping it asks for camera and storage permission and opens a
 * photo picker limited to the free slots. The returned content Uris are turned into file paths and
 * compressed, and each compressed file is uploaded; the server result is appended and the grid
 * redrawn. Subclasses read the results back as comma-joined paths or URLs.
 */
package com.renlezo.sugar.activity.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.beltatix.base.ImagePreviewActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.utils.AppService;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 多张照片上传的基类实现
 */
public abstract class BaseUploadMutilPhotoActivity extends BaseAppActivity {
    /**
     * 上传到后台的照片地址
     */
    public List<UploadResult> uploadPhotos = new ArrayList<>();

    /**
     * Placeholder kept inside uploadPhotos so the grid loop can draw the add tile like any other
     * entry; it is matched by equals both when removed and when recognised during drawing.
     */
    private UploadResult uploadBtn = new UploadResult();

    /**
     * The container that receives the rows; its width decides the tile size.
     */
    protected abstract LinearLayout getPhotoLayout();

    /**
     * Drops the placeholder and re-adds it at the end only when editing and below the maximum, so
     * it is always last and appears at most once. With a maximum of 9 and 9 uploads, no add tile
     * is shown.
     */
    public void updatePhotoLayoutUI() {
        uploadPhotos.remove(uploadBtn);
        if (!isOnlyShowPhoto() && uploadPhotos.size() < getMaxUploadCount()) {
            uploadPhotos.add(uploadBtn);
        }
        // The container is cleared and its width read inside this task, 200 ms after the call, not
        // at call time.
        getPhotoLayout().postDelayed(() -> {
            getPhotoLayout().removeAllViews();
            //每行展示3列图片
            int rowCount = (int) Math.ceil(uploadPhotos.size() / 3.0F);
            int globalIndex = 0;
            int imageSize = (int) (getPhotoLayout().getWidth() / 3.0F);
            for (int i = 0; i < rowCount; i++) {
                LinearLayout linearLayout = new LinearLayout(mActivity);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Full rows get 3 tiles and the last row gets the remainder; with 7 entries, row 2
                // gets 7 - 6 = 1.
                int rowElement = i * 3 + 3 < uploadPhotos.size() ? 3 : uploadPhotos.size() - i * 3;
                for (int j = 0; j < rowElement; j++) {
                    View item = mActivity.getLayoutInflater().inflate(R.layout.adapter_photo, linearLayout, false);
                    ImageView iv_photo = ViewFindUtils.find(item, R.id.iv_photo);
                    ImageView iv_photo_remove_btn = ViewFindUtils.find(item, R.id.iv_photo_remove_btn);
                    // Effectively final copy for the click lambdas, because globalIndex keeps
                    // increasing as the loop goes on.
                    int finalGlobalIndex = globalIndex;
                    UploadResult uploadPhoto = uploadPhotos.get(globalIndex);
                    if (isOnlyShowPhoto()) {
                        iv_photo_remove_btn.setVisibility(View.GONE);
                        GlideUtil.loadRoundImage(this, uploadPhoto.getUrl(), 0, 2, iv_photo);
                        iv_photo.setOnClickListener(v -> {
                            if (XClickUtil.isFastDoubleClick(v)) {
                                return;
                            }
                            previewImage(finalGlobalIndex);
                        });
                    } else {
                        // The placeholder gets the add icon and opens the picker instead of a
                        // preview.
                        if (uploadBtn.equals(uploadPhoto)) {
                            iv_photo_remove_btn.setVisibility(View.GONE);
                            iv_photo.setImageResource(getUploadBtnId());
                            iv_photo.setOnClickListener(v -> {
                                if (XClickUtil.isFastDoubleClick(v)) {
                                    return;
                                }
                                tryPickPhoto();
                            });
                        } else {
                            iv_photo_remove_btn.setVisibility(View.VISIBLE);
                            GlideUtil.loadRoundImage(this, uploadPhoto.getUrl(), 0, 2, iv_photo);
                            iv_photo_remove_btn.setOnClickListener(v -> {
                                if (XClickUtil.isFastDoubleClick(v)) {
                                    return;
                                }
                                //移除上传照片
                                tryRemovePhoto(finalGlobalIndex);
                            });
                            iv_photo.setOnClickListener(v -> {
                                if (XClickUtil.isFastDoubleClick(v)) {
                                    return;
                                }
                                previewImage(finalGlobalIndex);
                            });
                        }
                    }
                    // Square tiles one third of the container width wide, e.g. 300 x 300 for a 900
                    // px container.
                    linearLayout.addView(item, new LinearLayout.LayoutParams(imageSize, imageSize));
                    globalIndex++;
                }
                getPhotoLayout().addView(linearLayout);
            }
        }, 200);
    }

    /**
     * 一次上传多张的数量
     */
    protected int getMaxUploadCount() {
        return 9;
    }

    /**
     * Only entries with a non-empty URL are passed to the preview. The position is an index into
     * uploadPhotos, and because the placeholder sits at the end it does not shift the photos
     * before it.
     */
    private void previewImage(int position) {
        ArrayList<String> imgUrls = new ArrayList<>();
        for (UploadResult uploadPhoto : uploadPhotos) {
            if (StringUtils.isNotEmpty(uploadPhoto.getUrl())) {
                imgUrls.add(uploadPhoto.getUrl());
            }
        }
        ImagePreviewActivity.preview(this, position, imgUrls);
    }

    private void tryPickPhoto() {
        PermissionUtils.permission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        pickMutilPhoto();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showAlert("请在设置中打开相机和文件存储权限");
                    }
                }).request();
    }

    private void pickMutilPhoto() {
        // Counts the free slots, adding back the placeholder's slot. For example, a maximum of 9
        // with 4 photos plus the placeholder gives 9 - 5 + 1 = 5.
        int pickCount = getMaxUploadCount() - uploadPhotos.size();
        if (uploadPhotos.contains(uploadBtn)) {
            pickCount++;
        }
        // Whenever the maximum is one, a single pick is forced regardless of the count above.
        if (getMaxUploadCount() == 1) {
            pickCount = 1;
        }
        // Request code 297 is the one onActivityResult checks for.
        FilePickerBuilder.getInstance().setMaxCount(pickCount)
                .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this, 297);
    }

    /**
     * SneakyThrows lets the checked URISyntaxException from getFilePath escape without a throws
     * clause.
     */
    @SneakyThrows
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 297) {
            ArrayList<Uri> photoPaths = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            List<String> realPhotoPaths = new ArrayList<>();
            // Luban is fed file paths, so each picked content Uri is resolved to a path first.
            if (StringUtils.isNotEmpty(photoPaths)) {
                for (Uri photoPath : photoPaths) {
                    realPhotoPaths.add(ContentUriUtils.INSTANCE.getFilePath(this, photoPath));
                }
            }
            //压缩
            Luban.with(this)
                    .load(realPhotoPaths)
                    .ignoreBy(100)
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showDialog();
                        }

                        @Override
                        public void onSuccess(File file) {
                            tryUploadPhoto(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            closeDialog();
                            showAlert("图片压缩失败，请重试");
                        }
                    }).launch();
        }
    }

    /**
     * The upload callback casts its result to UploadResult and appends it after the placeholder.
     * The redraw then moves the placeholder back to the end.
     */
    protected void tryUploadPhoto(File photo) {
        AppService.uploadFile(this, photo, o -> {
            uploadPhotos.add((UploadResult) o);
            updatePhotoLayoutUI();
        });
    }

    /**
     * The position indexes uploadPhotos, where real photos come before the placeholder.
     */
    protected void tryRemovePhoto(int position) {
        uploadPhotos.remove(position);
        updatePhotoLayoutUI();
    }

    /**
     * Joins the server paths of entries whose path is non-empty, e.g. a and b give "a,b"; with no
     * such entries the result is an empty string.
     */
    protected String getUploadPhotoUrls() {
        StringBuffer urls = new StringBuffer();
        for (UploadResult uploadPhoto : uploadPhotos) {
            if (StringUtils.isNotEmpty(uploadPhoto.getPath())) {
                urls.append(uploadPhoto.getPath());
                urls.append(",");
            }
        }
        return StringUtils.removeEnd(urls.toString(), ",");
    }

    /**
     * Same joining as getUploadPhotoPaths, but over the full URLs.
     */
    protected String getUploadPhotoFullUrls() {
        StringBuffer urls = new StringBuffer();
        for (UploadResult uploadPhoto : uploadPhotos) {
            if (StringUtils.isNotEmpty(uploadPhoto.getUrl())) {
                urls.append(uploadPhoto.getUrl());
                urls.append(",");
            }
        }
        return StringUtils.removeEnd(urls.toString(), ",");
    }

    /**
     * Returns the first non-empty path, or an empty string when there is none.
     */
    protected String getFirstUploadPhotoUrl() {
        for (UploadResult uploadPhoto : uploadPhotos) {
            if (StringUtils.isNotEmpty(uploadPhoto.getPath())) {
                return uploadPhoto.getPath();
            }
        }
        return "";
    }

    protected int getUploadBtnId() {
        return R.mipmap.upload_photo_btn;
    }

    /**
     * Returning true hides the remove buttons and the add tile, so every tile only opens a
     * preview.
     */
    protected boolean isOnlyShowPhoto() {
        return false;
    }
}
