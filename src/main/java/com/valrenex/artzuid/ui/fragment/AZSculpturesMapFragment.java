/*
 * Shows a map of sculptures and places, keeps a marker at the user's own position, and opens a
 * detail screen when a sculpture or place marker is tapped. Sculpture and place data come from the
 * AZXMLDownloadClient singleton. onMapReady uses cached data if the client already has it, and
 * otherwise registers listeners that draw the markers when the download finishes. The user's
 * position arrives as local broadcasts from LocationService, which runs between onResume and
 * onPause. Two marker-to-model maps are shared between the drawing code and onMarkerClick, which
 * uses them to turn a tapped marker back into its Sculpture or Place.
 */
package com.valrenex.artzuid.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.AudioConfigListener;
import com.valrenex.artzuid.api.PlacesConfigListener;
import com.valrenex.artzuid.api.SculptureConfigListener;
import com.valrenex.artzuid.api.model.audio.AudioConfig;
import com.valrenex.artzuid.api.model.place.Place;
import com.valrenex.artzuid.api.model.place.PlaceConfig;
import com.valrenex.artzuid.api.model.place.PlaceGeoLocation;
import com.valrenex.artzuid.api.model.place.Places;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;
import com.valrenex.artzuid.api.model.sculpture.SculptureGeoLocation;
import com.valrenex.artzuid.api.model.sculpture.Sculptures;
import com.valrenex.artzuid.api.service.AZXMLService;
import com.valrenex.artzuid.app.AppConstants;
import com.valrenex.artzuid.app.Application;
import com.valrenex.artzuid.services.LocationService;
import com.valrenex.artzuid.ui.activity.AZSculptureDetailActivity;
import com.software.shell.fab.ActionButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AZSculpturesMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AZSculpturesMapFragment extends AZBaseFragment implements LocationListener, OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Marker style passed to getStatueMapMarkerForType; it is the only value that method's switch
     * handles specifically.
     */
    public static final int MARKER_TYPE_STATUE_LOCATION = 0;

    /**
     * These strings are compared exactly, and case-sensitively, against Place.getIcon() in
     * getPlaceMapMarkerForType; any other value gets the statue drawable.
     */
    public static final String MARKER_TYPE_KIDS = "kinder";
    public static final String MARKER_TYPE_RESTAURANT = "restaurant";
    public static final String MARKER_TYPE_INFO_RESTAURANT = "info_restaurant";
    public static final String MARKER_TYPE_INFO = "info";
    public static final String MARKER_TYPE_HOTEL = "hotel";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private GoogleMap mMap;
    private ActionButton btnOwnLocation;

    /**
     * Assigned in onCreateView and used there to read a last known fix.
     */
    LocationManager locationManager = null;
    private String provider;
    /**
     * Stays -1 unless Play Services reports SUCCESS in onCreate, in which case it holds the
     * ConnectionResult code returned by MapsInitializer.initialize.
     */
    int initializeMapsResult = -1;

    /**
     * Stays null until the map is ready and the first location broadcast has arrived; onClick
     * checks this before moving the camera.
     */
    private Marker myLocationMarker;

    /**
     * Marker-to-model lookups filled by addSculpturesToMap and addPlacesToMap. onMarkerClick
     * queries both maps, so a marker found in neither, such as the user marker, opens nothing.
     */
    private Map<Marker, Sculpture> allSculpturesMarkersMap = new HashMap<Marker, Sculpture>();
    private Map<Marker, Place> allPlacesMarkersMap = new HashMap<Marker, Place>();

    /**
     * Kept so that onPause stops the same service that onResume started.
     */
    private Intent serviceIntent;

    /**
     * Location updates arrive from LocationService as local broadcasts carrying the keys
     * LOCATION_LAT and LOCATION_LONG. If either extra is missing it reads as 0, so the user
     * marker lands on that axis at zero instead of being skipped.
     */
    private BroadcastReceiver mOnLocationReceivedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The primitive double from getDoubleExtra is boxed into a Double here and unboxed
            // again by the setters below.
            Double mLat = intent.getDoubleExtra(AppConstants.LOCATION_LAT, 0);
            Double mLong = intent.getDoubleExtra(AppConstants.LOCATION_LONG, 0);
            android.location.Location loc = new android.location.Location("locationUpdate");
            loc.setLatitude(mLat);
            loc.setLongitude(mLong);
            updateOwnLocation(loc);
        }
    };


    /**
     * Registered with the download client only when onMapReady finds no cached sculpture data; on
     * success it draws the markers.
     */
    private SculptureConfigListener sculptureConfigListener = new SculptureConfigListener() {
        @Override
        public void onRequestSuccess(SculptureConfig sculptureConfig) {
            addSculpturesToMap(sculptureConfig);
        }

        @Override
        public void onRequestFailure(Exception exception) {
            // A failure is written to the log and shown as a short toast. The toast uses the
            // application context, so it does not depend on the hosting activity.
            String errorMessage = getString(R.string.error_downloading_sculptures);
            Log.e(this.getClass().getSimpleName(), errorMessage);
            Toast.makeText(Application.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

    };

    private PlacesConfigListener placesConfigListener = new PlacesConfigListener() {
        @Override
        public void onRequestSuccess(PlaceConfig placesConfig) {
            addPlacesToMap(placesConfig);
        }

        @Override
        public void onRequestFailure(Exception exception) {
            String errorMessage = getString(R.string.error_downloading_places);
            Log.e(this.getClass().getSimpleName(), errorMessage);
            Toast.makeText(Application.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * In this fragment only the failure path has an effect: a download error is logged and toasted
     * in the same way as the other two listeners.
     */
    private AudioConfigListener audioConfigListener = new AudioConfigListener() {
        @Override
        public void onRequestSuccess(AudioConfig audioConfig) {

        }

        @Override
        public void onRequestFailure(Exception exception) {
            String errorMessage = getString(R.string.error_downloading_audio);
            Log.e(this.getClass().getSimpleName(), errorMessage);
            Toast.makeText(Application.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AZSculpturesMapFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static AZSculpturesMapFragment newInstance(String param1, String param2) {
        AZSculpturesMapFragment fragment = new AZSculpturesMapFragment();
        Bundle args = new Bundle();
        // Values go into the arguments Bundle because the framework keeps it when it recreates the
        // fragment; onCreate reads them back with the same keys.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AZSculpturesMapFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Play Services must be available before MapsInitializer is called; the returned code
        // decides which branch runs.
        int connectionResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Application.getAppContext());
        switch (connectionResult) {
            case ConnectionResult.SUCCESS:
                // MapsInitializer.initialize also returns a ConnectionResult code, which is kept
                // in initializeMapsResult.
                initializeMapsResult = MapsInitializer.initialize(Application.getAppContext());

                switch (initializeMapsResult) {
                    case ConnectionResult.SUCCESS:
                        //Todo: Show the map
                    default:
                        //TODO: Show warning we cannot show the map.
                        break;
                }
                //Todo: Get sculptures, places and audio config files from the API
                AZXMLDownloadClient.createService(AZXMLService.class);
                 break;
            // These four codes share one branch. Like the success and default branches, it still
            // calls createService, so the download service is created whatever Play Services
            // reports.
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                //TODO: Display error dialog
                AZXMLDownloadClient.createService(AZXMLService.class);
                break;
            default:
                Log.e(this.getClass().getSimpleName(), "Unhandled connection result google play services");
                AZXMLDownloadClient.createService(AZXMLService.class);
                break;
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_azsculptures_map, container, false);

        // Clicks come back to this fragment's onClick, which tells the button apart by reference.
        btnOwnLocation = (ActionButton) view.findViewById(R.id.btnOwnLocation);
        btnOwnLocation.setOnClickListener(this);

        locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Getting the name of the best provider
        Criteria criteria = new Criteria();
        // With an empty Criteria and enabledOnly set to false, the chosen provider may be
        // disabled. In that case getLastKnownLocation can return null, which the check below
        // handles.
        provider = locationManager.getBestProvider(criteria, false);

        // Getting Current Location
        android.location.Location location = locationManager.getLastKnownLocation(provider);

        // Only a non-null cached fix is passed on to onLocationChanged.
        if(location != null){
            System.out.println("Provider " + provider + " has been selected.");
            onLocationChanged(location);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause, so broadcasts are received
        // only while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnLocationReceivedReceiver,
                new IntentFilter(AppConstants.LOCATION_RECEIVED));
        // The location service is started on every resume and stopped in onPause, so position
        // updates flow only while this screen is in the foreground.
        serviceIntent = new Intent(getActivity(), LocationService.class);
        getActivity().startService(serviceIntent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume registers the receiver again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnLocationReceivedReceiver);
        getActivity().stopService(serviceIntent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(this);
    }
    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // mListener is null after onDetach, so the call is skipped once the fragment is detached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement OnFragmentInteractionListener; if it does not,
            // attaching fails with a ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Removing the three download listeners stops the singleton client from keeping callbacks
        // into this fragment after it is detached.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnLocationReceivedReceiver);
        AZXMLDownloadClient.getInstance().removeSculptureListener(sculptureConfigListener);
        AZXMLDownloadClient.getInstance().removePlacesListener(placesConfigListener);
        AZXMLDownloadClient.getInstance().removeAudioListener(audioConfigListener);
    }

    @Override
    public void onClick(View v) {
        // The check compares references, so only the button found in onCreateView matches.
        if(v == btnOwnLocation){
            if (myLocationMarker != null && mMap != null) {
                // Zoom level 15 is used when centering on the user's own marker.
                focusCameraOnMarker(mMap, myLocationMarker, 15);
            }
            else{
                // This case is reached when the map is not ready yet or no location broadcast has
                // arrived since the map became ready.
                Toast.makeText(Application.getAppContext(), getString(R.string.error_own_location), Toast.LENGTH_SHORT).show();
                //TODO: Get a fucking location.
            }
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        //Todo: Stop updating the marker
    }

    /**
     * Updates the location for the current user to the loc parameter.
     * @param loc the new location of the user
     */
    private void updateOwnLocation(android.location.Location loc){
        // A location that arrives before onMapReady is dropped; the next broadcast after the map
        // is ready creates the marker.
        if(null!=mMap){
            if(myLocationMarker == null){
                // anchor(0.5f, 1.0f) puts the bottom centre of the icon on the coordinate, so the
                // tip of the pin marks the position.
                BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_user);
                String markerTitle = getString(R.string.location_own);
                myLocationMarker = mMap.addMarker(new MarkerOptions()
                        .title(markerTitle)
                        .position(new LatLng(loc.getLatitude(), loc.getLongitude()))
                        .icon(myLocationIcon).anchor(0.5f,1.0f));
            }
            else{
                // Later updates move the existing marker instead of adding a new one, so at most
                // one user marker exists.
                myLocationMarker.setPosition(new LatLng(loc.getLatitude(), loc.getLongitude()));
            }
        }
    }

    protected void focusCameraOnMarker(GoogleMap map, Marker marker, float zoomLevel) {
        // fromLatLngZoom sets bearing and tilt to zero, so the camera also turns back to north-up
        // and flat while it animates to the marker.
        CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(marker.getPosition(), zoomLevel);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        map.animateCamera(cameraUpdate);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker is looked up in both maps; each marker created by the add methods is stored in
        // only one of them.
        Sculpture sculpture = allSculpturesMarkersMap.get(marker);
        Place place = allPlacesMarkersMap.get(marker);
        // handled is true on every path. Returning true from onMarkerClick stops the map's default
        // reaction, so no info window opens and the camera does not re-center, even for the user
        // marker.
        boolean handled = true;
        //Todo: Click listener
        if(sculpture != null && place == null){
            inflateSculptureDetailView(sculpture);
            handled = true;
        }
        if(sculpture == null && place != null){
            inflatePlaceDetailView(place);
            handled = true;
        }
        return handled;
    }

    private void inflateSculptureDetailView(Sculpture sculpture) {
        // Sculpture and place details open the same activity. The id travels under the same extra
        // key in both cases, and detail_activity_type tells them apart: 2 for a sculpture, 1 for a
        // place.
        int sculptureID = sculpture.getAttributeId();
        Intent sculptureDetailIntent = new Intent(this.getActivity(),AZSculptureDetailActivity.class);
        sculptureDetailIntent.putExtra("sculpture_id", sculptureID);
        sculptureDetailIntent.putExtra("detail_activity_type", 2);
        startActivity(sculptureDetailIntent);
    }

    private void inflatePlaceDetailView(Place place) {
        int placeID = place.getAttributeId();
        Intent placeDetailIntent = new Intent(this.getActivity(),AZSculptureDetailActivity.class);
        placeDetailIntent.putExtra("sculpture_id", placeID);
        placeDetailIntent.putExtra("detail_activity_type", 1);
        startActivity(placeDetailIntent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is set before any listener is registered below, so the listener callbacks that draw
        // markers run only once the map exists.
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        // The built-in my-location layer is turned off; the user's position is drawn instead by
        // updateOwnLocation from the service broadcasts.
        mMap.setMyLocationEnabled(false);
        // If the client already holds the data, it is drawn at once and the listener is removed so
        // that a later callback cannot draw it a second time; otherwise the listener waits for the
        // download.
        SculptureConfig sculptureConfig = AZXMLDownloadClient.getInstance().getSculpturesFromApi();
        if (sculptureConfig != null) {
            AZXMLDownloadClient.getInstance().removeSculptureListener(sculptureConfigListener);
            addSculpturesToMap(sculptureConfig);
        } else {
            AZXMLDownloadClient.getInstance().addSculptureListener(sculptureConfigListener);
        }
        PlaceConfig placesConfig = AZXMLDownloadClient.getInstance().getPlacesFromApi();
        if (placesConfig != null) {
            AZXMLDownloadClient.getInstance().removePlacesListener(placesConfigListener);
            addPlacesToMap(placesConfig);
        } else {
            AZXMLDownloadClient.getInstance().addPlacesListener(placesConfigListener);
        }

        // Audio follows the same cached-or-listen pattern, but a cached audio config only removes
        // the listener and draws nothing.
        AudioConfig audioConfig = AZXMLDownloadClient.getInstance().getAudioFromApi();
        if (audioConfig != null) {
            AZXMLDownloadClient.getInstance().removeAudioListener(audioConfigListener);
        } else {
            AZXMLDownloadClient.getInstance().addAudioListener(audioConfigListener);
        }
    }

    /**
     * Replaces all sculpture markers and then animates the camera to fit them. It needs mMap to be
     * set and a non-empty sculpture list.
     */
    private void addSculpturesToMap(SculptureConfig sculptureConfig) {
        Sculptures sculptures = sculptureConfig.getSculptures();
        List<Sculpture> sculpturesList = sculptures.getSculptures();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //Cleaning the map if it became visible again
        if (allSculpturesMarkersMap != null) {
            Set<Marker> markers = allSculpturesMarkersMap.keySet();
            for (Marker marker : markers) {
                marker.remove();
            }
            allSculpturesMarkersMap.clear();
        } else {
            allSculpturesMarkersMap = new HashMap<Marker, Sculpture>();
        }
        for (Sculpture sculpture : sculpturesList) {
            SculptureGeoLocation sculptureGeoLocation = sculpture.getSculptureGeoLocation();
            // Coordinates are stored as floats and widened to double for LatLng, so they keep only
            // float precision.
            float lat = sculptureGeoLocation.getLat();
            float lon = sculptureGeoLocation.getLon();
            String sculptureTitle = sculpture.getTitle();
            LatLng mapLocation = new LatLng(lat, lon);
            Marker marker = mMap.addMarker(new MarkerOptions().position(mapLocation)
                    .title(sculptureTitle).icon(getStatueMapMarkerForType(sculpture, MARKER_TYPE_STATUE_LOCATION)));
            allSculpturesMarkersMap.put(marker, sculpture);
            // Each position widens the bounds; for example, points at (52.0, 4.0) and (52.1, 4.2)
            // give a box from the first to the second.
            builder.include(mapLocation);
        }
        //Zooming in on the bounds of the markers
        LatLngBounds bounds = builder.build();
        // The camera is framed so that every marker stays at least 100 pixels inside each edge of
        // the map view.
        int padding = 100; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.animateCamera(cu);
    }

    /**
     * Replaces all place markers in the same way as for sculptures, but does not move the camera,
     * so the framing stays as it was set elsewhere.
     */
    private void addPlacesToMap(PlaceConfig placeConfig) {
        Places places = placeConfig.getPlaces();
        List<Place> placesList = places.getPlaces();
        //Cleaning the map if it became visible again
        if (allPlacesMarkersMap != null) {
            Set<Marker> markers = allPlacesMarkersMap.keySet();
            for (Marker marker : markers) {
                marker.remove();
            }
            allPlacesMarkersMap.clear();
        } else {
            allPlacesMarkersMap = new HashMap<Marker, Place>();
        }
        for (Place place : placesList) {
            PlaceGeoLocation placeGeoLocation = place.getPlaceGeoLocation();
            float lat = placeGeoLocation.getLat();
            float lon = placeGeoLocation.getLon();
            String placeTitle = place.getTitle();
            // The place's icon string chooses the drawable through getPlaceMapMarkerForType.
            String placeType = place.getIcon();
            BitmapDescriptor placeMapMarker = getPlaceMapMarkerForType(placeType);
            LatLng mapLocation = new LatLng(lat, lon);
            Marker marker = mMap.addMarker(new MarkerOptions().position(mapLocation)
                    .title(placeTitle).icon(placeMapMarker));
            allPlacesMarkersMap.put(marker, place);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void loadData() {
        super.loadData();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Turns the maps_marker layout into a bitmap marker with the sculpture's attribute id as its
     * label. For example, id 7 inflates the layout, sets "7" on its TextView and renders it
     * through IconGenerator.
     */
    private BitmapDescriptor getStatueMapMarkerForType(Sculpture sculpture, int type) {
        BitmapDescriptor markerBitmap;

        switch (type) {
            case MARKER_TYPE_STATUE_LOCATION:
                String attributeMarkerText = Integer.toString(sculpture.getAttributeId());

                // The layout is inflated with the application context and a null parent, because
                // it is only drawn into a bitmap and never attached to a view hierarchy.
                LayoutInflater mInflater = (LayoutInflater) Application.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = mInflater.inflate(R.layout.maps_marker, null, false);
                TextView tvMarkerText = (TextView) v.findViewById(R.id.text);
                tvMarkerText.setText(attributeMarkerText);
                IconGenerator tc = new IconGenerator(Application.getAppContext());
                tc.setContentView(v);
                // A null background means only the inflated layout's own drawing appears, without
                // IconGenerator's default bubble.
                tc.setBackground(null);
                Bitmap bmp = tc.makeIcon(attributeMarkerText);
                markerBitmap = BitmapDescriptorFactory.fromBitmap(bmp);
                break;
            default:
                // Any type other than MARKER_TYPE_STATUE_LOCATION is logged and given the static
                // statue drawable.
                Log.e(AZSculpturesMapFragment.class.getSimpleName(), "Unhandled marker type for statues");
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_statue);
                break;
        }
        return markerBitmap;
    }

    /**
     * Maps a place's icon string to a drawable. Because Java's switch on a String throws a
     * NullPointerException for null, the type must not be null.
     */
    private BitmapDescriptor getPlaceMapMarkerForType(String type) {
        BitmapDescriptor markerBitmap = null;

        switch (type) {
            case MARKER_TYPE_INFO:
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_info);
                break;
            case MARKER_TYPE_HOTEL:
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_hotel);
                break;
            case MARKER_TYPE_RESTAURANT:
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_restaurant);
                break;
            case MARKER_TYPE_INFO_RESTAURANT:
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_info_restaurant);
                break;
            case MARKER_TYPE_KIDS:
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_paint);
                break;
            default:
                Log.e(AZSculpturesMapFragment.class.getSimpleName(), "Unhandled marker type for places, type:'" + type + "'");
                // Unmatched strings fall back to the statue icon; for example, "Hotel" with a
                // capital H does not match "hotel" and ends up here.
                markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ico_map_marker_statue);
                break;
        }
        return markerBitmap;
    }
}
