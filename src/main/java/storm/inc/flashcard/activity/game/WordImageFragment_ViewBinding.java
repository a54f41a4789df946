/*
 * Fills the fragment's four view fields from the inflated layout and nulls them on unbind, through
 * the Unbinder that ButterKnife.bind returns.
 */
package storm.inc.flashcard.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class WordImageFragment_ViewBinding implements Unbinder {
  private WordImageFragment target;

  @UiThread
  public WordImageFragment_ViewBinding(WordImageFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another type.
    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.tvCardNameLocal = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocal, "field 'tvCardNameLocal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordImageFragment target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the references to the destroyed view tree so the views can be collected.
    target.recyclerGame = null;
    target.tvCardName = null;
    target.tvPronounce = null;
    target.tvCardNameLocal = null;
  }
}
