/*
 * Shows a list of cards for review, one row per card with its first image and both names, all rows
 * using a single layout. onCreateViewHolder inflates and binds a holder, and onBindViewHolder
 * fills it from the card at that position and wires the row tap to the optional listener, passing
 * the position and card. The list is kept by reference, so positions index the caller's current
 * list.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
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
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemImage;

public class ListReviewAdapter extends RecyclerView.Adapter<ListReviewAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemCard> mDataSet;

    public ListReviewAdapter(Context context, List<ItemCard> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public ListReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        ListReviewAdapter.ViewHolder vh;
        v = LayoutInflater.from(mContext).inflate(R.layout.item_list_review, parent, false);
        vh = new ListReviewAdapter.ViewHolder(v);
        // Assigns the @BindView fields; without it they stay null and onBindViewHolder throws on
        // setText.
        ButterKnife.bind(vh, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ListReviewAdapter.ViewHolder holder, final int position) {
        final ItemCard itemCard = mDataSet.get(position);
        loadImage(itemCard, holder);
        holder.tvCardName.setText(itemCard.getCardName());
        holder.tvCardNameLocal.setText(itemCard.getCardNameLocal());
        // Captures this bind's position and card, so a tap reports them as they were at the last
        // bind.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, itemCard);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCardName)
        public TextView tvCardName;
        @BindView(R.id.tvCardNameLocal)
        public TextView tvCardNameLocal;

        @BindView(R.id.lnlRoot)
        public View lnlRoot;

        @BindView(R.id.imgImage)
        ImageView imgImage;


        public ViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Loads the first image of the card from the app's assets. When the card has no images nothing
     * is loaded or cleared, so the ImageView keeps whatever it currently shows.
     */
    void loadImage(final ItemCard itemCard, final ViewHolder viewHolder) {
        if (!itemCard.getItemImageList().isEmpty()) {
            final ItemImage itemImage = itemCard.getItemImageList().get(0);
            Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".jpg");
            // Names already ending in ".jpeg" are used unchanged, e.g. "dog.jpeg" loads
            // image/dog.jpeg.
            if (itemImage.getImage().endsWith(".jpeg")) {
                uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage());
            }
            Glide.with(mContext)
                    .load(uri)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        // On failure the same name is requested again with ".JPG" into the same
                        // view. That request has no listener, so it is tried only once.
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
                            // True marks the failure as handled, so Glide skips its own error
                            // handling for the view.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // False lets Glide place the image in the view normally.
                            return false;
                        }
                    }).into(viewHolder.imgImage);
        }

    }


    /**
     * This adapter calls only onItemClick; the other two callbacks are never invoked here.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ItemCard itemCard);

        void onMenuClick(int position, ItemCard itemCard);

        void onShareClick(int position, ItemCard itemCard);

    }

    public void setOnItemClickListener(ListReviewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until set; the click handler checks for null before calling it.
     */
    OnItemClickListener onItemClickListener;
}
