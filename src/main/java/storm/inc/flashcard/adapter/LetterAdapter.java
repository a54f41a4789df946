/*
 * Binds each ItemLetter to a tile: its letter text, a background from
 * Game4AnswerAdapter.statusColor, and a click that passes the bound position and letter to the
 * listener when one is set. The list is kept by reference, so after a status change the caller
 * must notify the adapter before the tile colours redraw.
 */
package storm.inc.flashcard.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemLetter;

/**
 * The letter tiles of the spelling game, each coloured by its game status.
 */
public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {
    private Context mContext;
    private List<ItemLetter> mDataSet;
    /**
     * When null, taps on tiles are ignored.
     */
    OnItemClickListener onItemClickListener;

    public LetterAdapter(Context context, List<ItemLetter> list) {
        this.mContext = context;
        this.mDataSet = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_letter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ItemLetter letter = mDataSet.get(position);
        holder.tvLetter.setText(letter.getLetter());
        // The colour is applied to tvLetter rather than the row, and it is set on every bind so
        // recycled tiles drop their old status. CORRECT and WRONG get their own colours, and any
        // other status gets the default.
        holder.tvLetter.setBackgroundColor(ContextCompat.getColor(mContext, Game4AnswerAdapter.statusColor(letter.getGameStatus())));
        // Only the letter view takes the click, so taps on any padding around it in the row go
        // nowhere.
        holder.tvLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when the tile was bound.
                    onItemClickListener.onItemClick(position, letter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        public ViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tvLetter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ItemLetter letter);

        void onMenuClick(int position, ItemLetter letter);

        void onShareClick(int position, ItemLetter letter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
