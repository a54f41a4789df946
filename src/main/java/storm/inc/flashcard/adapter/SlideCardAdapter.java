/*
 * Shows flash cards in an ArrayAdapter list where each row is a two-sided flip view. The front
 * holds the name, local name, pronunciation and image, and the back adds a description and usage
 * example. getView reuses rows through the ViewHolder kept in the view tag, then either binds an
 * ad into the row or fills both faces, loads the first asset image through Glide, and wires the
 * skip, GIF, photo, sound and flip buttons. One TextToSpeech engine set to US English is shared by
 * all rows, and onPause stops it and shuts it down. mapFlipView records the flip view last bound
 * at each position, and callers read it through getMapFlipView.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.AudioUtils;
import storm.inc.flashcard.utils.StringUtils;

public class SlideCardAdapter extends ArrayAdapter<ItemCard> {

  Context context;
  List<ItemCard> itemCards;
  /**
   * Keyed by list position. This class only puts entries, so one recycled flip view can sit under
   * several positions.
   */
  HashMap<Integer, EasyFlipView> mapFlipView = new HashMap<>();
  /**
   * Used by the photo button to pick a different image index.
   */
  Random random = new Random();

  TextToSpeech textToSpeech;
  OnClickListener onClickListener;

  public HashMap<Integer, EasyFlipView> getMapFlipView() {
    return mapFlipView;
  }

  public TextToSpeech getTextToSpeech() {
    return textToSpeech;
  }

  public void setTextToSpeech(TextToSpeech textToSpeech) {
    this.textToSpeech = textToSpeech;
  }

  /**
   * Resource 0 is passed to ArrayAdapter because getView inflates its own item_card layout.
   */
  public SlideCardAdapter(Context context, List<ItemCard> itemCards, OnClickListener onClickListener) {
    super(context, 0, itemCards);
    this.context = context;
    // onInit reads the textToSpeech field, which is assigned by the time the engine calls back.
    textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) textToSpeech.setLanguage(Locale.US);
      }
    });
    // Called right after construction, before onInit has reported success, so the engine may not
    // have applied the locale yet; onInit applies it again.
    textToSpeech.setLanguage(Locale.US);
    this.onClickListener = onClickListener;
  }

  public interface OnClickListener {
    void onClick(ItemCard itemCard, int position);
  }

  /**
   * Only the first image in the card's list is used, and nothing happens when the list is null or
   * empty. The path is image/<name>.jpg, and names that already end in .jpeg are used as given. On
   * failure the listener retries once with an upper-case .JPG ending, so "cat" tries image/cat.jpg
   * and then image/cat.JPG. The front and back image views get the same picture.
   */
  void loadImage(final ItemCard itemCard, final ViewHolder holder) {
    if (itemCard.getItemImageList() != null && itemCard.getItemImageList().size() != 0) {
      final ItemImage itemImage = itemCard.getItemImageList().get(0);
      Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".jpg");
      if (itemImage.getImage().endsWith(".jpeg"))
        uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage());
      Glide.with(context).load(uri).dontAnimate().centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder).listener(new RequestListener<Uri, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
          Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".JPG");
          Glide.with(context).load(uri).dontAnimate().centerCrop()
                  .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder).into(holder.imgImage);

          // Returning false lets Glide carry on with its default failure handling for the first
          // request while the retry runs.
          return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          return false;
        }
      }).into(holder.imgImage);

      // The same request and retry again, this time aimed at the back face's image view.
      Glide.with(context).load(uri).dontAnimate().centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder).listener(new RequestListener<Uri, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
          Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".JPG");
          Glide.with(context).load(uri).dontAnimate().centerCrop()
                  .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder).into(holder.imgImageBack);

          return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          return false;
        }
      }).into(holder.imgImageBack);
    }
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;
    // A new row inflates item_card and stores its holder as the tag. A recycled row reads the
    // holder back from the tag, so every row built here carries one.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_card, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final ItemCard itemCard = getItem(position);
    // Ad rows only bind and show the ad view. None of the card texts, images or listeners below
    // are set for them.
    if (itemCard.getItemAdvertisment() != null) {
      AdsUtils.bindCardAd(context, itemCard, viewHolder.viewAds);
      viewHolder.viewAds.setVisibility(View.VISIBLE);
    } else {
      // Card rows hide the ad view, which a recycled ad row may have left visible.
      viewHolder.viewAds.setVisibility(View.GONE);
      viewHolder.btnSkip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reports the position this row was bound with, captured when getView ran.
          if (onClickListener != null)
            onClickListener.onClick(itemCard, position);
        }
      });
      loadImage(itemCard, viewHolder);

      // Underscores become spaces and the first letter is upper-cased, so "ice_cream" shows as
      // "Ice cream". The card name must be non-empty for substring(0, 1).
      String temp = itemCard.getCardName().replace("_", " ");
      temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
      viewHolder.tvCardName.setText(temp);
      viewHolder.tvCardNameLocal.setText(StringUtils.capitalized(itemCard.getCardNameLocal()));
      viewHolder.tvPronounce.setText(itemCard.getCardPronounce());

      viewHolder.tvCardNameBack.setText(temp);
      viewHolder.tvCardNameLocalBack.setText(StringUtils.capitalized(itemCard.getCardNameLocal()));
      viewHolder.tvPronounceBack.setText(itemCard.getCardPronounce());

      // The back text joins the description and the usage with a blank line between them. Each
      // part starts with the same marker character, and the usage also gets "Ex: ".
      viewHolder.tvDescriptionBack.setText("\uFFEE " + itemCard.getDesc() + "\n\n \uFFEE Ex: " + itemCard.getUsage());

      // The video button shows only when the card has a non-empty GIF value.
      if ((itemCard.getGif() != null || itemCard.getGif() != null) && (!itemCard.getGif().isEmpty()))
        viewHolder.lnlVideo.setVisibility(View.VISIBLE);
      else viewHolder.lnlVideo.setVisibility(View.GONE);

      // The photo button is hidden for every card row, so its listener below runs only when it is
      // triggered from code.
      viewHolder.lnlPhoto.setVisibility(View.GONE);

      viewHolder.lnlVideo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Tapping video loads the GIF into the front image view in place of the still image.
          // Both listener methods return false, leaving Glide's default handling in place.
          Glide.with(context).load(itemCard.getGif()).asGif().placeholder(R.mipmap.ic_place_holder).listener(new RequestListener<String, GifDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
              return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              return false;
            }
          }).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imgImage);
        }
      });

      viewHolder.lnlPhoto.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A card with one image has nothing to switch to, and the list must be non-empty because
          // nextInt needs a positive bound. When the random pick equals the current index, the
          // button clicks itself again, so with two images it keeps drawing until it lands on the
          // other one.
          if (itemCard.getItemImageList().size() == 1) return;
          int x = random.nextInt(itemCard.getItemImageList().size());
          if (x == itemCard.getCurrentPositionImage()) {
            viewHolder.lnlPhoto.performClick();
          } else {
            itemCard.setCurrentPositionImage(x);

            // Loads the image value exactly as stored, without the asset folder and extension that
            // loadImage adds.
            Glide.with(context).load(itemCard.getItemImageList().get(itemCard.getCurrentPositionImage()).getImage()).centerCrop().crossFade(1000).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder).into(viewHolder.imgImage);
          }
        }
      });

      viewHolder.lnlInfo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });

      viewHolder.lnlSound.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // A card without a sound asset is read aloud by text-to-speech from its raw card name.
          // Otherwise the asset is played after a 100 ms delay.
          if (itemCard.getSound().isEmpty()) {
            textToSpeech.speak(itemCard.getCardName(), TextToSpeech.QUEUE_FLUSH, null);
          } else {
            // The Handler is created on the thread that handles the click, so run executes on that
            // same thread.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                if (itemCard != null && (itemCard.getSound() != null || itemCard.getSound() != null) && (!itemCard.getSound().isEmpty())) {
                  // The shared AudioUtils instance is reset before each new playback starts.
                  AudioUtils.getInstance(context).resetComplete();
                  AudioUtils.getInstance(context).playAudioAssets(context, itemCard, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                  });

                }
              }
            }, 100);
          }
        }
      });

      // A recycled row may still show its back face. Flipping with zero duration snaps it to the
      // front without animation, and the 700 ms duration is then restored for the user's own
      // flips.
      if (viewHolder.flipView.isBackSide()) {
        viewHolder.flipView.setFlipDuration(0);
        viewHolder.flipView.flipTheView();
        viewHolder.flipView.setFlipDuration(700);
      }

      // Replaces the empty lnlInfo listener set earlier. A tap toggles the card's flipped flag and
      // animates the flip.
      viewHolder.lnlInfo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemCard.isFliped())
            itemCard.setFliped(false);
          else itemCard.setFliped(true);
          viewHolder.flipView.flipTheView(true);
        }
      });


      mapFlipView.put(position, viewHolder.flipView);
    }

    return convertView;
  }


  /**
   * After shutdown the engine cannot speak again, and setTextToSpeech is the way to supply a new
   * one.
   */
  public void onPause() {
    if (textToSpeech != null) {
      textToSpeech.stop();
      textToSpeech.shutdown();
    }
  }

  /**
   * Holds one card row's views. ButterKnife.bind fills them in the constructor, and the ID on each
   * field names the layout view it receives.
   */
  public class ViewHolder {
    @BindView(R.id.flipView)
    EasyFlipView flipView;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvCardNameLocal)
    TextView tvCardNameLocal;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.lnlVideo)
    LinearLayout lnlVideo;
    @BindView(R.id.lnlPhoto)
    LinearLayout lnlPhoto;
    @BindView(R.id.lnlSound)
    LinearLayout lnlSound;
    @BindView(R.id.imgImage)
    ImageView imgImage;
    @BindView(R.id.native_ad_unit)
    View viewAds;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.lnlInfo)
    LinearLayout lnlInfo;

    @BindView(R.id.cardBack)
    CardView cardBack;
    @BindView(R.id.tvCardNameBack)
    TextView tvCardNameBack;
    @BindView(R.id.tvCardNameLocalBack)
    TextView tvCardNameLocalBack;
    @BindView(R.id.tvPronounceBack)
    TextView tvPronounceBack;
    @BindView(R.id.tvDescriptionBack)
    TextView tvDescriptionBack;
    @BindView(R.id.imgImageBack)
    ImageView imgImageBack;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
