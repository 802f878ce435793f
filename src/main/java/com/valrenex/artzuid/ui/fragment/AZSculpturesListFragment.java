/*
 * Shows the sculptures from the download client's config in a vertical RecyclerView and opens the
 * detail screen when a row is tapped. The adapter is created once with whatever config this
 * fragment holds at that moment, which may still be null. It later receives updateData in one of
 * two ways: directly from loadData when the client already has a config, or from the listener when
 * a download finishes. The listener is removed once data is in hand and again on detach.
 */
package com.valrenex.artzuid.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.SculptureConfigListener;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;
import com.valrenex.artzuid.app.Application;
import com.valrenex.artzuid.ui.activity.AZSculptureDetailActivity;
import com.valrenex.artzuid.ui.adapter.AZSculpturesListViewAdapter;

/**
 * The LIST page of the sculptures screen. Use the {@link AZSculpturesListFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class AZSculpturesListFragment extends AZBaseFragment implements AZSculpturesListViewAdapter.OnStatueListItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private AZSculpturesListViewAdapter mAdapter;
    private SculptureConfig sculptureConfig;

    /**
     * On success the config is kept both in the field and in the adapter. On failure only a short
     * toast is shown, and the list keeps whatever it already displays.
     */
    private SculptureConfigListener sculptureConfigListener = new SculptureConfigListener() {
        @Override
        public void onRequestSuccess(SculptureConfig data) {
            sculptureConfig = data;
            mAdapter.updateData(sculptureConfig);
        }

        @Override
        public void onRequestFailure(Exception exception) {
            Toast.makeText(Application.getAppContext(), getString(R.string.error_downloading_sculptures), Toast.LENGTH_SHORT).show();
        }
    };

    public static AZSculpturesListFragment newInstance(String param1, String param2) {
        AZSculpturesListFragment fragment = new AZSculpturesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AZSculpturesListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root of the layout is the RecyclerView itself, which is why the result can be cast
        // directly.
        RecyclerView recList = (RecyclerView) inflater.inflate(R.layout.fragment_sculptures_list, container, false);
        // This tells the RecyclerView that changes to the adapter's content never change its own
        // size, so it can skip a relayout when items change.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // getAdapter creates the adapter only on its first call. A view recreated later therefore
        // gets the same adapter and the data already loaded into it.
        recList.setAdapter(getAdapter());
        return recList;
    }

    /**
     * A config the client already holds is shown at once; otherwise the listener waits for the
     * request.
     */
    @Override
    public void loadData() {
        super.loadData();

        SculptureConfig sculptureConfig = AZXMLDownloadClient.getInstance().getSculpturesFromApi();
        // instanceof is false for null, so the else branch covers the case where the client has no
        // config yet.
        if (sculptureConfig instanceof SculptureConfig) {
            // With data in hand, a listener added by an earlier call is removed, so later
            // downloads no longer reach this fragment.
            AZXMLDownloadClient.getInstance().removeSculptureListener(sculptureConfigListener);
            this.sculptureConfig = sculptureConfig;
            mAdapter.updateData(sculptureConfig);
        } else {
            // Once the client reports a result, the listener fills the adapter or shows the error
            // toast.
            AZXMLDownloadClient.getInstance().addSculptureListener(sculptureConfigListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the listener so the shared client does not call back into a fragment that
        // has left its activity.
        AZXMLDownloadClient.getInstance().removeSculptureListener(sculptureConfigListener);
    }

    @Override
    public void onStatueItemClicked(Sculpture sculpture, int index) {
        Intent activityIntent = new Intent(getActivity(), AZSculptureDetailActivity.class);
        activityIntent.putExtra("sculpture_id", sculpture.getAttributeId());
        // A detail type of 2 asks the detail screen for a sculpture; a type of 1 would ask for a
        // place.
        activityIntent.putExtra("detail_activity_type", 2);
        startActivity(activityIntent);
    }

    private AZSculpturesListViewAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new AZSculpturesListViewAdapter(getActivity(), sculptureConfig, this);
        }
        return mAdapter;
    }
}
