/*
 * RecyclerView adapter that shows App entries in a caller-chosen item layout, loading each picture
 * with Glide and passing a tapped App to the ItemListener. The list is held, not copied, so later
 * changes to it show only after the usual notify calls.
 */
package com.custom.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.custom.model.App;
import com.zenvidex.mame4droid.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    private final List<App> apps;
    /**
     * Any layout resource works as long as it has views with the ids image and textName.
     */
    private final int layout;
    private final LayoutInflater inflater;
    private final ItemListener listener;

    public AppAdapter(Context context, List<App> apps, int layout, ItemListener listener) {
        this.apps = apps;
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        App app = apps.get(position);
        holder.textName.setText(app.getName());
        Glide.with(holder.imageView.getContext()).load(app.getImage()).into(holder.imageView);
        // The lambda captures this position's App, and rebinding a recycled holder replaces the
        // listener, so a tap always reports the App currently shown.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textName;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder rather than on every bind.
            imageView = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
        }
    }

    /**
     * Interface for item click events.
     */
    public interface ItemListener {
        void onItemClick(App app);
    }
}
