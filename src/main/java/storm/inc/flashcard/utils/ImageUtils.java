/*
 * Card pictures are turned into asset URIs and handed to Glide. The first request carries a
 * listener whose failure callback starts a second request into the same view, so each call makes
 * at most two attempts.
 */
package storm.inc.flashcard.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemImage;

/**
 * Loads card pictures from the app's assets (image/<name>.jpg) as the card adapters do.
 */
public class ImageUtils {
    /**
     * Shows the card's first image; a ".jpeg" name is used as it is, and a missing ".jpg" is
     * tried again as ".JPG". A card with no images leaves the view unchanged.
     */
    public static void loadImage(ItemCard itemCard, final Context context, final ImageView imageView) {
        if (itemCard.getItemImageList() == null || itemCard.getItemImageList().isEmpty()) {
            return;
        }
        final ItemImage itemImage = itemCard.getItemImageList().get(0);
        Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".jpg");
        if (itemImage.getImage().endsWith(".jpeg")) {
            uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage());
        }
        // DiskCacheStrategy.ALL keeps both the source and the cropped result on disk, so binding
        // the same card again is served from the cache.
        Glide.with(context)
                .load(uri)
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_place_holder)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The retry appends .JPG to the raw name whatever its ending, e.g. "apple"
                        // becomes apple.JPG; it has no listener or placeholder, so a failure here
                        // ends the chain.
                        Uri uri = Uri.parse("file:///android_asset/image/" + itemImage.getImage() + ".JPG");
                        Glide.with(context)
                                .load(uri)
                                .dontAnimate()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageView);
                        // Returning true tells Glide the failure is handled, so it does not apply
                        // its own error handling to the target; the retry fills the view instead.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // false lets Glide set the loaded picture into the view as usual.
                        return false;
                    }
                }).into(imageView);
    }
}
