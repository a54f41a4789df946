/*
 * Binds each ItemCard of the given list to a grid cell. The background comes from statusColor of
 * the card's game status, the picture is the card's first image loaded through Glide, and a tap is
 * forwarded to the listener with the bound position and card. The list is kept by reference, so a
 * caller that changes statuses must notify the adapter before the colours redraw. LetterAdapter
 * calls statusColor too, so both grids share one colour mapping.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;

/**
 * The answer grid of the games: one cell a card with its first image from the assets, framed in
 * the colour of its game status.
 */
public class Game4AnswerAdapter extends RecyclerView.Adapter<Game4AnswerAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemCard> mDataSet;
    /**
     * May stay null, in which case taps on cells do nothing.
     */
    OnItemClickListener onItemClickListener;

    public Game4AnswerAdapter(Context context, List<ItemCard> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_game4_answer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemCard itemCard = mDataSet.get(position);
        // The colour is set on every bind, so a recycled cell takes the colour of its new card's
        // status.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, statusColor(itemCard.getGameStatus())));
        // A card whose image list is null or empty skips the load and leaves imgImage as it is.
        if (itemCard.getItemImageList() != null && !itemCard.getItemImageList().isEmpty()) {
            String image = itemCard.getItemImageList().get(0).getImage();
            // Same naming as the other image lists: ".jpg" is added unless the name ends in ".jpeg".
            Uri uri = Uri.parse("file:///android_asset/image/" + (image.endsWith(".jpeg") ? image : image + ".jpg"));
            // The loading placeholder shows until the asset is decoded, and DiskCacheStrategy.ALL
            // keeps both the source and the resized result in Glide's disk cache.
            Glide.with(mContext).load(uri).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_place_holder_loading).into(holder.imgImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured when the cell was bound, together with that
                    // card.
                    onItemClickListener.onItemClick(position, itemCard);
                }
            }
        });
    }

    /**
     * Returns a colour resource id, not a colour, and callers resolve it with
     * ContextCompat.getColor. CORRECT maps to game_correct and WRONG to game_wrong, while any
     * other status, null included, maps to game_default. It is static and package-private so
     * LetterAdapter can share it.
     */
    static int statusColor(GameStatus gameStatus) {
        if (gameStatus == GameStatus.CORRECT) return R.color.game_correct;
        if (gameStatus == GameStatus.WRONG) return R.color.game_wrong;
        return R.color.game_default;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgImage;

        public ViewHolder(View view) {
            super(view);
            imgImage = view.findViewById(R.id.imgImage);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ItemCard itemCard);

        void onMenuClick(int position, ItemCard itemCard);

        void onShareClick(int position, ItemCard itemCard);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
