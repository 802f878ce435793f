/*
 * Hosts the two-page sculpture pager and its sliding tabs, both found in the activity's views, and
 * warns with a toast when the device has no network. onViewCreated builds the pager adapter on the
 * child fragment manager, binds the tab layout to the pager and creates the XML service. loadData
 * then needs that service and sends three independent requests for agenda, sculptures and places.
 * The host activity must implement OnFragmentInteractionListener, which onAttach checks.
 * displayPage lets callers switch tabs once the pager exists.
 */
package com.valrenex.artzuid.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.place.PlaceConfig;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;
import com.valrenex.artzuid.api.service.AZXMLService;
import com.valrenex.artzuid.app.Application;
import com.valrenex.artzuid.ui.adapter.AZSculpturesViewPagerAdapter;
import com.valrenex.artzuid.ui.view.AZSlidingTabLayout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AZMainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AZMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class AZMainFragment extends AZBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys for the two factory arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private AZSculpturesViewPagerAdapter mAdapter;
    private AZSlidingTabLayout mSlidingTabLayout;
    /**
     * Null until onViewCreated runs; displayPage relies on that to do nothing before then.
     */
    private ViewPager mPager;

    /**
     * Created in onViewCreated; loadData dereferences it, so loadData must not run before the view
     * is set up.
     */
    private AZXMLService apiService;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AZMainFragment.
     */
    public static AZMainFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment.
        AZMainFragment fragment = new AZMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public AZMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, and then both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup view pager
        mPager = (ViewPager) getActivity().findViewById(R.id.pager);
        // With two pages, a limit of 1 keeps both the map and the list alive while the other is
        // shown.
        mPager.setOffscreenPageLimit(1);
        // The child manager keeps the page fragments nested inside this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        mAdapter = new AZSculpturesViewPagerAdapter(view.getContext(), fm);
        mPager.setAdapter(mAdapter);

        // Setup sliding tabs
        mSlidingTabLayout = (AZSlidingTabLayout) getActivity().findViewById(R.id.sliding_tabs);
        // Each tab is inflated from fragment_tab, and its text goes into R.id.tabName.
        mSlidingTabLayout.setCustomTabView(R.layout.fragment_tab, R.id.tabName);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
        // Gives every tab position the same indicator color.
        mSlidingTabLayout.setCustomTabColorizer(new AZSlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The color resource is read as text and parsed back into a color int.
                return Color.parseColor(getString(R.color.clrRedColor));
            }
        });

        // Create service
        apiService = AZXMLDownloadClient.createService(AZXMLService.class);

        // Check if device is connected to internet
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; isConnectedOrConnecting also counts a
        // connection still being set up.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Display error if not connected
        if(!isConnected) {
            // Only a warning; the rest of the setup has already run, and later requests report
            // failures through their own callbacks.
            Toast.makeText(Application.getAppContext(), getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends three requests that do not depend on each other, so their callbacks may arrive in any
     * order.
     */
    @Override
    public void loadData() {

        // Create callback
        Callback<AgendaConfig> agendaConfigCallback = new Callback<AgendaConfig>() {
            @Override
            public void success(AgendaConfig agendaConfig, Response response) {
                agendaConfig.getAgendaGlobals();
                agendaConfig.getAgenda();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged with the class name as tag; there is no retry and no
                // message on screen.
                Log.e(AZMainFragment.class.toString(), "Failed with reason: " + error.getMessage());
            }
        };
        // The request runs asynchronously and the result arrives through the callback above.
        apiService.getAgenda(agendaConfigCallback);

        // Create callback
        Callback<SculptureConfig> sculptureConfigCallback = new Callback<SculptureConfig>() {
            @Override
            public void success(SculptureConfig sculptureConfig, Response response) {
                sculptureConfig.getSculptureGlobals();
                sculptureConfig.getSculptures();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(AZMainFragment.class.toString(), "Failed with reason: " + error.getMessage());
            }
        };
        apiService.getSculptures(sculptureConfigCallback);

        // Create callback
        Callback<PlaceConfig> placeConfigCallback = new Callback<PlaceConfig>() {
            @Override
            public void success(PlaceConfig placeConfig, Response response) {
                placeConfig.getPlaceGlobals();
                placeConfig.getPlaces();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(AZMainFragment.class.toString(), "Failed with reason: " + error.getMessage());
            }
        };
        apiService.getPlaces(placeConfigCallback);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached activity from being held by this fragment.
        mListener = null;
    }

    @Override
    public void onClick(View v) {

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

    public void displayPage(int page) {
        // instanceof is false while mPager is null, so calls made before onViewCreated do nothing.
        if (mPager instanceof ViewPager) {
            // false jumps straight to the page without a smooth scroll.
            mPager.setCurrentItem(page, false);
        }
    }
}
