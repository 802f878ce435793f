/*
 * Looks up one agenda item by id in the shared download client. It shows that item in a
 * RecyclerView built in code, and the RecyclerView is set as the whole content view.
 */
package com.valrenex.artzuid.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.model.agenda.Item;
import com.valrenex.artzuid.ui.adapter.AZAgendaDetailViewAdapter;

/**
 * Shows the agenda item whose id comes in the agenda_id extra.
 */
public class AZAgendaDetailActivity extends BaseActivity implements AZAgendaDetailViewAdapter.OnAgendaDetailClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1. The adapter is handed whatever the client returns for that id,
        // without a check.
        Item item = AZXMLDownloadClient.getInstance().getAgendaItemFromAttributeId(getIntent().getIntExtra("agenda_id", -1));

        RecyclerView recList = new RecyclerView(this);
        recList.setLayoutManager(new LinearLayoutManager(this));
        recList.setAdapter(new AZAgendaDetailViewAdapter(this, item, this));
        setContentView(recList);
    }

    @Override
    public void onAgendaDetailClicked(Item agendaItem) {

    }
}
