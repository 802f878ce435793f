/*
 * Shows a Place as a single detail cell holding its title and localized description.
 * getItemViewType reports the detail type for every position, so onCreateViewHolder inflates only
 * the detail layout, and onBindViewHolder fills that cell from the stored place. A header holder
 * is also declared; it hides its audio-tour button when it is created. updateData replaces the
 * place and redraws the cell.
 */
package com.valrenex.artzuid.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.model.place.Description;
import com.valrenex.artzuid.api.model.place.Place;
import com.software.shell.fab.ActionButton;

public class AZPlaceDetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context = null;
    private Place placeData;
    private OnPlaceDetailClickListener mListener;
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; getItemViewType returns
     * only DETAIL_TYPE.
     */
    protected static final int HEADER_TYPE = 1;
    protected static final int DETAIL_TYPE = 2;

    public AZPlaceDetailViewAdapter(Context context, Place initialData, OnPlaceDetailClickListener listener) {

        this.context = context;
        mListener = listener;
        placeData = initialData;
    }

    public interface OnPlaceDetailClickListener {
        public void onPlaceDetailClicked(Place placeData);
    }

    /**
     * Holds a header image and an audio-tour button. A click anywhere on the cell reaches
     * ClickListener with the holder's adapter position.
     */
    protected static class AZHeaderImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ivHeader;


        protected ActionButton btnAudioTourButton;

        public AZHeaderImageViewHolder(View view) {

            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.ivHeader);

            btnAudioTourButton = (ActionButton) view.findViewById(R.id.btnAudioTour);

            // GONE rather than INVISIBLE, so the hidden button takes up no space in the header
            // layout.
            btnAudioTourButton.setVisibility(View.GONE);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v, getPosition());
            }
        }

        private ClickListener clickListener;

        public interface ClickListener {
            public void onClick(View v, int position);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Looks up the title and short-description views once. A click on the whole cell is forwarded
     * to ClickListener with the holder's position.
     */
    public static class AZPlaceDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvTitle;
        protected TextView tvDescriptionShort;

        public AZPlaceDetailViewHolder(View view) {

            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescriptionShort = (TextView) view.findViewById(R.id.tvDescriptionShort);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v, getPosition());
            }
        }

        private ClickListener clickListener;

        public interface ClickListener {
            public void onClick(View v, int position);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position, including 0, maps to the detail cell.
        return DETAIL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;

        // Only DETAIL_TYPE builds a holder; any other code leaves vh null.
        switch (viewType) {
            case DETAIL_TYPE: {
                final View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_detail_recycleview, parent, false);
                vh = new AZPlaceDetailViewHolder(v);
                break;
            }
        }

        return vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        String title = null;
        String description = null;

        // Holders of any other type are left unbound. placeData and its description must be
        // non-null here, since both are dereferenced.
        if (viewHolder instanceof AZPlaceDetailViewHolder) {
            AZPlaceDetailViewHolder placeDetailViewHolder = (AZPlaceDetailViewHolder) viewHolder;

            title = placeData.getTitle();
            Description placeDescription = placeData.getDescription();
            description = placeDescription.getLocaleDescription();

            placeDetailViewHolder.tvTitle.setText(title);
            placeDetailViewHolder.tvDescriptionShort.setText(description);
        }
    }

    /**
     * Replacing the place and notifying rebinds the single cell from the new data.
     */
    public void updateData(Place placeData) {

        //set data
        this.placeData = placeData;

        //notify ui
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One cell: the title and the description are bound into the same row.
        return 1;
    }
}
