package com.custom.gamelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvalix.enigma.EnigmaUtils;
import com.custom.model.DataModel;
import com.zenvidex.mame4droid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

    private final Context context;
    private final int layout;
    private final LayoutInflater inflater;
    private final ItemListener listener;
    private final TextView emptyListTextView;
    private List<DataModel> datalist;
    private List<DataModel> datalistFull;

    /**
     * Constructor for the GameAdapter class.
     *
     * @param context             The context of the adapter.
     * @param datalist            The list of DataModel objects.
     * @param layout              The layout resource ID for each item in the RecyclerView.
     * @param emptyListTextView   The TextView to be displayed when the list is empty.
     * @param listener            The listener for item click and long click events.
     */
    public GameAdapter(Context context, List<DataModel> datalist, int layout, TextView emptyListTextView, ItemListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.datalistFull = new ArrayList<>(datalist);
        this.layout = layout;
        this.emptyListTextView = emptyListTextView;
        this.setTextViewOnMessageChange();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Updates the visibility of the emptyListTextView based on the list's content.
     */
    private void setTextViewOnMessageChange() {
        emptyListTextView.setVisibility(datalistFull.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Creates and returns a new ViewHolder object.
     *
     * @param parent   The parent ViewGroup that the ViewHolder will be attached to.
     * @param viewType The view type of the ViewHolder.
     *
     * @return The newly created ViewHolder object.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(this.layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds the data to the ViewHolder at the specified position.
     *
     * @param holder   The ViewHolder to bind the data to.
     * @param position The position of the item in the data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        DataModel gameModel = datalist.get(position);
        holder.setData(context, gameModel);
    }

    /**
     * Returns the total number of items in the data set.
     *
     * @return The total number of items in the data set.
     */
    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Sets the dataset for the adapter and updates the filter list accordingly.
     *
     * @param dataset The new dataset to be set.
     */
    public void setDatalist(List<DataModel> dataset) {
        this.datalist = dataset;
        this.datalistFull = new ArrayList<>(dataset);
        this.setTextViewOnMessageChange();
    }

    /**
     * Returns a Filter object that filters the data in the adapter based on a given constraint.
     *
     * @return A Filter object that filters the data in the adapter.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<DataModel> filteredList = new ArrayList<>();

                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(datalistFull);
                } else {
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (DataModel item : datalistFull) {
                        if (item.getName().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    datalist.clear();
                    datalist.addAll((List<DataModel>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Returns the list of DataModel objects stored in the adapter.
     *
     * @return A list of DataModel objects.
     */
    public List<DataModel> getDatalist() {
        return datalist;
    }

    /**
     * ViewHolder class for the GameAdapter.
     * Implements the View.OnClickListener and View.OnLongClickListener interfaces to handle item click and long click events.
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ImageView imageView;
        private final TextView textName;
        private DataModel dataModel;

        /**
         * Constructor for the ViewHolder class.
         *
         * @param itemView The View object representing the item view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            imageView = itemView.findViewById(R.id.image);
            textName = itemView.findViewById(R.id.textName);
        }

        /**
         * Sets the data to the ViewHolder.
         *
         * @param context   The context of the ViewHolder.
         * @param dataModel The DataModel object to be displayed in the ViewHolder.
         */
        public void setData(Context context, DataModel dataModel) {
            textName.setText(dataModel.getName());
            loadImage(context, dataModel.getImage());
            this.dataModel = dataModel;
        }

        /**
         * Loads an image into the ImageView.
         *
         * @param context The context of the ImageView.
         * @param image   The image to be loaded.
         */
        private void loadImage(Context context, String image) {
            if (URLUtil.isValidUrl(image)) {
                Glide.with(context).load(image).into(imageView);
            } else {
                String filesPath = context.getFilesDir().getAbsolutePath() + EnigmaUtils.enigmatization(new byte[]{}) + image;
                File imageFile = new File(filesPath);
                if (imageFile.exists()) {
                    Glide.with(context).load(imageFile).into(imageView);
                } else {
                    Drawable pad = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pad, null);
                    Glide.with(context).load(pad).into(imageView);
                }
            }
        }

        /**
         * Handles item click events.
         *
         * @param view The View object representing the clicked item view.
         */
        @Override
        public void onClick(View view) {
            if (GameAdapter.this.listener != null) {
                GameAdapter.this.listener.onItemClick(dataModel);
            }
        }

        /**
         * Handles item long click events.
         *
         * @param view The View object representing the clicked item view.
         *
         * @return Always returns true.
         */
        @Override
        public boolean onLongClick(View view) {
            if (GameAdapter.this.listener != null) {
                GameAdapter.this.listener.onLongItemClick(dataModel);
            }
            return true;
        }
    }

    /**
     * Interface for item click and long click events.
     */
    public interface ItemListener {
        void onItemClick(DataModel dataModel);

        void onLongItemClick(DataModel dataModel);
    }

}
