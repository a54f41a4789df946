package storm.inc.flashcard.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.Pref;

/**
 * Sub topic tiles: image, local name and a done mark once the sub topic's flashcards are done.
 * A tap goes to the listener when one is set, otherwise it opens the sub topic's lesson.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemSubTopic> mDataSet;

    /**
     * Optional; while it is null, a tap opens LessonActivity instead.
     */
    OnItemClickListener onItemClickListener;

    public GroupAdapter(Context context, List<ItemSubTopic> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public GroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false);
        GroupAdapter.ViewHolder vh = new GroupAdapter.ViewHolder(v);
        // The holder's constructor binds nothing; the @BindView fields are filled only here.
        ButterKnife.bind(vh, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final GroupAdapter.ViewHolder holder, final int position) {
        final ItemSubTopic itemSubTopic = mDataSet.get(position);
        // Favourite sub topics carry no local name (getListSubTopicFavorite reads none): the name.
        holder.tvName.setText(itemSubTopic.getNameLocal() != null ? itemSubTopic.getNameLocal() : itemSubTopic.getName());
        // Set by DetailActivity when the last flashcard of this sub topic is reached.
        holder.imgDone.setVisibility(Pref.getBoolean("PREF_DONE_FLASHCARD" + itemSubTopic.getSubTopicId(), false) ? View.VISIBLE : View.GONE);
        // The image is a card image name of the assets, e.g. "dog" loads image/dog.jpg.
        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/image/" + itemSubTopic.getImage() + ".jpg"))
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_place_holder)
                .into(holder.imgImage);
        // The click is taken on lnlRoot, and the listener is also given the whole row view.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // A set listener replaces the default, so no lesson is opened then.
                    onItemClickListener.onItemClick(position, itemSubTopic, holder.itemView);
                } else {
                    Intent intent = new Intent(mContext, LessonActivity.class);
                    // ITEM_GROUP is the same key ResultActivity reads a sub topic from.
                    intent.putExtra("ITEM_GROUP", itemSubTopic);
                    // mContext is expected to be an Activity; starting from another context would
                    // need FLAG_ACTIVITY_NEW_TASK, which is not set.
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * lnlRoot is public; the other views are reached by the binding class in this package.
         */
        @BindView(R.id.lnlRoot)
        public View lnlRoot;
        @BindView(R.id.imgImage)
        ImageView imgImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgDone)
        ImageView imgDone;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ItemSubTopic itemGroup, View view);

        void onMenuClick(int position, ItemSubTopic itemGroup);

        void onShareClick(int position, ItemSubTopic itemGroup);
    }
}
