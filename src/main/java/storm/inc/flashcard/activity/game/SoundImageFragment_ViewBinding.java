/*
 * Copies the fragment's five views out of the inflated layout into its fields, and clears them
 * again on unbind, through the Unbinder that ButterKnife.bind returns.
 */
package storm.inc.flashcard.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class SoundImageFragment_ViewBinding implements Unbinder {
  private SoundImageFragment target;

  @UiThread
  public SoundImageFragment_ViewBinding(SoundImageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, so a layout change fails at bind time.
    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundImageFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed views be collected while the fragment lives on.
    target.recyclerGame = null;
    target.tvCardName = null;
    target.tvPronounce = null;
    target.imgSound = null;
    target.imgSoundSlow = null;
  }
}
