/*
 * Attaches the chat activity's message input field to its view by id, and clears it again on
 * unbind.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LabourChatActivity_ViewBinding implements Unbinder {
  private LabourChatActivity target;

  public LabourChatActivity_ViewBinding(LabourChatActivity target) {
    // With no source view given, the lookup is made in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LabourChatActivity_ViewBinding(LabourChatActivity target, View source) {
    this.target = target;

    target.etChatMsg = Utils.findRequiredViewAsType(source, R.id.et_chat_content, "field 'etChatMsg'", EditText.class);
  }

  @Override
  public void unbind() {
    LabourChatActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChatMsg = null;
  }
}
