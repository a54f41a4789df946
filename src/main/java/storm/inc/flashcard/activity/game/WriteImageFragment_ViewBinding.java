/*
 * Connects WriteImageFragment to its layout. The constructor looks up each of the twelve bound
 * views by id inside the inflated view and stores it in the fragment field of the same name, and
 * unbind sets those fields back to null. unbind works once per binding; a second call throws.
 */
package storm.inc.flashcard.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class WriteImageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled. It is null after unbind, which marks the binding as
   * cleared.
   */
  private WriteImageFragment target;

  /**
   * Must run on the main thread. findRequiredViewAsType throws, naming the field in quotes, when
   * an id is missing from the layout or its view has another type, so the layout must provide all
   * twelve views.
   */
  @UiThread
  public WriteImageFragment_ViewBinding(WriteImageFragment target, View source) {
    this.target = target;

    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.recyclerLetter = Utils.findRequiredViewAsType(source, R.id.recyclerLetter, "field 'recyclerLetter'", RecyclerView.class);
    target.edtCardName = Utils.findRequiredViewAsType(source, R.id.edtCardName, "field 'edtCardName'", EditText.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
    target.imgHeart1 = Utils.findRequiredViewAsType(source, R.id.imgHeart1, "field 'imgHeart1'", ImageView.class);
    target.imgHeart2 = Utils.findRequiredViewAsType(source, R.id.imgHeart2, "field 'imgHeart2'", ImageView.class);
    target.imgHeart3 = Utils.findRequiredViewAsType(source, R.id.imgHeart3, "field 'imgHeart3'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    WriteImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above and throws.
    this.target = null;

    // Nulling the views lets the fragment drop its references to a view hierarchy that is going
    // away.
    target.recyclerGame = null;
    target.tvCardName = null;
    target.tvPronounce = null;
    target.imgSound = null;
    target.recyclerLetter = null;
    target.edtCardName = null;
    target.imgPhoto = null;
    target.imgSoundSlow = null;
    target.btnSkip = null;
    target.imgHeart1 = null;
    target.imgHeart2 = null;
    target.imgHeart3 = null;
  }
}
