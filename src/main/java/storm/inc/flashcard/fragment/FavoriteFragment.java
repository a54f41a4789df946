/*
 * Lists favorite English subtopics that have at least one card in a three-column grid, and opens
 * the detail screen for a tapped entry. getListGroup loads the list and builds the adapter when
 * the view is created. onResume refills the same list object and notifies the existing adapter, so
 * it shows the new contents. An empty result shows the no-data layout instead of the grid.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.detail.DetailActivity;
import storm.inc.flashcard.adapter.GroupAdapter;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.TrackerUtils;

public class FavoriteFragment extends Fragment {
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * A single list instance that is cleared and refilled, never replaced, so the adapter built on
     * it stays in step.
     */
    List<ItemSubTopic> itemGroupList = new ArrayList<>();
    GroupAdapter groupAdapter;
    @BindView(R.id.lnlNodata)
    LinearLayout lnlNodata;
    @BindView(R.id.recyclerGroup)
    RecyclerView recyclerGroup;
    AlertDialog alertDialog;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    public FavoriteFragment() {

    }

    int retry;
    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(activity);
        // Runs after ButterKnife.bind, because it uses the bound recycler and no-data views.
        getListGroup();
        imgBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("FAVORITE");
    }

    /**
     * Rebuilds the list from the database and keeps only subtopics whose card list is non-null and
     * non-empty. Example: favorites with 3 cards, 0 cards and a null list yield one entry. It then
     * creates a new adapter and click listener.
     */
    void getListGroup() {
        itemGroupList.clear();
        // On a database exception the list keeps whatever was added before the failure, and the
        // tracker gets the error.
        try {
            List<ItemSubTopic> favorites = DatabaseHandler.getListSubTopicFavorite("en");
            for (ItemSubTopic item : favorites) {
                if (item.getItemCardList() != null && item.getItemCardList().size() > 0) {
                    itemGroupList.add(item);
                }
            }
        } catch (Exception ex) {
            TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
        }
        groupAdapter = new GroupAdapter(activity, itemGroupList);
        // Grid with three columns.
        recyclerGroup.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerGroup.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemSubTopic itemGroup, View view) {
                Intent intent = new Intent(activity, DetailActivity.class);
                // This putExtra overload needs ItemSubTopic to be Serializable or Parcelable.
                intent.putExtra("ITEM_GROUP", itemGroup);
                startActivity(intent);
            }

            // Menu and share clicks do nothing on this screen.
            @Override
            public void onMenuClick(int position, ItemSubTopic itemGroup) {

            }

            @Override
            public void onShareClick(int position, ItemSubTopic itemGroup) {

            }
        });
        // Toggles the no-data layout from the filtered count, so favorites with no cards also
        // count as empty.
        if (itemGroupList != null && itemGroupList.size() == 0) {
            lnlNodata.setVisibility(View.VISIBLE);
        } else {
            lnlNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (itemGroupList != null) {
            itemGroupList.clear();
            try {
                // Same filter as getListGroup: only subtopics with at least one card are kept.
                List<ItemSubTopic> favorites = DatabaseHandler.getListSubTopicFavorite("en");
                for (ItemSubTopic item : favorites) {
                    if (item.getItemCardList() != null && item.getItemCardList().size() > 0) {
                        itemGroupList.add(item);
                    }
                }
            } catch (Exception ex) {
                TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
            }
            // The adapter was built on this same list instance, so notifying it is enough. It is
            // null only if getListGroup has not run yet.
            if (groupAdapter != null)
                groupAdapter.notifyDataSetChanged();
            if (itemGroupList != null && itemGroupList.size() == 0) {
                lnlNodata.setVisibility(View.VISIBLE);
            } else {
                lnlNodata.setVisibility(View.GONE);
            }
        }

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Dialogs, the adapter and intents use this reference, which is only set when the context
        // is an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
