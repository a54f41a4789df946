/*
 * A pre-game review screen that lists the cards vertically. Tapping a card plays its sound when it
 * has one, and the Next button asks the hosting GameActivity to advance. The cards travel through
 * the fragment arguments, so they are still there after the system recreates the fragment. The
 * fragment relies on the activity reference that onAttach sets before onViewCreated, and that
 * reference is only set when the host is an Activity.
 */
package storm.inc.flashcard.activity.game;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.adapter.ListReviewAdapter;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.utils.AudioUtils;

public class FirstReviewFragment extends Fragment {
    List<ItemCard> listCards;

    public static FirstReviewFragment newInstance(List<ItemCard> listCards) {
        FirstReviewFragment fragment = new FirstReviewFragment();
        // The field is set directly here as well, but onCreate replaces it with the list read from
        // the arguments.
        fragment.listCards = listCards;
        Bundle args = new Bundle();
        // The cast needs the list to be Serializable at runtime, as an ArrayList is; a list that
        // is not Serializable throws a ClassCastException here.
        args.putSerializable("LIST_CARD", (Serializable) listCards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the list is read from them.
        if (getArguments() != null) {
            listCards = (List<ItemCard>) getArguments().getSerializable("LIST_CARD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_review, container, false);
    }

    @BindView(R.id.recyclerCard)
    RecyclerView recyclerCard;
    GameActivity activity;
    @BindView(R.id.btnNext)
    Button btnNext;
    ListReviewAdapter listReviewAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Uses the activity reference from onAttach, which the lifecycle runs before
        // onViewCreated.
        listReviewAdapter = new ListReviewAdapter(activity, listCards);
        recyclerCard.setLayoutManager(new LinearLayoutManager(activity));
        recyclerCard.setAdapter(listReviewAdapter);

        listReviewAdapter.setOnItemClickListener(new ListReviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemCard itemCard) {
                // Cards with a null or empty sound are ignored without any feedback.
                if (itemCard.getSound() == null
                        || itemCard.getSound() == null
                        || itemCard.getSound().isEmpty()) {
                } else {
                    // resetComplete is called before each play, the same order the quiz fragment
                    // uses.
                    AudioUtils.getInstance(activity).resetComplete();
                    AudioUtils.getInstance(activity).playAudioAssets(activity, itemCard,
                            new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {

                                }
                            });
                }
            }

            @Override
            public void onMenuClick(int position, ItemCard itemCard) {

            }

            @Override
            public void onShareClick(int position, ItemCard itemCard) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the game through GameActivity, so this screen only works when
                // GameActivity hosts it.
                activity.nextPage();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any host Activity other than GameActivity makes this cast throw a
            // ClassCastException.
            this.activity = (GameActivity) context;
        }
    }
}
