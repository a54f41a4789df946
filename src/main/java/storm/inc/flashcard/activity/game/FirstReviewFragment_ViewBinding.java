/*
 * Binds FirstReviewFragment's card list and next button inside the fragment's own view, which is
 * passed in as source, and clears both on unbind.
 */
package storm.inc.flashcard.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class FirstReviewFragment_ViewBinding implements Unbinder {
  private FirstReviewFragment target;

  /**
   * This is the only constructor; the fragment's views live under the root it inflated, so the
   * caller must pass that root.
   */
  @UiThread
  public FirstReviewFragment_ViewBinding(FirstReviewFragment target, View source) {
    this.target = target;

    target.recyclerCard = Utils.findRequiredViewAsType(source, R.id.recyclerCard, "field 'recyclerCard'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstReviewFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCard = null;
    target.btnNext = null;
  }
}
