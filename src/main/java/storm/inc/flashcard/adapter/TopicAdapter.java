/*
 * Drives a list of topics in which each row is either a native ad or a topic row, chosen by
 * whether the topic carries an advertisement. Every topic row owns its own sub-topic list and
 * GroupAdapter, built once in onCreateViewHolder with a horizontal layout and start-gravity
 * snapping. onBindViewHolder refills that list from the bound topic and notifies the nested
 * adapter. Taps on the row or on its "see all" label go to the listener given to
 * setOnItemClickListener, along with the view that was tapped.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.CommonType;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.DeviceInfo;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<ItemTopic> mDataSet;
  private Context mContext;

  OnItemClickListener onItemClickListener;

  /**
   * Set in the constructor to a third of the device's pixel width, so a 1080 px screen gives 360.
   */
  int screenWidth = 400;

  public TopicAdapter(Context context, List<ItemTopic> dataSet) {
    mContext = context;
    mDataSet = dataSet;
    screenWidth = DeviceInfo.getPixelWidth(context) / 3;
  }

  @Override
  public int getItemViewType(int position) {
    // The type depends only on whether the topic has an advertisement, and onCreateViewHolder uses
    // the same value to pick the layout.
    return mDataSet.get(position).getItemAdvertisment() == null ? CommonType.NORMAL.getValues() : CommonType.ADVERTISMENT.getValues();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    if (viewType == CommonType.ADVERTISMENT.getValues()) {
      View v = LayoutInflater.from(mContext).inflate(R.layout.item_ad_normal, parent, false);
      vh = new ViewHolderAds(v);
    } else {
      View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
      vh = new ViewHolder(view);
      // Binding happens here because the ViewHolder constructor does not bind its own views.
      ButterKnife.bind(vh, view);
      ((ViewHolder) vh).groupAdapter = new GroupAdapter(mContext, ((ViewHolder) vh).subTopicList);
      ((ViewHolder) vh).recyclerSubTopic.setHasFixedSize(true);
      ((ViewHolder) vh).recyclerSubTopic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

      // Start-gravity snapping makes a horizontal scroll settle with a sub-topic aligned to the
      // start edge.
      SnapHelper snapHelperStart = new GravitySnapHelper(Gravity.START);
      snapHelperStart.attachToRecyclerView(((ViewHolder) vh).recyclerSubTopic);

      ((ViewHolder) vh).recyclerSubTopic.setAdapter(((ViewHolder) vh).groupAdapter);

    }
    return vh;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
    final ItemTopic itemTopic = mDataSet.get(position);

    // Uses the holder's view type rather than checking the topic again, which matches how the
    // holder was created.
    if (vh.getItemViewType() == CommonType.ADVERTISMENT.getValues()) {
      final ViewHolderAds holder = (ViewHolderAds) vh;

      // This needs the topic's advertisement, and getItemViewType gives this type only when that
      // advertisement is non-null.
      AdsUtils.bindNativeFBAds(mContext, itemTopic.getItemAdvertisment().getNativeAd(), holder.view);

    } else {
      final ViewHolder holder = (ViewHolder) vh;

      // Cleared first, since a recycled holder still holds the previous topic's sub-topics.
      holder.subTopicList.clear();
      holder.subTopicList.addAll(itemTopic.getListSubTopic());
      holder.groupAdapter.notifyDataSetChanged();

      // A value of -1 skips restoring the scroll; any other value scrolls the nested list back to
      // that sub-topic.
      if (itemTopic.getCurrentPostionSubTopic() != -1)
        holder.recyclerSubTopic.scrollToPosition(itemTopic.getCurrentPostionSubTopic());

      // The title is the local name followed by the sub-topic count, for example "Animals (12)".
      holder.tvTopic.setText(itemTopic.getNameLocal() + " (" + itemTopic.getListSubTopic().size() + ")");

      holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A row tap passes the whole item view, while a "see all" tap passes the label, so the
          // listener can tell the two apart.
          if (onItemClickListener != null)
            onItemClickListener.onItemClick(position, itemTopic, holder.itemView);
        }
      });

      holder.tvSeeAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          if (onItemClickListener != null)
            onItemClickListener.onItemClick(position, itemTopic, holder.tvSeeAll);
        }
      });
    }


  }

  @Override
  public int getItemCount() {
    return mDataSet.size();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvTopic)
    public TextView tvTopic;
    @BindView(R.id.tvSeeAll)
    public TextView tvSeeAll;
    @BindView(R.id.lnlRoot)
    public LinearLayout lnlRoot;
    @BindView(R.id.recyclerSubTopic)
    RecyclerView recyclerSubTopic;

    GroupAdapter groupAdapter;
    List<ItemSubTopic> subTopicList = new ArrayList<>();

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public class ViewHolderAds extends RecyclerView.ViewHolder {

    View view;

    public ViewHolderAds(View itemView) {
      super(itemView);

      view = itemView;
    }
  }

  /**
   * Only onItemClick is invoked from this adapter's click handlers.
   */
  public interface OnItemClickListener {
    void onItemClick(int position, ItemTopic itemTopic, View v);

    void onMenuClick(int position, ItemTopic itemTopic);

    void onShareClick(int position, ItemTopic itemTopic);
  }
}
