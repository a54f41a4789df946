/*
 * Connects MainActivity's view fields to the views of its layout, and clears them again later. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor looks up each id and checks the type of each view.
 * unbind sets the same fields to null and can run only once per binding.
 */
package storm.inc.flashcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second unbind can be detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view covers the whole window, so each id may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or its view has another class; the
    // quoted text names the field in that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.lnlCard = Utils.findRequiredViewAsType(source, R.id.lnlCard, "field 'lnlCard'", LinearLayout.class);
    target.imgTabCard = Utils.findRequiredViewAsType(source, R.id.imgTabCard, "field 'imgTabCard'", ImageView.class);
    target.tvTabCard = Utils.findRequiredViewAsType(source, R.id.tvTabCard, "field 'tvTabCard'", TextView.class);
    target.lnlGame = Utils.findRequiredViewAsType(source, R.id.lnlGame, "field 'lnlGame'", LinearLayout.class);
    target.imgTabGame = Utils.findRequiredViewAsType(source, R.id.imgTabGame, "field 'imgTabGame'", ImageView.class);
    target.tvTabGame = Utils.findRequiredViewAsType(source, R.id.tvTabGame, "field 'tvTabGame'", TextView.class);
    target.lnlSetting = Utils.findRequiredViewAsType(source, R.id.lnlSetting, "field 'lnlSetting'", LinearLayout.class);
    target.imgTabSetting = Utils.findRequiredViewAsType(source, R.id.imgTabSetting, "field 'imgTabSetting'", ImageView.class);
    target.tvTabSetting = Utils.findRequiredViewAsType(source, R.id.tvTabSetting, "field 'tvTabSetting'", TextView.class);
    target.lnlListening = Utils.findRequiredViewAsType(source, R.id.lnlListening, "field 'lnlListening'", LinearLayout.class);
    target.imgTabListening = Utils.findRequiredViewAsType(source, R.id.imgTabListening, "field 'imgTabListening'", ImageView.class);
    // The field tvTabListening is read from the view with id tvTabCardListening, so that is the id
    // the layout must carry.
    target.tvTabListening = Utils.findRequiredViewAsType(source, R.id.tvTabCardListening, "field 'tvTabListening'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, the views are no longer held through the activity; any use of them
    // after unbind meets null.
    target.pager = null;
    target.lnlCard = null;
    target.imgTabCard = null;
    target.tvTabCard = null;
    target.lnlGame = null;
    target.imgTabGame = null;
    target.tvTabGame = null;
    target.lnlSetting = null;
    target.imgTabSetting = null;
    target.tvTabSetting = null;
    target.lnlListening = null;
    target.imgTabListening = null;
    target.tvTabListening = null;
  }
}
