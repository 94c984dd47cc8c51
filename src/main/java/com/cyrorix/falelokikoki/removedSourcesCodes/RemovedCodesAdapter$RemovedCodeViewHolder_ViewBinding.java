/*
 * Binds a RemovedCodeViewHolder's two views on construction and clears them in unbind. The
 * constructor looks up each view under source by its id, casts it and stores it straight into the
 * holder's fields. unbind sets those fields and the stored target to null so the views can be
 * released.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrorix.falelokikoki.R;

public class RemovedCodesAdapter$RemovedCodeViewHolder_ViewBinding implements Unbinder {
  private RemovedCodesAdapter.RemovedCodeViewHolder target;

  @UiThread
  public RemovedCodesAdapter$RemovedCodeViewHolder_ViewBinding(RemovedCodesAdapter.RemovedCodeViewHolder target, View source) {
    // Kept so unbind knows which holder to clear; null marks the bindings as already cleared.
    this.target = target;

    // Throws if a view is missing or of another type, naming the field in the message.
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'codeTitle'", TextView.class);
    target.enableRemovedCodeSwitch = Utils.findRequiredViewAsType(source, R.id.enableRemovedCodeSwitch, "field 'enableRemovedCodeSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemovedCodesAdapter.RemovedCodeViewHolder target = this.target;
    // A second unbind throws; bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeTitle = null;
    target.enableRemovedCodeSwitch = null;
  }
}
