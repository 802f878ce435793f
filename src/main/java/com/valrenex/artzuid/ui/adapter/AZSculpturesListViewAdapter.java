/*
 * Binds the sculptures of a SculptureConfig into RecyclerView rows that show the artist, the title
 * and a thumbnail loaded with Picasso from the globals URL plus each sculpture's thumb path. A tap
 * on a row goes from the holder's own View.OnClickListener to a ClickListener set in each bind,
 * then to the OnStatueListItemClickListener with the sculpture at the tapped position. updateData
 * swaps the whole config and redraws every row.
 */
package com.valrenex.artzuid.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;
import com.valrenex.artzuid.api.model.sculpture.SculptureGlobals;
import com.valrenex.artzuid.api.model.sculpture.Sculptures;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AZSculpturesListViewAdapter extends RecyclerView.Adapter<AZSculpturesListViewAdapter.AZStatueListViewHolder> {

    /**
     * May be null; row taps are then ignored rather than forwarded.
     */
    private OnStatueListItemClickListener mListener;
    protected Context context = null;

    /**
     * May be null or partly empty; getItemCount then reports 0, so onBindViewHolder is never
     * reached.
     */
    private SculptureConfig statueListData;

    public AZSculpturesListViewAdapter(Context context, SculptureConfig initialData, OnStatueListItemClickListener listener) {
        this.context = context;
        mListener = listener;
        statueListData = initialData;
    }

    @Override
    public AZSculpturesListViewAdapter.AZStatueListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_sculpture_recycleview, viewGroup, false);

        return new AZStatueListViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(AZSculpturesListViewAdapter.AZStatueListViewHolder azStatueListViewHolder, final int i) {

        // Get variables from class
        SculptureGlobals globals = statueListData.getSculptureGlobals();
        // The sorted list is rebuilt on every bind, while getItemCount counts the unsorted list,
        // so both must have the same length or get(i) fails.
        final List<Sculpture> sculpturesList = statueListData.getSculptures().getSculpturesSorted(true);

        // Get entry with current index
        Sculpture sculpture = sculpturesList.get(i);
        String urlPrefix = globals.getUrl();
        String imagePath = sculpture.getImageThumb();
        // The thumb path is appended directly to the globals URL, so any separator between them
        // must already be in one of the two strings.
        Uri imageUri = Uri.parse(urlPrefix + imagePath);
        // The artist is shown in tvTitle and the sculpture title in the short description line.
        String mainTitle = sculpture.getArtist();
        String descriptionShort = sculpture.getTitle();

        // Set variables in viewholder
        azStatueListViewHolder.tvTitle.setText(mainTitle);
        azStatueListViewHolder.tvDescriptionShort.setText(descriptionShort);

        // Load image
        Context ivContext = azStatueListViewHolder.ivThumbImage.getContext();
        // fit() resizes to the measured view size, the placeholder shows while loading and on
        // failure, and noFade stops recycled rows from fading in again.
        Picasso.with(ivContext).
                load(imageUri).
                fit().
                centerCrop().
                noFade().
                placeholder(R.drawable.bg_listitem_placeholder).
                error(R.drawable.bg_listitem_placeholder).
                into(azStatueListViewHolder.ivThumbImage);

        // Sets the click listener on the row in the recyclerview
        azStatueListViewHolder.setClickListener(new AZStatueListViewHolder.ClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // instanceof is false for null, so this also skips the call when no listener was
                // given.
                if (mListener instanceof OnStatueListItemClickListener) {
                    // pos is the holder's position at tap time, not the bound index i, and it
                    // indexes the sorted list captured in this bind.
                    Sculpture sculpture = sculpturesList.get(pos);
                    mListener.onStatueItemClicked(sculpture, pos);
                }
            }
        });
    }

    public void updateData(SculptureConfig statueData) {
        statueListData = statueData;
        // Rebinds every visible row; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Each instanceof doubles as a null check, so a config with no sculptures object or no
        // list yields 0 rows.
        if (statueListData instanceof SculptureConfig) {
            Sculptures sculptures = statueListData.getSculptures();
            if (sculptures instanceof Sculptures) {
                List<Sculpture> sculpturesList = sculptures.getSculptures();
                if (sculpturesList instanceof List) {
                    itemCount = sculpturesList.size();
                }
            }
        }
        return itemCount;
    }

    /**
     * Looks up the three row views once per inflated row, so later binds only set their contents.
     */
    public static class AZStatueListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvTitle;
        protected TextView tvDescriptionShort;
        protected ImageView ivThumbImage;
        private ClickListener clickListener;

        public AZStatueListViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescriptionShort = (TextView) view.findViewById(R.id.tvDescriptionShort);
            ivThumbImage = (ImageView) view.findViewById(R.id.ivThumbImage);
            // The whole row is clickable; the tap is passed on to whatever ClickListener the last
            // bind set.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Relies on onBindViewHolder having set clickListener before the row can be tapped.
            clickListener.onClick(v, getPosition());
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public static interface ClickListener {
            public void onClick(View v, int position);
        }
    }

    public interface OnStatueListItemClickListener {
        public void onStatueItemClicked(Sculpture sculpture, int index);
    }
}
