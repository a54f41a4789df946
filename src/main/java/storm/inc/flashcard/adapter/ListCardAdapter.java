/*
 * Feeds a RecyclerView from a list of cards in which some entries carry an advertisement. Those
 * entries become ad rows, filled from the card's native ad; the rest show the card's first image,
 * both names, a 1-based position and a sound button. getItemViewType picks the row kind,
 * onCreateViewHolder inflates and binds the matching holder, and onBindViewHolder fills it. One
 * optional listener, set through setOnItemClickListener, receives row taps and, on every sixth
 * row, a request to load an ad. The list is kept by reference, so positions always index the
 * caller's current list.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.CommonType;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.AudioUtils;

public class ListCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ItemCard> mDataSet;

    public ListCardAdapter(Context context, List<ItemCard> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A card whose advertisement is null is a NORMAL row and any other card is an ADVERTISMENT
        // row, so the ad branch of onBindViewHolder can rely on getItemAdvertisment() being
        // non-null.
        return mDataSet.get(position).getItemAdvertisment() == null ? CommonType.NORMAL.getValues() : CommonType.ADVERTISMENT.getValues();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // Ad holders are not bound with ButterKnife because they only keep the root view for
        // AdsUtils.
        if (viewType == CommonType.ADVERTISMENT.getValues()) {//ad
            v = LayoutInflater.from(mContext).inflate(R.layout.item_ad_normal, parent, false);
            holder = new ViewHolderAds(v);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_card, parent, false);
            holder = new ViewHolder(v);
            // Fills the @BindView fields of the holder; without it every field stays null and
            // onBindViewHolder throws on the first setText.
            ButterKnife.bind(holder, v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ItemCard itemCard = mDataSet.get(position);
        if (holder1.getItemViewType() == CommonType.ADVERTISMENT.getValues()) {//ad
            ViewHolderAds holder = (ViewHolderAds) holder1;
            // The whole row view is handed over, so the ad layout's contents are managed by
            // AdsUtils rather than by this adapter.
            AdsUtils.bindNativeFBAds(mContext, itemCard.getItemAdvertisment().getNativeAd(), holder.view);
        } else {
            //normal
            final ViewHolder holder = (ViewHolder) holder1;
            loadImage(itemCard, holder);
            holder.tvCardName.setText(itemCard.getCardName());
            holder.tvCardNameLocal.setText(itemCard.getCardNameLocal());
            // The click handler captures the position and card of this bind, so it reports them as
            // they were when the holder was last bound.
            holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, itemCard);
                    }
                }
            });
            // Evaluated left to right, so the int sum comes first: position 0 shows "1", position
            // 5 shows "6".
            holder.tvPosition.setText(position + 1 + "");
            holder.imgSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //@@ play sound
                    if (itemCard.getSound() != null && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                        // Only cards with a non-empty sound reach here. The shared AudioUtils
                        // instance is reset before this card's sound starts, and the completion
                        // callback does nothing.
                        AudioUtils.getInstance(mContext).resetComplete();
                        AudioUtils.getInstance(mContext).playAudioAssets(mContext, itemCard, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                            }
                        });
                    }
                }
            });
            //@@ load ads
            if (position != 0 && position % 6 == 0) {
                // Fires for positions 6, 12, 18 and so on, never for 0, and only on normal rows;
                // it fires again each time such a row is rebound.
                if (onItemClickListener != null) {
                    onItemClickListener.onLoadAdListening(position, itemCard);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Fields without a modifier are package-private, which is enough for the binding class in the
     * same package to assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCardName)
        public TextView tvCardName;
        @BindView(R.id.tvCardNameLocal)
        public TextView tvCardNameLocal;

        @BindView(R.id.lnlRoot)
        public View lnlRoot;

        @BindView(R.id.imgImage)
        ImageView imgImage;
        @BindView(R.id.tvPosition)
        TextView tvPosition;
        @BindView(R.id.imgSound)
        ImageView imgSound;


        public ViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Keeps only the inflated root view, which AdsUtils fills with the native ad.
     */
    public class ViewHolderAds extends RecyclerView.ViewHolder {

        View view;

        public ViewHolderAds(View view) {
            super(view);
            this.view = view;
        }

    }

    /**
     * Loads only the first image of the card, from the app's assets. A card with no images clears
     * the view and its pending load, so a recycled holder does not show the previous picture.
     */
    void loadImage(final ItemCard itemCard, final ViewHolder viewHolder) {
        // An empty image list takes the clearing branch below; otherwise the card's first image is
        // used.
        if (!itemCard.getItemImageList().isEmpty()) {
            final ItemImage itemImage = itemCard.getItemImageList().get(0);
            Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".jpg");
            // A name that already ends in ".jpeg" is used as given, e.g. "cat.jpeg" loads
            // image/cat.jpeg.
            if (itemImage.getImage().endsWith(".jpeg")) {
                uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage());
            }
            Glide.with(mContext)
                    .load(uri)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        // On any load failure a second request for the same name with ".JPG" goes
                        // into the same view. That request has no listener, so a second failure is
                        // not retried.
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // retry with the upper-case .JPG extension
                            Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".JPG");
                            Glide.with(mContext)
                                    .load(uri)
                                    .dontAnimate()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(viewHolder.imgImage);
                            // Returning true tells Glide the failure is handled, so it does not
                            // apply its own error handling to the view.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded image into the view as
                            // usual.
                            return false;
                        }
                    }).into(viewHolder.imgImage);
        } else {
            Glide.clear(viewHolder.imgImage);
        }

    }


    /**
     * Of these callbacks this adapter calls only onItemClick and onLoadAdListening.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ItemCard itemCard);

        void onMenuClick(int position, ItemCard itemCard);

        void onShareClick(int position, ItemCard itemCard);

        void onLoadAdListening(int position, ItemCard itemCard);
    }

    public void setOnItemClickListener(ListCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until setOnItemClickListener is called; each call site checks for null, so rows work
     * without a listener.
     */
    OnItemClickListener onItemClickListener;
}
