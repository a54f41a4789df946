/*
 * Fills a topic row holder with its title, "see all" label, root layout and sub-topic list by
 * looking each one up by ID in the row view, and clears those fields on unbind. unbind works only
 * once: it nulls the stored holder and throws IllegalStateException on any later call.
 */
package storm.inc.flashcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class TopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicAdapter.ViewHolder target;

  @UiThread
  public TopicAdapter$ViewHolder_ViewBinding(TopicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
    target.tvSeeAll = Utils.findRequiredViewAsType(source, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    target.recyclerSubTopic = Utils.findRequiredViewAsType(source, R.id.recyclerSubTopic, "field 'recyclerSubTopic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the holder's fields can still be nulled after the stored reference
    // is cleared.
    TopicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopic = null;
    target.tvSeeAll = null;
    target.lnlRoot = null;
    target.recyclerSubTopic = null;
  }
}
