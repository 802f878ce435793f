/*
 * Shows one agenda item as a single cell with its localized title, its display date and its
 * localized long description. The owner builds the adapter with an initial item and can replace it
 * later through updateData. The RecyclerView then rebinds the lone cell from the stored item.
 */
package com.valrenex.artzuid.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.model.agenda.Description;
import com.valrenex.artzuid.api.model.agenda.Item;
import com.valrenex.artzuid.api.model.agenda.ItemTitle;

public class AZAgendaDetailViewAdapter extends RecyclerView.Adapter<AZAgendaDetailViewAdapter.AZAgendaDetailViewHolder> {

    protected Context context = null;
    private Item agendaItemData;
    private OnAgendaDetailClickListener mListener;

    public AZAgendaDetailViewAdapter(Context context, Item initialData, OnAgendaDetailClickListener listener) {

        this.context = context;
        mListener = listener;
        agendaItemData = initialData;
    }

    public interface OnAgendaDetailClickListener {
        public void onAgendaDetailClicked(Item agendaItem);
    }

    /**
     * Looks up its three text views once. A click anywhere on the cell becomes a ClickListener
     * call with the holder's adapter position, but only when a listener has been set.
     */
    public static class AZAgendaDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvTitle;
        protected TextView tvDescriptionShort;
        protected TextView tvDescriptionLong;

        public AZAgendaDetailViewHolder(View view) {

            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescriptionShort = (TextView) view.findViewById(R.id.tvDescriptionShort);
            tvDescriptionLong = (TextView) view.findViewById(R.id.tvDescriptionLong);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click is dropped while no listener is set.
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
    public AZAgendaDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_agendadetail_recycleview, parent, false);
        AZAgendaDetailViewHolder vh = new AZAgendaDetailViewHolder(v);

        return vh;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(final AZAgendaDetailViewHolder azAgendaDetailViewHolder, final int position) {

        // Bind the agenda item to the detail cell
        if (agendaItemData != null) {
            // A null item leaves the cell's views with whatever text they already held. A non-null
            // item must have a title and a description, since both are dereferenced without
            // checks.
            ItemTitle itemTitle = agendaItemData.getTitle();
            final String title = itemTitle.getLocaleItemTitle();
            // The date string goes into the short-description view.
            final String description = agendaItemData.getDisplayDate();

            Description agendaDescription = agendaItemData.getDescription();
            final String longDescription = agendaDescription.getLocaleDescription();

            azAgendaDetailViewHolder.tvTitle.setText(title);
            azAgendaDetailViewHolder.tvDescriptionShort.setText(description);
            azAgendaDetailViewHolder.tvDescriptionLong.setText(longDescription);

        }
    }

    /**
     * notifyDataSetChanged rebinds the single cell from the new item. Passing null skips the bind,
     * so the old text stays on screen.
     */
    public void updateData(Item agendaItem) {

        //set data
        agendaItemData = agendaItem;

        //notify ui
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one cell, even before any item is set, so the RecyclerView binds only position 0.
        return 1;
    }
}
