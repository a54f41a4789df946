/*
 * Connects the bound view fields of SettingFragment to views in the inflated layout. The
 * constructor looks up each field by id, and unbind sets the same fields back to null.
 */
package storm.inc.flashcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // A required lookup fails if the id is absent from the layout, and the AsType form also casts
    // the view to the field's type.
    target.switchBedtime = Utils.findRequiredViewAsType(source, R.id.switchBedtime, "field 'switchBedtime'", Switch.class);
    target.lnlTime = Utils.findRequiredView(source, R.id.lnlTime, "field 'lnlTime'");
    target.tvBedtimeHours = Utils.findRequiredViewAsType(source, R.id.tvBedTimeHours, "field 'tvBedtimeHours'", TextView.class);
    target.viewDim = Utils.findRequiredView(source, R.id.viewDim, "field 'viewDim'");
    target.tvLearnMore = Utils.findRequiredViewAsType(source, R.id.tvLearnMore, "field 'tvLearnMore'", TextView.class);
    target.fmPurchase = Utils.findRequiredViewAsType(source, R.id.fmPurchase, "field 'fmPurchase'", FrameLayout.class);
    target.viewSplitPlus = Utils.findRequiredView(source, R.id.viewSplitPlus, "field 'viewSplitPlus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBedtime = null;
    target.lnlTime = null;
    target.tvBedtimeHours = null;
    target.viewDim = null;
    target.tvLearnMore = null;
    target.fmPurchase = null;
    target.viewSplitPlus = null;
  }
}
