package com.valrenex.artzuid.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.AgendaConfigListener;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.agenda.Item;
import com.valrenex.artzuid.app.Application;
import com.valrenex.artzuid.ui.activity.AZAgendaDetailActivity;
import com.valrenex.artzuid.ui.adapter.AZAgendaListViewAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AZAgendaListFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AZAgendaListFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class AZAgendaListFragment extends AZBaseFragment implements AZAgendaListViewAdapter.OnAgendaListItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private AZAgendaListViewAdapter mAdapter;
    private AgendaConfig agendaConfig;
    /**
     * Used while the download client has no agenda yet. On success it stores the data and pushes
     * it to the adapter, which getAdapter() creates in onCreateView. getString on failure needs
     * the fragment to be attached, and onDetach removes this listener.
     */
    private AgendaConfigListener agendaConfigListener = new AgendaConfigListener() {
        @Override
        public void onRequestSuccess(AgendaConfig data) {
            agendaConfig = data;
            mAdapter.updateData(agendaConfig);
        }

        @Override
        public void onRequestFailure(Exception exception) {
            Toast.makeText(Application.getAppContext(), getString(R.string.error_downloading_agenda), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AZAgendaListFragment.
     */
    public static AZAgendaListFragment newInstance(String param1, String param2) {
        AZAgendaListFragment fragment = new AZAgendaListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AZAgendaListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);

        RecyclerView recList = (RecyclerView) view.findViewById(R.id.rvAgenda);
        // Changes to the list content do not change the RecyclerView's own size.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // The adapter is created once, using whatever agendaConfig holds at this moment, which may
        // still be null.
        recList.setAdapter(getAdapter());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get data from api service
        AgendaConfig agendaConfig = AZXMLDownloadClient.getInstance().getAgendaFromApi();
        if (agendaConfig instanceof AgendaConfig) {
            this.agendaConfig = agendaConfig;
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener. If it does not, the
        // rethrown exception names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * If the client already has the agenda, it is used directly and the listener is dropped so it
     * cannot deliver the data a second time. Otherwise the listener is registered to wait for the
     * request.
     */
    @Override
    public void loadData() {
        super.loadData();

        // Get data from api service
        AgendaConfig agendaConfig = AZXMLDownloadClient.getInstance().getAgendaFromApi();
        if (agendaConfig instanceof AgendaConfig) {
            AZXMLDownloadClient.getInstance().removeAgendaListener(agendaConfigListener);
            this.agendaConfig = agendaConfig;
            mAdapter.updateData(agendaConfig);
        } else {
            AZXMLDownloadClient.getInstance().addAgendaListener(agendaConfigListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Unregisters from the singleton client so it no longer calls back into a detached
        // fragment.
        AZXMLDownloadClient.getInstance().removeAgendaListener(agendaConfigListener);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAgendaItemClicked(Item agenda, int index) {
        Intent activityIntent = new Intent(getActivity(), AZAgendaDetailActivity.class);
        // The detail activity reads this "agenda_id" key, so the two must match.
        activityIntent.putExtra("agenda_id", agenda.getAttributeId());
        startActivity(activityIntent);
    }

    /**
     * Created lazily, only once. Later data reaches it through updateData.
     */
    private AZAgendaListViewAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new AZAgendaListViewAdapter(getActivity(), agendaConfig, this);
        }
        return mAdapter;
    }
}
