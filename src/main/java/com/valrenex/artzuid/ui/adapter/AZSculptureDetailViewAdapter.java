/*
 * Shows a Sculpture as a short list of detail cells. The first cell shows the artist over the
 * title, the second shows the localized description under an information heading, and the third,
 * for premium users, shows an education question whose tap goes to the owner. Every position uses
 * the detail layout. The number of cells depends on the device language and the premium flag, so
 * the education cell exists only on Dutch devices. updateData and updatePremium change the state
 * read by binding and counting, then redraw all cells.
 */
package com.valrenex.artzuid.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.model.sculpture.Description;
import com.valrenex.artzuid.api.model.sculpture.Education;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.software.shell.fab.ActionButton;

import java.util.Locale;

public class AZSculptureDetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context = null;
    private Sculpture sculptureData;
    private OnSculptureDetailClickListener mListener;
    /**
     * Read both by getItemCountForLocale and by the education cell's bind, so the cell count and
     * whether the question shows stay in step.
     */
    private boolean isPremium;
    protected static final int HEADER_TYPE = 1;
    protected static final int DETAIL_TYPE = 2;

    public AZSculptureDetailViewAdapter(Context context, Sculpture initialData, OnSculptureDetailClickListener listener, boolean isPremium) {

        this.context = context;
        mListener = listener;
        this.isPremium = isPremium;
        sculptureData = initialData;
    }

    public interface OnSculptureDetailClickListener {
        void onSculptureDetailClicked(Sculpture sculpture);

        boolean onToggleAudioTourClicked(Sculpture sculpture);

        boolean getIsPlaying();
    }

    /**
     * The click listener is set on the audio-tour button only, not on the whole cell, so only taps
     * on the button reach ClickListener.
     */
    public static class AZHeaderImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ivHeader;
        protected ActionButton btnPlayAudioTour;

        public AZHeaderImageViewHolder(View view) {

            super(view);

            ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
            btnPlayAudioTour = (ActionButton) view.findViewById(R.id.btnAudioTour);
            btnPlayAudioTour.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v, getPosition());
            }
        }

        private ClickListener clickListener;

        public interface ClickListener {
            void onClick(View v, int position);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    public static class AZSculptureDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvTitle;
        protected TextView tvDescriptionShort;

        public AZSculptureDetailViewHolder(View view) {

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
            void onClick(View v, int position);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to the detail cell.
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
                vh = new AZSculptureDetailViewHolder(v);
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        String title = null;
        String description = null;

        if (viewHolder instanceof AZSculptureDetailViewHolder) {
            AZSculptureDetailViewHolder sculptureDetailViewHolder = (AZSculptureDetailViewHolder) viewHolder;
            // A holder hidden for an empty education question is shown again on its next bind.
            sculptureDetailViewHolder.tvTitle.setVisibility(View.VISIBLE);
            sculptureDetailViewHolder.tvDescriptionShort.setVisibility(View.VISIBLE);

            // Position picks the cell: 0 is artist over title, 1 is the information heading over
            // the description, and 2 is the education question. For example, an English device
            // counts two cells, so case 2 is never bound there.
            switch (position) {
                case 0:
                    title = sculptureData.getArtist();
                    description = sculptureData.getTitle();
                    break;
                case 1:
                    Description sculptureDescription = sculptureData.getDescription();
                    // context must be non-null here because it supplies the heading string.
                    title = context.getString(R.string.information);
                    description = sculptureDescription.getLocaleDescription();
                    break;
                case 2:
                    Education education = sculptureData.getEducation();
                    String question = education.getQuestion();

                    // The question shows only for premium users with a non-empty question.
                    // Otherwise both views are hidden, and title and description stay null for the
                    // setText calls below.
                    if (isPremium && question != null && !question.isEmpty()) {
                        title = context.getString(R.string.education);
                        description = education.getQuestion();
                        sculptureDetailViewHolder.setClickListener(new AZSculptureDetailViewHolder.ClickListener() {
                            @Override
                            public void onClick(View v, int position) {
                                // instanceof rejects a null listener, so the tap is then ignored.
                                if (mListener instanceof OnSculptureDetailClickListener) {
                                    mListener.onSculptureDetailClicked(sculptureData);
                                }
                            }
                        });
                    } else {
                        sculptureDetailViewHolder.tvTitle.setVisibility(View.GONE);
                        sculptureDetailViewHolder.tvDescriptionShort.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Reached only for positions above 2, which the count of at most three cells
                    // never produces.
                    Log.e(getClass().getSimpleName(), "Unhandled cell");
                    break;
            }

            // Runs for every case, so a hidden education cell and an unhandled position both
            // receive null text.
            sculptureDetailViewHolder.tvTitle.setText(title);
            sculptureDetailViewHolder.tvDescriptionShort.setText(description);
        }
    }

    public void updateData(Sculpture sculptureData) {

        //set data
        this.sculptureData = sculptureData;

        //notify ui
        notifyDataSetChanged();
    }

    /**
     * Changes both the Dutch cell count and whether the question shows, so the whole set is
     * redrawn. For example, turning premium off on a Dutch device drops the count from 3 to 2.
     */
    public void updatePremium(boolean isPremium) {
        this.isPremium = isPremium;
        notifyDataSetChanged();
    }

    private int getItemCountForLocale() {
        int result;

        // getISO3Language returns three-letter codes. Any language other than "nld" falls through
        // to the default of two cells.
        String locale = Locale.getDefault().getISO3Language();
        switch (locale) {
            case "nld": {
                // Dutch devices get three cells with premium (positions 0 to 2) and two without.
                result = (isPremium ? 3 : 2);
                break;
            }
            case "eng":
            default: {
                result = 2;
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return getItemCountForLocale();
    }
}
