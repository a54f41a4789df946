/*
 * listListening holds the rows from DatabaseHandler.listListening for the level, and the inner
 * adapter draws from it directly. A tapped lesson opens the detail screen under
 * REQUEST_DETAIL_LISTENING. On return, onActivityResult either swaps in the returned lesson by id
 * or reloads the whole level, so the done marks follow what the detail screen changed.
 */
package storm.inc.flashcard.activity.listening;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.listening.detail.DetailListeningActivity;
import storm.inc.flashcard.model.ItemListening;

/**
 * Lessons of one listening level (extra "type"), under the title from the extra "title". A lesson
 * with result 5 is marked done; a tap opens it in DetailListeningActivity, whose returned
 * "ITEM_LISTENING" replaces the lesson's row.
 */
public class ListListeningActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the detail screen's return apart from any other.
     */
    private static final int REQUEST_DETAIL_LISTENING = 1;

    RecyclerView recyclerListening;
    List<ItemListening> listListening;
    ListeningAdapter listeningAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_listening);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        recyclerListening = findViewById(R.id.recyclerListening);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));

        // The same type extra is used again for the reload in onActivityResult.
        listListening = DatabaseHandler.listListening(getIntent().getStringExtra("type"));
        listeningAdapter = new ListeningAdapter();
        recyclerListening.setLayoutManager(new LinearLayoutManager(this));
        recyclerListening.setAdapter(listeningAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned lesson is used only when the request code, RESULT_OK and non-null data all
        // hold; any other return from this request falls to the reload below.
        if (requestCode == REQUEST_DETAIL_LISTENING && resultCode == RESULT_OK && data != null) {
            ItemListening itemListening = (ItemListening) data.getSerializableExtra("ITEM_LISTENING");
            // Every row whose id matches is replaced and redrawn; the loop does not stop at the
            // first match.
            for (int i = 0; i < listListening.size(); i++) {
                // Rows are matched by listening id, not by object, because the lesson read from
                // the intent is a new object.
                if (listListening.get(i).getListeningId() == itemListening.getListeningId()) {
                    listListening.set(i, itemListening);
                    listeningAdapter.notifyItemChanged(i);
                }
            }
        } else if (requestCode == REQUEST_DETAIL_LISTENING) {
            // Left by the system back key, which sets no result: the saved rows are read again.
            listListening.clear();
            listListening.addAll(DatabaseHandler.listListening(getIntent().getStringExtra("type")));
            // The whole list is redrawn, since any row may have changed.
            listeningAdapter.notifyDataSetChanged();
        }
    }

    class ListeningAdapter extends RecyclerView.Adapter<ListeningAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listening, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The lesson is captured on each bind, so after a row is replaced its click sends the
            // new object.
            final ItemListening itemListening = listListening.get(position);
            holder.tvName.setText(itemListening.getName());
            // A result of 5 shows the done label; any other value hides it with GONE, so it takes
            // no space.
            holder.tvDone.setVisibility(itemListening.getResult() == 5 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ListListeningActivity.this, DetailListeningActivity.class);
                    // Sent under PREF_ITEM_LISTENING, while the answer is read back under
                    // ITEM_LISTENING.
                    intent.putExtra("PREF_ITEM_LISTENING", itemListening);
                    // Started for a result so that the row can be updated on return.
                    startActivityForResult(intent, REQUEST_DETAIL_LISTENING);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows listListening, so the adapter must be notified after each
            // change to that list.
            return listListening.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvDone;

            ViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                tvDone = view.findViewById(R.id.tvDone);
            }
        }
    }
}
