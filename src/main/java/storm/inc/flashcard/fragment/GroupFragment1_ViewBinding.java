/*
 * ButterKnife binding for GroupFragment1: the constructor finds each view by id in the inflated
 * layout and assigns it to the fragment's matching field, and unbind sets those fields back to
 * null. The lookup runs when onViewCreated calls ButterKnife.bind.
 */
package storm.inc.flashcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class GroupFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; null marks the bindings as cleared.
   */
  private storm.inc.flashcard.fragment.GroupFragment1 target;

  @UiThread
  public GroupFragment1_ViewBinding(GroupFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing from the layout or the view is not of the given class.
    target.recyclerTopic = Utils.findRequiredViewAsType(source, R.id.recyclerTopic, "field 'recyclerTopic'", RecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgSettingTop = Utils.findRequiredViewAsType(source, R.id.imgSettingTop, "field 'imgSettingTop'", ImageView.class);
    // lnlFavorite is declared as a plain View, so it is looked up without a cast.
    target.lnlFavorite = Utils.findRequiredView(source, R.id.lnlFavorite, "field 'lnlFavorite'");
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.lnlLanguage = Utils.findRequiredViewAsType(source, R.id.lnlLanguage, "field 'lnlLanguage'", LinearLayout.class);
    target.tvFavoriteCount = Utils.findRequiredViewAsType(source, R.id.tvFavoriteCount, "field 'tvFavoriteCount'", TextView.class);
    target.imgImageFavorite = Utils.findRequiredViewAsType(source, R.id.imgImageFavorite, "field 'imgImageFavorite'", ImageView.class);
    target.btnFavoriteClick = Utils.findRequiredViewAsType(source, R.id.btnFavoriteClick, "field 'btnFavoriteClick'", Button.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment1 target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the fragment object lives on.
    target.recyclerTopic = null;
    target.imgBack = null;
    target.imgSettingTop = null;
    target.lnlFavorite = null;
    target.progressLoading = null;
    target.tvLanguage = null;
    target.lnlLanguage = null;
    target.tvFavoriteCount = null;
    target.imgImageFavorite = null;
    target.btnFavoriteClick = null;
    target.adViewContainer = null;
  }
}
