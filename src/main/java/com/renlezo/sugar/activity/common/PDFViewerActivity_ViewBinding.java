/*
 * Fills the PDF screen's three view fields through ButterKnife and sets them back to null on
 * unbind. The one-argument constructor searches the activity's decor view. Unbind may run only
 * once.
 */
package com.renlezo.sugar.activity.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.renlezo.sugar.R;

/**
 * Binds the PDF view, the progress bar and the progress hint. A missing required view throws.
 */
public class PDFViewerActivity_ViewBinding implements Unbinder {
  private PDFViewerActivity target;

  public PDFViewerActivity_ViewBinding(PDFViewerActivity target) {
    // The whole window is searched, so the activity's layout must already be in place when this
    // runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public PDFViewerActivity_ViewBinding(final PDFViewerActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_hint, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    PDFViewerActivity target = this.target;
    // Any second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.progressbar = null;
    target.tvProgress = null;
  }
}
