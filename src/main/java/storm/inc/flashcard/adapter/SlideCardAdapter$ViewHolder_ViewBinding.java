/*
 * Looks up each view of a slide card row by its ID in the given root view and stores it in the
 * matching field of the holder, then clears those fields on unbind. The constructor must run
 * before unbind. unbind works only once: it nulls the stored holder and throws
 * IllegalStateException on any later call. Each lookup passes a field description string, which
 * Utils uses in its error when a view is missing or has the wrong type.
 */
package storm.inc.flashcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wajahatkarim3.easyflipview.EasyFlipView;

import storm.inc.flashcard.R;

public class SlideCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, and that null is how a second unbind call
   * is detected.
   */
  private SlideCardAdapter.ViewHolder target;

  @UiThread
  public SlideCardAdapter$ViewHolder_ViewBinding(SlideCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.flipView = Utils.findRequiredViewAsType(source, R.id.flipView, "field 'flipView'", EasyFlipView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvCardNameLocal = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocal, "field 'tvCardNameLocal'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.lnlVideo = Utils.findRequiredViewAsType(source, R.id.lnlVideo, "field 'lnlVideo'", LinearLayout.class);
    target.lnlPhoto = Utils.findRequiredViewAsType(source, R.id.lnlPhoto, "field 'lnlPhoto'", LinearLayout.class);
    target.lnlSound = Utils.findRequiredViewAsType(source, R.id.lnlSound, "field 'lnlSound'", LinearLayout.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    // viewAds is looked up without a type check because the holder declares it as a plain View,
    // and its layout ID name differs from the field name.
    target.viewAds = Utils.findRequiredView(source, R.id.native_ad_unit, "field 'viewAds'");
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
    target.lnlInfo = Utils.findRequiredViewAsType(source, R.id.lnlInfo, "field 'lnlInfo'", LinearLayout.class);
    // The back-face views start here; the *Back fields repeat the front texts and image and add
    // the description.
    target.cardBack = Utils.findRequiredViewAsType(source, R.id.cardBack, "field 'cardBack'", CardView.class);
    target.tvCardNameBack = Utils.findRequiredViewAsType(source, R.id.tvCardNameBack, "field 'tvCardNameBack'", TextView.class);
    target.tvCardNameLocalBack = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocalBack, "field 'tvCardNameLocalBack'", TextView.class);
    target.tvPronounceBack = Utils.findRequiredViewAsType(source, R.id.tvPronounceBack, "field 'tvPronounceBack'", TextView.class);
    target.tvDescriptionBack = Utils.findRequiredViewAsType(source, R.id.tvDescriptionBack, "field 'tvDescriptionBack'", TextView.class);
    target.imgImageBack = Utils.findRequiredViewAsType(source, R.id.imgImageBack, "field 'imgImageBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken before this.target is cleared, so the holder's fields can still be
    // nulled below.
    SlideCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference lets the views be released while the holder object itself may
    // live on.
    target.flipView = null;
    target.tvCardName = null;
    target.tvCardNameLocal = null;
    target.tvPronounce = null;
    target.lnlVideo = null;
    target.lnlPhoto = null;
    target.lnlSound = null;
    target.imgImage = null;
    target.viewAds = null;
    target.btnSkip = null;
    target.lnlInfo = null;
    target.cardBack = null;
    target.tvCardNameBack = null;
    target.tvCardNameLocalBack = null;
    target.tvPronounceBack = null;
    target.tvDescriptionBack = null;
    target.imgImageBack = null;
  }
}
