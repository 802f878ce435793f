/*
 * Lists the agenda items of an AgendaConfig, one cell per item, each showing its localized title
 * and display date. A tapped cell's item and position are reported to the owner's listener. The
 * count comes from the agenda's plain item list, while each bind indexes the sorted list by
 * position, so both lists must hold the same items. updateData swaps the config and redraws every
 * cell.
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
import com.valrenex.artzuid.api.model.agenda.Agenda;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.agenda.Item;

import java.util.List;

public class AZAgendaListViewAdapter extends RecyclerView.Adapter<AZAgendaListViewAdapter.AZAgendaListViewHolder> {

    AgendaConfig agendaListData = null;
    Context context = null;
    OnAgendaListItemClickListener mListener;

    public AZAgendaListViewAdapter(Context context, AgendaConfig initialData, OnAgendaListItemClickListener listener) {

        this.context = context;
        mListener = listener;
        agendaListData = initialData;
    }

    public interface OnAgendaListItemClickListener {
        public void onAgendaItemClicked(Item agendaItem, int position);
    }

    /**
     * Looks up its views once. A click anywhere on the cell becomes a ClickListener call with the
     * holder's current adapter position.
     */
    public static class AZAgendaListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView ivThumbImage;
        protected TextView tvTitle;
        protected TextView tvDescriptionShort;

        public AZAgendaListViewHolder(View view) {

            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescriptionShort = (TextView) view.findViewById(R.id.tvDescriptionShort);
            ivThumbImage = (ImageView) view.findViewById(R.id.ivThumbImage);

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
    public AZAgendaListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_agenda_recycleview, parent, false);
        AZAgendaListViewHolder vh = new AZAgendaListViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final AZAgendaListViewHolder azAgendaListViewHolder, final int position) {

        // Bind the agenda item to the list cell
        agendaListData.getAgendaGlobals();
        // The sorted list is rebuilt on each bind, so position N shows the N-th item of
        // getItemsSorted(true), not the N-th item of getItems.
        final List<Item> agendaItems = agendaListData.getAgenda().getItemsSorted(true);
        final Item agendaItem = agendaItems.get(position);

        final String title = agendaItem.getTitle().getLocaleItemTitle();
        final String description = agendaItem.getDisplayDate();

        azAgendaListViewHolder.tvTitle.setText(title);
        azAgendaListViewHolder.tvDescriptionShort.setText(description);

        // Each bind replaces the holder's earlier listener, so a recycled holder reports through
        // the list captured for its latest bind.
        azAgendaListViewHolder.setClickListener(new AZAgendaListViewHolder.ClickListener() {

            @Override
            public void onClick(View v, int position) {
                // instanceof also acts as a null check: a null listener fails the test and the tap
                // is ignored.
                if (mListener instanceof OnAgendaListItemClickListener) {
                    // The position passed in is the holder's position at click time, used to index
                    // the list captured at bind time.
                    Item item = agendaItems.get(position);
                    mListener.onAgendaItemClicked(item, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Each level is checked with instanceof, which is false for null. A missing config, agenda
        // or item list therefore gives zero cells instead of throwing.
        int result = 0;
        if (agendaListData instanceof AgendaConfig) {
            Agenda agenda = agendaListData.getAgenda();
            if (agenda instanceof Agenda) {
                List<Item> items = agenda.getItems();
                if (items instanceof List) {
                    result = items.size();
                }
            }
        }
        return result;
    }

    /**
     * The new config is read by every later bind and count; null gives an empty list.
     */
    public void updateData(AgendaConfig agendaList) {

        //set data
        agendaListData = agendaList;

        //notify ui
        notifyDataSetChanged();
    }
}
