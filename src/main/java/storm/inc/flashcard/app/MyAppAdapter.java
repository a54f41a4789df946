/*
 * Fills one row per ItemMyApp with its name and an icon that Glide loads from urlPhoto, and turns
 * a tap into a store link built from the app's id. The rows follow the given list as it is, with
 * no sorting or filtering here.
 */
package storm.inc.flashcard.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemMyApp;

/**
 * Icon and name of each app from the settings; a tap opens the app's store page.
 */
public class MyAppAdapter extends RecyclerView.Adapter<MyAppAdapter.ViewHolder> {
    Context context;
    List<ItemMyApp> appList;

    public MyAppAdapter(Context context, List<ItemMyApp> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemMyApp itemMyApp = appList.get(position);
        holder.tvAppName.setText(itemMyApp.getName());
        // The loading placeholder stays until the remote icon arrives, using Glide's default
        // caching.
        Glide.with(context).load(itemMyApp.getUrlPhoto()).placeholder(R.mipmap.ic_place_holder_loading).into(holder.imgAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemMyApp.getId())));
                } catch (ActivityNotFoundException anfe) {
                    // The same id is then opened as an https store page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + itemMyApp.getId())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView tvAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
        }
    }
}
