/*
 * Connects a ListenFragment to its inflated layout: the constructor looks up each view by id and
 * assigns it to the matching fragment field, and unbind clears those fields again.
 * ButterKnife.bind(this, view) in ListenFragment reaches this class through its name, so the
 * fields listed here and the @BindView fields there must stay in step.
 */
package storm.inc.flashcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class ListenFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null after unbind, which is how a second unbind is detected.
   */
  private ListenFragment target;

  /**
   * Must run on the UI thread, because it touches views.
   */
  @UiThread
  public ListenFragment_ViewBinding(ListenFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class fails at once, naming the
    // field in the message, instead of leaving a null field to fail later.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBeginner1 = Utils.findRequiredViewAsType(source, R.id.tvBeginner1, "field 'tvBeginner1'", TextView.class);
    target.tvBeginner2 = Utils.findRequiredViewAsType(source, R.id.tvBeginner2, "field 'tvBeginner2'", TextView.class);
    target.tvBeginner3 = Utils.findRequiredViewAsType(source, R.id.tvBeginner3, "field 'tvBeginner3'", TextView.class);
    target.tvBeginner4 = Utils.findRequiredViewAsType(source, R.id.tvBeginner4, "field 'tvBeginner4'", TextView.class);
    target.tvIntermediate1 = Utils.findRequiredViewAsType(source, R.id.tvIntermediate1, "field 'tvIntermediate1'", TextView.class);
    target.tvIntermediate2 = Utils.findRequiredViewAsType(source, R.id.tvIntermediate2, "field 'tvIntermediate2'", TextView.class);
    target.tvIntermediate3 = Utils.findRequiredViewAsType(source, R.id.tvIntermediate3, "field 'tvIntermediate3'", TextView.class);
    target.tvAdvanced1 = Utils.findRequiredViewAsType(source, R.id.tvAdvanced1, "field 'tvAdvanced1'", TextView.class);
    target.tvAdvanced2 = Utils.findRequiredViewAsType(source, R.id.tvAdvanced2, "field 'tvAdvanced2'", TextView.class);
    target.tvAdvanced3 = Utils.findRequiredViewAsType(source, R.id.tvAdvanced3, "field 'tvAdvanced3'", TextView.class);
    target.tvAdvanced4 = Utils.findRequiredViewAsType(source, R.id.tvAdvanced4, "field 'tvAdvanced4'", TextView.class);
    target.tvEasy = Utils.findRequiredViewAsType(source, R.id.tvEasy, "field 'tvEasy'", TextView.class);
    target.tvDaily = Utils.findRequiredViewAsType(source, R.id.tvDaily, "field 'tvDaily'", TextView.class);
    target.tvMedium = Utils.findRequiredViewAsType(source, R.id.tvMedium, "field 'tvMedium'", TextView.class);
    target.tvDifficult = Utils.findRequiredViewAsType(source, R.id.tvDifficult, "field 'tvDifficult'", TextView.class);
    // The ad containers are bound like the other views; the order of the lookups does not matter,
    // since each one is independent.
    target.adViewContainer2 = Utils.findRequiredViewAsType(source, R.id.adViewContainer2, "field 'adViewContainer2'", LinearLayout.class);
    target.adViewContainer1 = Utils.findRequiredViewAsType(source, R.id.adViewContainer1, "field 'adViewContainer1'", LinearLayout.class);
    target.imgPro = Utils.findRequiredViewAsType(source, R.id.imgPro, "field 'imgPro'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one, so that these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared first, so a second call hits the null check and throws "Bindings
    // already cleared." instead of clearing twice.
    ListenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the view tree be released while the fragment object stays
    // alive; after this, ListenFragment code that reads a view field gets null.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvBeginner1 = null;
    target.tvBeginner2 = null;
    target.tvBeginner3 = null;
    target.tvBeginner4 = null;
    target.tvIntermediate1 = null;
    target.tvIntermediate2 = null;
    target.tvIntermediate3 = null;
    target.tvAdvanced1 = null;
    target.tvAdvanced2 = null;
    target.tvAdvanced3 = null;
    target.tvAdvanced4 = null;
    target.tvEasy = null;
    target.tvDaily = null;
    target.tvMedium = null;
    target.tvDifficult = null;
    target.adViewContainer2 = null;
    target.adViewContainer1 = null;
    target.imgPro = null;
  }
}
