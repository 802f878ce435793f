/*
 * Shows the detail page for one place or one sculpture, chosen by the detailType argument (1 for a
 * place, 2 for a sculpture), by filling a RecyclerView through a lazily built adapter and loading
 * a header image with Picasso. For sculptures it drives a play/pause button against
 * AudioTourService. The fragment binds to that service from onStart to onStop, and it listens from
 * onCreate to onDestroy for the service's local broadcasts, which refresh the rows and the button.
 * Premium status arrives from the premium controller while the fragment is resumed. Playback only
 * starts for premium users; other users get a purchase dialog that hands off to the host activity.
 */
package com.valrenex.artzuid.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.model.audio.AudioFile;
import com.valrenex.artzuid.api.model.place.Place;
import com.valrenex.artzuid.api.model.sculpture.Education;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.valrenex.artzuid.app.Application;
import com.valrenex.artzuid.services.AudioTourService;
import com.valrenex.artzuid.ui.adapter.AZPlaceDetailViewAdapter;
import com.valrenex.artzuid.ui.adapter.AZSculptureDetailViewAdapter;
import com.valrenex.artzuid.ui.button.AZFloatingActionButton;
import com.valrenex.artzuid.util.android.billing.BaseBillingControllerObserver;
import com.valrenex.artzuid.util.android.billing.MBPremiumController;
import com.r0adkll.postoffice.PostOffice;
import com.r0adkll.postoffice.model.Design;
import com.software.shell.fab.ActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Observable;

/**
 * Detail fragment showing either a place or a sculpture, including the audio tour button for sculptures.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnSculptureDetailFragmentInteraction}
 * interface.
 */
