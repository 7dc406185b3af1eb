/*
 * Once storage permission is granted, downloads the PDF from the URL given to open into the public
 * Downloads directory and shows progress text. When the download finishes it renders the file in a
 * PDFView. The download result may be a File or a content Uri; a Uri is resolved to a path before
 * rendering. If permission is denied, only an alert is shown.
 */
package com.renlezo.sugar.activity.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.beltatix.base.BaseActivity;
import com.beltatix.utils.file.HttpDownFileUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

public class PDFViewerActivity extends BaseAppActivity {

    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_progress_hint)
    TextView tvProgress;

    /**
     * With an empty URL nothing is opened.
     */
    public static void open(BaseActivity fromActivity, String title, String pdfUrl) {
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        }
        Intent intent = new Intent(fromActivity, PDFViewerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pdfUrl", pdfUrl);
        fromActivity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, getIntent().getStringExtra("title"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Downloading starts only after the storage permission is granted.
        PermissionUtils.permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                tryDownloadFile();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                showAlert("请在设置中打开文件存储权限");
            }
        }).request();
    }

    private void tryDownloadFile() {
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("开始下载PDF文件...");
        HttpDownFileUtils.getInstance()
                .downFileFromServiceToPublicDir(getIntentString("pdfUrl"), this,
                        Environment.DIRECTORY_DOWNLOADS,
                        (status, data, percent, bytesRead, totalBytes) -> {
                            // Moves to the main thread because every branch updates views.
                            runOnUiThread(() -> {
                                // status: 0 downloading, 1 success, -1 failure
                                if (status == 0) {
                                    // For example, percent 42 shows "下载中: 42%"; %% writes a
                                    // literal percent sign.
                                    tvProgress.setText(String.format("下载中: %d%%", percent));
                                } else if (status == 1) {
                                    tvProgress.setText("下载成功");
                                    progressbar.setVisibility(View.GONE);
                                    tvProgress.setVisibility(View.GONE);
                                    // The download result can be a File or a content Uri. A Uri is
                                    // resolved to a file path first, and if that throws, the stack
                                    // trace is printed and an error hint is shown.
                                    if (data instanceof File) {
                                        //default way
                                        showPDF((File) data);
                                    } else if (data instanceof Uri) {
                                        Uri uri = (Uri) data;
                                        try {
                                            showPDF(new File(ContentUriUtils.INSTANCE.getFilePath(mActivity, uri)));
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                            tvProgress.setVisibility(View.VISIBLE);
                                            tvProgress.setText("PDF文件打开失败");
                                        }
                                    }
                                } else if (status == -1) {
                                    // On failure the progress bar is hidden but the hint stays
                                    // visible with the error.
                                    tvProgress.setText("文件下载失败");
                                    progressbar.setVisibility(View.GONE);
                                }
                            });
                        });
    }

    private void showPDF(File file) {
        // The loading hint stays up until onRender hides it together with the progress bar.
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("加载PDF文件中...");
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false) //上下滑
                .enableDoubletap(true)
                .defaultPage(0) // set the default page to 0
                .onRender(pages -> {
                    progressbar.setVisibility(View.GONE);
                    tvProgress.setText("");
                    tvProgress.setVisibility(View.GONE);
                })
                .pageFitPolicy(FitPolicy.WIDTH)
                .pageSnap(true) // snap pages to screen boundaries
                .pageFling(false)
                .nightMode(false)
                .load();

    }
}
