/*
 * Fills the activity's seven view fields by looking up each id under a root view and checking its
 * type, and sets them back to null on unbind.
 */
package storm.inc.flashcard.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class Game4AnswerActivity_ViewBinding implements Unbinder {
  private Game4AnswerActivity target;

  @UiThread
  public Game4AnswerActivity_ViewBinding(Game4AnswerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Game4AnswerActivity_ViewBinding(Game4AnswerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.containAds = Utils.findRequiredViewAsType(source, R.id.containAds, "field 'containAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Game4AnswerActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a fault while nulling them leaves this binding marked as
    // unbound.
    this.target = null;

    target.recyclerGame = null;
    target.tvCardName = null;
    target.tvPronounce = null;
    target.imgSound = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.containAds = null;
  }
}