public class AZSculptureDetailFragment extends AZBaseDetailFragment implements
        AZPlaceDetailViewAdapter.OnPlaceDetailClickListener, AZSculptureDetailViewAdapter.OnSculptureDetailClickListener, View.OnClickListener {

    // the fragment initialization parameters
    protected static final String ARG_ATTRIBUTE_ITEMID = "attribute_id";
    /**
     * The value 1 selects place detail and 2 selects sculpture detail; -1 is stored when the
     * argument is absent.
     */
    protected static final String ARG_DETAIL_TYPE = "detail_type";
    /**
     * Stays 0 when the fragment has no arguments, and is -1 when the key is missing from them.
     */
    protected int attributeId;
    protected int detailType;

    // Whether or not the audiotour is started/playing.
    protected boolean audioTourStarted = false;
    /**
     * Stays false until the premium controller reports; the sculpture adapter gets it when it is
     * built and again through updatePremium.
     */
    protected boolean isPremium;
    /**
     * Set on connect and not cleared on unbind, so a null check alone does not show that the
     * service is still bound.
     */
    AudioTourService audioTourService;
    /**
     * True only from onServiceConnected until onServiceDisconnected or onStop; getIsPlaying relies
     * on it.
     */
    boolean mBound = false;
    /**
     * Created once and reused, so that deleteObserver in onPause removes the same instance that
     * onResume added.
     */
    private BaseBillingControllerObserver premiumControllerObserver;

    /**
     * The Adapters which will be used to populate the RecyclerView with
     * Views.
     */
    protected RecyclerView.Adapter mPlacesAdapter, mSculptureAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AZSculptureDetailFragment() {
    }

    /**
     * Reacts only to the service's own message action, and refreshes the rows and the button from
     * the service's current playing state.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String intentText = intent.getAction();
            Log.wtf("receiver", "Got message: " + intentText);

            if (intentText != null) {
                if (intentText.compareTo(AudioTourService.SERVICE_MESSAGE) == 0) {
                    Bundle b = intent.getExtras();
                    String pbState = b.getString(AudioTourService.EXTRA_PLAYBACK_STATE, "");

                    // Every case falls through to default, so any playback state, including the
                    // empty default, takes the same refresh path.
                    switch (pbState) {
                        case AudioTourService.ACTION_PLAY:
                        case AudioTourService.ACTION_PAUSE:
                        case AudioTourService.ACTION_STOP:
                        default:
                            // Broadcasts that arrive before the first connection are ignored.
                            if (audioTourService != null) {
                                audioTourStarted = audioTourService.getIfPlayingAudioTour();
                                // This redraws the rows and the audio button so they reflect the new
                                // playing state.
                                mSculptureAdapter.notifyDataSetChanged();
                                bindAudioTourButton();
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            attributeId = getArguments().getInt(ARG_ATTRIBUTE_ITEMID, -1);
            detailType = getArguments().getInt(ARG_DETAIL_TYPE, -1);
        }
        // Registered once per fragment instance here, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(AudioTourService.SERVICE_MESSAGE));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (premiumControllerObserver == null) {
            premiumControllerObserver = new BaseBillingControllerObserver() {
                @Override
                public void update(Observable observable, Object data) {
                    // The controller delivers the premium flag as the observer's data argument.
                    updatePremium((Boolean) data);
                }
            };
        }
        MBPremiumController premiumController = MBPremiumController.getInstance();
        premiumController.addObserver(premiumControllerObserver);
        // The answer arrives asynchronously through the observer's update callback.
        premiumController.requestPremiumStatus(getActivity());
    }

    private void updatePremium(boolean data) {
        isPremium = data;
        // Only sculpture detail has premium-dependent rows; for any other detailType only the
        // field changes.
        switch (detailType) {
            // sculpture detail
            case 2:
                // Builds the sculpture adapter here if the view has not created it yet, which also
                // sets the action bar title.
                AZSculptureDetailViewAdapter sculptureAdapter = (AZSculptureDetailViewAdapter) getSculptureAdapter(attributeId);
                sculptureAdapter.updatePremium(isPremium);
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MBPremiumController premiumController = MBPremiumController.getInstance();
        // Pairs with the addObserver call in onResume, so no updates reach a paused fragment.
        premiumController.deleteObserver(premiumControllerObserver);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param attributeId Parameter 1.
     * @param detailType  Parameter 2.
     * @return A new instance of fragment AZSculptureDetailFragment.
     */
    public static AZSculptureDetailFragment newInstance(int attributeId, int detailType) {
        // Keeping the values in the arguments Bundle lets onCreate read them back when the system
        // recreates the fragment.
        AZSculptureDetailFragment fragment = new AZSculptureDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ATTRIBUTE_ITEMID, attributeId);
        args.putInt(ARG_DETAIL_TYPE, detailType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bind to LocalService
        Intent intent = new Intent(getActivity(), AudioTourService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection completes later, in
        // mConnection.
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unbind from the service, also when it has not connected yet or has disconnected.
        getActivity().unbindService(mConnection);
        // Clears the flag right away, because onServiceDisconnected is not called for an unbind
        // the fragment asks for itself.
        mBound = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails at attach time and not later, when the
            // purchase button is pressed.
            mListener = (OnSculptureDetailFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Uses the application context, since the activity is going away, and sends the STOP
        // action so playback ends with the detail page.
        Intent i = new Intent(Application.getAppContext(), AudioTourService.class);
        i.setAction(AudioTourService.ACTION_STOP);
        Application.getAppContext().stopService(i);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            AudioTourService.LocalAudioTourServiceBinder binder = (AudioTourService.LocalAudioTourServiceBinder) service;
            audioTourService = binder.getService();
            // Reads the playing state at connect time, so a tour that is already running shows
            // correctly.
            audioTourStarted = audioTourService.getIfPlayingAudioTour();
            mBound = true;
            if (mSculptureAdapter != null) {
                // The adapter may not exist yet when the service connects first, for example on
                // place detail.
                mSculptureAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
        }
    };

    private ImageView ivHeader;
    private RelativeLayout rlHeader;
    private AZFloatingActionButton btnPlayAudio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_azdetail, container, false);

        // Set up the recyclerview in the inflated CardViewList
        RecyclerView recList = (RecyclerView) view.findViewById(R.id.rvDetail);
        // Tells the RecyclerView that its size does not depend on the adapter's content.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
        rlHeader = (RelativeLayout) view.findViewById(R.id.card_view);
        rlHeader.setVisibility(View.VISIBLE);
        btnPlayAudio = (AZFloatingActionButton) view.findViewById(R.id.btnAudioTour);

        // Any value other than 1 or 2 leaves the list without an adapter and the header without an
        // image.
        switch (detailType) {
            // place detail
            case 1:
                recList.setAdapter(getPlaceAdapter(attributeId));
                Place place = AZXMLDownloadClient.getInstance().getPlaceFromAttributeId(attributeId);
                // A null image path leaves the header as laid out, because setHeaderImage skips
                // null.
                setHeaderImage(place.getImage());
                btnPlayAudio.setVisibility(View.GONE);

                break;
            // sculpture detail
            case 2:
                recList.setAdapter(getSculptureAdapter(attributeId));
                // The field is kept because onClick passes it to onToggleAudioTourClicked.
                sculpture = AZXMLDownloadClient.getInstance().getSculptureFromAttributeId(attributeId);

                setHeaderImage(sculpture.getImage());
                // getIsPlaying is false until the service is bound, so the button starts as play
                // and is redrawn by later service broadcasts.
                bindAudioTourButton();
                break;
        }

        return view;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        MBPremiumController premiumController = MBPremiumController.getInstance();
        // Also tears down the billing helper that backs the premium checks.
        premiumController.mHelperDestroy();
        super.onDestroy();
    }

    private OnSculptureDetailFragmentInteraction mListener;

    private RecyclerView.Adapter getSculptureAdapter(int attributeItemId) {
        // Built only once, so the action bar title is set only on the first call; later calls,
        // such as the one in updatePremium, reuse the same adapter.
        if (mSculptureAdapter == null) {
            sculpture = AZXMLDownloadClient.getInstance().getSculptureFromAttributeId(attributeItemId);
            String title = sculpture.getTitleNumbered();
            Activity activity = getActivity();
            if (activity instanceof ActionBarActivity) {
                ActionBarActivity actionBarActivity = ((ActionBarActivity) activity);
                ActionBar actionBar = actionBarActivity.getSupportActionBar();
                actionBar.setTitle(title);
            }

            // Takes the premium flag as it is at build time; later changes go through
            // updatePremium.
            mSculptureAdapter = new AZSculptureDetailViewAdapter(getActivity(), sculpture, this, isPremium);
        }
        return mSculptureAdapter;
    }

    private RecyclerView.Adapter getPlaceAdapter(int attributeItemId) {
        // Cached like the sculpture adapter, and sets the action bar title to the place title on
        // the first build.
        if (mPlacesAdapter == null) {
            Place place = AZXMLDownloadClient.getInstance().getPlaceFromAttributeId(attributeItemId);
            String title = place.getTitle();
            Activity activity = getActivity();
            if (activity instanceof ActionBarActivity) {
                ActionBarActivity actionBarActivity = ((ActionBarActivity) activity);
                ActionBar actionBar = actionBarActivity.getSupportActionBar();
                actionBar.setTitle(title);
            }
            mPlacesAdapter = new AZPlaceDetailViewAdapter(getActivity(), place, this);
        }
        return mPlacesAdapter;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    private Sculpture sculpture;

    private void bindAudioTourButton() {

        // Start play button listener
        btnPlayAudio.setOnClickListener(this);

        // The state comes from the bound service, not from audioTourStarted.
        if (getIsPlaying()) {
            btnPlayAudio.setState(ActionButton.State.PRESSED);
            btnPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.ico_detailpage_audio_pause));
        } else {
            btnPlayAudio.setState(ActionButton.State.NORMAL);
            btnPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.ico_detailpage_audio_play));
        }
    }

    private void setHeaderImage(String url) {
        if (url != null) {
            // The image value is a path relative to a base URL; the base plus "a.jpg" forms the
            // URL that is loaded.
            String attPlaceBaseUrl = AZXMLDownloadClient.getInstance().getBaseUrlForSculptureImage();
            url = attPlaceBaseUrl + url;
            RequestCreator rc;
            boolean validUrl = AZXMLDownloadClient.isValidUri(url);
            Context ctx = ivHeader.getContext();
            // A joined URL that fails the validity check loads the local placeholder drawable in
            // its place.
            if (validUrl) {
                rc = Picasso.with(ctx).load(url).fit();
            } else {
                rc = Picasso.with(ctx).load(R.drawable.bg_detailpage_placeholder).fit();
            }

            // The same placeholder shows while loading and when the download fails.
            rc.centerCrop().noFade()
                    .placeholder(R.drawable.bg_detailpage_placeholder)
                    .error(R.drawable.bg_detailpage_placeholder)
                    .into(ivHeader);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSculptureDetailClicked(Sculpture item) {
        Education education = item.getEducation();
        // Only sculptures with education data open the dialog, and the dialog gets only the answer
        // text.
        if (education != null) {
            QuestionAnswerDialogFragment dialogFragment = QuestionAnswerDialogFragment.newInstance(education.getAnswer());
            // Show Question/Answer
            dialogFragment.show(getActivity().getFragmentManager(), "QuestionAnswerDialog");
        }
    }

    @Override
    public boolean onToggleAudioTourClicked(Sculpture sculpture) {

        // Returns the new playing state, which onClick uses to set the button.
        if (isPremium) {

            // Make audiotourService compatible with the button onClick event
            try {
                // Boolean is elsewhere to check if audio is started. The audioTourService is stopped seperatly.
                audioTourStarted = audioTourService.getIfPlayingAudioTour();

                if (!audioTourStarted) {
                    String sculptureTitle = sculpture.getTitleNumbered();
                    String sculptureInfo = sculpture.getArtist();
                    int sculptureAttributeId = sculpture.getAttributeId();

                    String baseUrlForAudioFragment = AZXMLDownloadClient.getInstance().getBaseUrlForAudioFile();
                    // A missing audio file entry also ends in the catch block.
                    AudioFile baseAudioFile = AZXMLDownloadClient.getInstance().getAudioFileFromAttributeId(sculptureAttributeId);
                    String localAudioFile = baseAudioFile.getLocaleAudioFile();
                    // The URL is the audio base URL followed by the audio file name for the
                    // current locale.
                    String urlForAudioFragment = baseUrlForAudioFragment + localAudioFile;

                    boolean validUrl = AZXMLDownloadClient.isValidUri(urlForAudioFragment);

                    if (validUrl) {
                        Intent i = new Intent(Application.getAppContext(), AudioTourService.class);
                        i.setAction(AudioTourService.ACTION_PLAY);
                        i.putExtra(AudioTourService.EXTRA_SCULPTURE_ATTRIBUTE_ID, sculptureAttributeId);
                        i.putExtra(AudioTourService.EXTRA_URL_FOR_AUDIOFRAGMENT, urlForAudioFragment);
                        i.putExtra(AudioTourService.EXTRA_TITLE_FOR_AUDIOFRAGMENT, sculptureTitle);
                        i.putExtra(AudioTourService.EXTRA_INFO_FOR_AUDIOFRAGMENT, sculptureInfo);
                        // Starts playback asynchronously through a service command; the service's
                        // broadcast then refreshes the UI.
                        Application.getAppContext().startService(i);

                    }

                    if (!validUrl) {
                        String errorExc = getString(R.string.error_could_not_start_audio_tour);
                        Toast.makeText(getActivity(), errorExc, Toast.LENGTH_SHORT).show();
                    }
                    // Reports started as soon as the play command is sent with a valid URL, before
                    // the service confirms it.
                    audioTourStarted = validUrl;


                } else {
                    // When a tour is already playing, a press pauses it instead of starting it
                    // again.
                    Intent i = new Intent(Application.getAppContext(), AudioTourService.class);
                    i.setAction(AudioTourService.ACTION_PAUSE);
                    Application.getAppContext().startService(i);
                    audioTourStarted = false;
                }
            } catch (Exception e) {
                // audioTourStarted keeps its last value, and that value is returned.
                Log.e(getClass().getSimpleName(), "Failed starting audio tour");
                Toast.makeText(getActivity(), R.string.error_could_not_start_audio_tour, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Users without premium get a confirm dialog, and the unchanged playing state is
            // returned.
            PostOffice.newMail(getActivity())
                    .setMessage(getActivity().getString(R.string.purchase_premium_body))
                    .setDesign(Design.MATERIAL_LIGHT)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setButton(1, R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setButton(2, R.string.btn_proceed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The purchase flow is left to the host activity.
                            mListener.onPurchaseClicked();
                        }
                    })
                    .show(getActivity().getSupportFragmentManager(), "DIALOG_SUCCESS");

        }

        return audioTourStarted;
    }


    /**
     * Place rows have no click action.
     */
    @Override
    public void onPlaceDetailClicked(Place item) {

    }

    @Override
    public boolean getIsPlaying() {
        // Reports false whenever the service is not bound.
        boolean isPlayingAudioTour = false;
        if (mBound) {
            isPlayingAudioTour = audioTourService.getIfPlayingAudioTour();
        }
        return isPlayingAudioTour;
    }

    /**
     * The host activity must implement this interface to run the premium purchase.
     */
    public interface OnSculptureDetailFragmentInteraction {
        void onPurchaseClicked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAudioTour:
                // Only the audio button is handled here; on place detail it is hidden, so the null
                // sculpture field is never passed.
                boolean started = onToggleAudioTourClicked(sculpture);

                if (started) {
                    btnPlayAudio.setState(ActionButton.State.PRESSED);
                    btnPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.ico_detailpage_audio_pause));
                } else {
                    btnPlayAudio.setState(ActionButton.State.NORMAL);
                    btnPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.ico_detailpage_audio_play));
                }
                break;
        }
    }
}
