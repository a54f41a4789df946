/*
 * ButterKnife binding for GroupFragment: the constructor finds eight views by id and assigns them
 * to the fragment's fields, three of them as CircleRecyclerView, and unbind clears the same fields
 * again.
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
import storm.inc.flashcard.view.recyclerview.CircleRecyclerView;

public class GroupFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; null afterwards.
   */
  private storm.inc.flashcard.fragment.GroupFragment target;

  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    this.target = target;

    target.lnlLanguage = Utils.findRequiredViewAsType(source, R.id.lnlLanguage, "field 'lnlLanguage'", LinearLayout.class);
    // The three lists are cast to CircleRecyclerView, so the layout must use that class for
    // recyclerGroup, recyclerTopic and recyclerGame.
    target.recyclerGroup = Utils.findRequiredViewAsType(source, R.id.recyclerGroup, "field 'recyclerGroup'", CircleRecyclerView.class);
    target.recyclerTopic = Utils.findRequiredViewAsType(source, R.id.recyclerTopic, "field 'recyclerTopic'", CircleRecyclerView.class);
    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", CircleRecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", LinearLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment keeps no views after
    // unbind.
    target.lnlLanguage = null;
    target.recyclerGroup = null;
    target.recyclerTopic = null;
    target.recyclerGame = null;
    target.imgBack = null;
    target.tvLanguage = null;
    target.adViewContainer = null;
    target.tvStart = null;
  }
}
