/*
 * Binds DetailActivity's card stack, navigation images, titles, favorite button and progress bar
 * to its layout, and clears them on unbind. Lookups start at the window's decor view unless the
 * caller passes another root.
 */
package storm.inc.flashcard.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.like.LikeButton;
import com.yuyakaido.android.cardstackview.CardStackView;

import storm.inc.flashcard.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Passes the whole window to the constructor below as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, and the error names the
    // field.
    target.cardStackView = Utils.findRequiredViewAsType(source, R.id.activity_main_card_stack_view, "field 'cardStackView'", CardStackView.class);
    // positionView is taken as a plain View, so no class check applies to it.
    target.positionView = Utils.findRequiredView(source, R.id.position_view, "field 'positionView'");
    target.imgPrevious = Utils.findRequiredViewAsType(source, R.id.imgPrevious, "field 'imgPrevious'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleLocal = Utils.findRequiredViewAsType(source, R.id.tvTitleLocal, "field 'tvTitleLocal'", TextView.class);
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btnFavorite, "field 'btnFavorite'", LikeButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // The binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so code running after unbind must not touch them.
    target.cardStackView = null;
    target.positionView = null;
    target.imgPrevious = null;
    target.imgNext = null;
    target.imgBack = null;
    target.imgInfo = null;
    target.tvTitle = null;
    target.tvTitleLocal = null;
    target.btnFavorite = null;
    target.progressBar = null;
  }
}
