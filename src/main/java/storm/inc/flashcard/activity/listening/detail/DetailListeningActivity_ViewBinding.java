/*
 * Looks up each annotated view by id under a root view and stores it in the matching activity
 * field, then sets all those fields back to null in unbind. findRequiredViewAsType fails when an
 * id is missing from the layout or has a different view type, and the field name in each
 * description string appears in that error. The one-argument constructor uses the window decor
 * view as root, so it must run after setContentView, which is the order onCreate follows before
 * ButterKnife.bind(this).
 */
package storm.inc.flashcard.activity.listening.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class DetailListeningActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null as the marker that bindings were already
   * removed.
   */
  private DetailListeningActivity target;

  @UiThread
  public DetailListeningActivity_ViewBinding(DetailListeningActivity target) {
    // Uses the decor view as root, so any view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailListeningActivity_ViewBinding(DetailListeningActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabList, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTimeSpend = Utils.findRequiredViewAsType(source, R.id.tvTimeSpend, "field 'tvTimeSpend'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tvRemain, "field 'tvRemain'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    target.tvRewind = Utils.findRequiredViewAsType(source, R.id.tvRewind, "field 'tvRewind'", TextView.class);
    target.tvFastForward = Utils.findRequiredViewAsType(source, R.id.tvFastForward, "field 'tvFastForward'", TextView.class);
    target.seekbarProgress = Utils.findRequiredViewAsType(source, R.id.seekbarProgress, "field 'seekbarProgress'", SeekBar.class);
    target.imgSpeed = Utils.findRequiredViewAsType(source, R.id.imgSpeed, "field 'imgSpeed'", ImageView.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progressBarCircle, "field 'progressBarCircle'", ProgressBar.class);
    target.progressBarHorizontal = Utils.findRequiredViewAsType(source, R.id.progressBarHorizontal, "field 'progressBarHorizontal'", ProgressBar.class);
    target.fmSpeed = Utils.findRequiredViewAsType(source, R.id.fmSpeed, "field 'fmSpeed'", FrameLayout.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailListeningActivity target = this.target;
    // unbind works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity keeps no references to these views after unbinding.
    target.tabLayout = null;
    target.viewPager = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.tvTimeSpend = null;
    target.tvRemain = null;
    target.imgPlay = null;
    target.tvRewind = null;
    target.tvFastForward = null;
    target.seekbarProgress = null;
    target.imgSpeed = null;
    target.progressBarCircle = null;
    target.progressBarHorizontal = null;
    target.fmSpeed = null;
    target.tvSpeed = null;
    target.adViewContainer = null;
  }
}
