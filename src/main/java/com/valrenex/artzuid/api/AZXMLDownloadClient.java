/*
 * Downloads four XML feeds (sculptures, places, agenda and audio) through a Retrofit service and
 * keeps the last accepted result of each in memory, telling that feed's registered listeners when
 * a download succeeds or fails. A static init method must run first: it builds the shared
 * RestAdapter with an OkHttp client (timeouts, optional certificate pinning, 10 MB disk cache) and
 * an XML converter, and getInstance then creates the service from that adapter. Each fetch method
 * only starts an asynchronous request; the result flows through its callback into the cached
 * config field and out to the listener list. The lookup methods search those cached configs by
 * attribute id.
 */
package com.valrenex.artzuid.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.converters.AZSimpleXmlConverter;
import com.valrenex.artzuid.api.model.agenda.Agenda;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.agenda.AgendaGlobals;
import com.valrenex.artzuid.api.model.agenda.Item;
import com.valrenex.artzuid.api.model.audio.AudioConfig;
import com.valrenex.artzuid.api.model.audio.AudioFile;
import com.valrenex.artzuid.api.model.audio.AudioGlobals;
import com.valrenex.artzuid.api.model.place.Place;
import com.valrenex.artzuid.api.model.place.PlaceConfig;
import com.valrenex.artzuid.api.model.place.PlaceGlobals;
import com.valrenex.artzuid.api.model.place.Places;
import com.valrenex.artzuid.api.model.sculpture.Sculpture;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;
import com.valrenex.artzuid.api.model.sculpture.SculptureGlobals;
import com.valrenex.artzuid.api.model.sculpture.Sculptures;
import com.valrenex.artzuid.api.service.AZXMLService;
import com.valrenex.artzuid.app.Application;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.core.Persister;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.Converter;

public class AZXMLDownloadClient {

   /**
    * Built by init or initWithCertificatePinner and read by createService; it stays null until one
    * of them runs.
    */
   private static RestAdapter restAdapter;

   /**
    * Created lazily by getInstance and reused afterwards, since it is held in a static field.
    */
   private static AZXMLDownloadClient instance = null;

   /**
    * 15 * 1000 = 15000 ms allowed to establish a connection, applied in getClient.
    */
   final static int CONNECT_TIMEOUT_MILLIS = 15 * 1000; // 15s

   /**
    * 20 * 1000 = 20000 ms allowed between reads of a response, applied in getClient.
    */
   final static int READ_TIMEOUT_MILLIS = 20 * 1000; // 20s

   /**
    * Created once in getInstance from the adapter that exists at that moment; every fetch method
    * sends its request through it.
    */
   private AZXMLService apiService;

   /**
    * Last accepted response for each feed; each stays null until its first successful download and
    * is replaced only inside the matching callback.
    */
   AgendaConfig agendaConfig;
   SculptureConfig sculptureConfig;
   PlaceConfig placeConfig;
   AudioConfig audioConfig;

   /**
    * One listener list per feed. The add methods skip a listener already present (compared with
    * equals), and the notify methods call listeners in the order they were registered.
    */
   protected ArrayList<IDownloadSculpturesListener> sculpturesListeners = new ArrayList<IDownloadSculpturesListener>();
   protected ArrayList<IDownloadPlacesListener> placesListeners = new ArrayList<IDownloadPlacesListener>();
   protected ArrayList<IDownloadAgendaListener> agendaListeners = new ArrayList<IDownloadAgendaListener>();
   protected ArrayList<IDownloadAudioListener>  audioListeners = new ArrayList<IDownloadAudioListener>();

   /**
    * Set from the application context in initialize; the agenda fetch reads the connectivity
    * service through it.
    */
   Context context = null;

   protected AZXMLDownloadClient(){}

   /**
    * Precondition: a static init method must already have run, because createService calls
    * restAdapter.create and the adapter is null until then. The service is created before
    * initialize, so building it does not need the context.
    */
   public static AZXMLDownloadClient getInstance(){
       if(instance == null) {
           instance = new AZXMLDownloadClient();
           instance.createService();
           instance.initialize();
       }
       return instance;
   }

   protected void initialize(){
      this.context = Application.getAppContext();
   }

   protected void createService() {
      apiService = createService(AZXMLService.class);
   }

   public static Boolean isValidUri(String uri) {
      Boolean valid = false;
      try {
         URL url = new URL(uri);
         url.toURI();
         valid = true;
      } catch (Exception e) {
         valid = false;
      }
      return valid;
   }

   /**
    * Starts the download and returns at once with the config cached from an earlier success, or
    * null before the first one. The new result arrives later through the callback and the
    * sculpture listeners.
    */
   public SculptureConfig getSculpturesFromApi(){
      Callback<SculptureConfig> sculptureConfigCallback = new Callback<SculptureConfig>() {

         @Override
         public void success(SculptureConfig sculpturesResponse, Response response) {
            // Every success replaces the cache, with no timestamp check, before the listeners are
            // told.
            sculptureConfig = sculpturesResponse;
            notifyWithSculpturesOnSuccess(sculptureConfig);
         }

         public void failure(RetrofitError error) {
            // The log tag is the anonymous callback's class name, not this client's.
            Log.e(this.getClass().toString(), "Failed with reason: " + error.getMessage());
            notifyWithSculpturesOnFailure(error);
         }
      };
      apiService.getSculptures(sculptureConfigCallback);
      return sculptureConfig;
   }

   /**
    * Returns the previously cached agenda at once. The new agenda reaches agenda listeners only if
    * the callback accepts it.
    */
   public AgendaConfig getAgendaFromApi(){
      Callback<AgendaConfig> agendaConfigCallback = new Callback<AgendaConfig>() {

         @Override
         public void success(AgendaConfig agenda, Response response) {
            // A cached agenda is replaced only when both configs carry globals and both timestamps
            // are positive and differ; otherwise the response is dropped and no listener is
            // called. For example, old 100 and new 100 keeps the cache, old 100 and new 120
            // replaces it and notifies, and new 0 keeps the cache.
            if(agendaConfig != null) {
               AgendaGlobals oldGlobals = agendaConfig.getAgendaGlobals();
               AgendaGlobals newGlobals = agenda.getAgendaGlobals();
               if(oldGlobals != null && newGlobals != null){
                  int oldTimeStamp = oldGlobals.getTimeStamp();
                  int newTimeStamp = newGlobals.getTimeStamp();
                  if(oldTimeStamp > 0 && newTimeStamp > 0 && oldTimeStamp != newTimeStamp) {
                     agendaConfig = agenda;
                     notifyWithAgendaOnSuccess(agendaConfig);
                  }
               }
            } else {
               // The first agenda is accepted whatever its timestamp.
               agendaConfig = agenda;
               notifyWithAgendaOnSuccess(agendaConfig);
            }
         }
         // Failures go to the listeners without being logged, unlike on the sculpture path.
         public void failure(RetrofitError error) {
            notifyWithAgendaOnFailure(error);
         }
      };
      ConnectivityManager cm =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      boolean isConnected = activeNetwork != null &&
            activeNetwork.isConnectedOrConnecting();

      apiService.getAgenda(agendaConfigCallback);
      return agendaConfig;
   }

   /**
    * Returns the cached places (null until the first success); each later success overwrites the
    * cache and notifies the place listeners.
    */
   public PlaceConfig getPlacesFromApi(){

      Callback<PlaceConfig> placesConfigCallback = new Callback<PlaceConfig>() {
         @Override
         public void success(PlaceConfig placesResponse, Response response) {
            placeConfig = placesResponse;
            notifyWithPlacesOnSuccess(placeConfig);
         }
         public void failure(RetrofitError error) {
            notifyWithPlacesOnFailure(error);
         }
      };
      apiService.getPlaces(placesConfigCallback);
      return placeConfig;
   }

   /**
    * Returns the cached audio config at once; each success overwrites it and notifies the audio
    * listeners.
    */
   public AudioConfig getAudioFromApi(){
      Callback<AudioConfig> audioConfigCallback = new Callback<AudioConfig>() {
         @Override
         public void success(AudioConfig audioConfigResponse, Response response) {
            audioConfig = audioConfigResponse;
            notifyWithAudioOnSuccess(audioConfig);
         }
         public void failure(RetrofitError error) {
            notifyWithAudioOnFailure(error);
         }
      };
      apiService.getAudioFiles(audioConfigCallback);
      return audioConfig;
   }

   /** Searches in sculptureConfig object for the sculpture with the matching attributeid,
    * Returns null if not found */
   public Sculpture getSculptureFromAttributeId(int attributeId){

      // The loop stops at the first match, so if several sculptures share an id, only the earliest
      // in the list is ever returned.
      Sculpture sculptureFromAttribute = null;

      if(sculptureConfig != null) {
         Sculptures sculptures = sculptureConfig.getSculptures();
         if (sculptures != null) {
            List<Sculpture> sculptureList = sculptures.getSculptures();
            for(Sculpture sculpture : sculptureList) {
               if(sculpture.getAttributeId() == attributeId) {
                  sculptureFromAttribute = sculpture;
                  break;
               }
            }
         }
      }
      return sculptureFromAttribute;
   }

   /** Returns the base url for sculpture images,
    * or null if no sculptureConfig is loaded */
   public String getBaseUrlForSculptureImage(){

      // The url comes from the globals of the cached config, so it reflects the most recent
      // successful sculpture download.
      String baseUrl = null;

      if(sculptureConfig != null) {
         SculptureGlobals globals = sculptureConfig.getSculptureGlobals();
         baseUrl = globals.getUrl();
      }
      return baseUrl;
   }

   /** Returns the base url for place images,
    * or null if no placeConfig is loaded */
   public String getBaseUrlForPlaceImage(){

      String baseUrl = null;

      if(placeConfig != null) {
         PlaceGlobals globals = placeConfig.getPlaceGlobals();
         baseUrl = globals.getUrl();
      }
      return baseUrl;
   }

   /** Returns the base url for audio files,
    * or null if no audioConfig is loaded */
   public String getBaseUrlForAudioFile(){

      String baseUrl = null;

      if(audioConfig != null) {
         AudioGlobals globals = audioConfig.getAudioGlobals();
         baseUrl = globals.getUrl();
      }
      return baseUrl;
   }

   /** Searches in audioConfig object for the audioFile with the matching attributeid,
    * Returns null if not found */
   public AudioFile getAudioFileFromAttributeId(int attributeId) {

      // Audio files are listed directly on the config, with no wrapper object in between; the
      // first match is returned.
      AudioFile audioFileFromAttribute = null;

      if (audioConfig != null) {
         List<AudioFile> audioFiles = audioConfig.getAudioFiles();
         for(AudioFile audioFile : audioFiles) {
            if(audioFile.getAttributeId() == attributeId) {
               audioFileFromAttribute = audioFile;
               break;
            }
         }
      }
      return audioFileFromAttribute;
   }

      /** Searches in placeConfig object for the place with the matching attributeid,
    * Returns null if not found */
   public Place getPlaceFromAttributeId(int attributeId){

      // Linear scan over the cached place list; the earliest place with a matching attribute id is
      // returned.
      Place placeFromAttribute = null;

      if(placeConfig != null) {
         Places places = placeConfig.getPlaces();
         List<Place> placesList = places.getPlaces();
         for(Place place : placesList) {
            if(place.getAttributeId() == attributeId) {
               placeFromAttribute = place;
               break;
            }
         }
      }
      return placeFromAttribute;
   }

   /** Searches in agendaConfig object for the item with the matching attributeid,
    * Returns null if not found */
   public Item getAgendaItemFromAttributeId(int attributeId){

      // Searches whatever agenda is cached, which may be older than the latest response if the
      // timestamp check dropped that response.
      Item agendaItemFromAttribute = null;

      if(agendaConfig != null) {
         Agenda agenda = agendaConfig.getAgenda();
         List<Item> agendaItemList = agenda.getItems();
         for(Item item : agendaItemList) {
            if(item.getAttributeId() == attributeId) {
               agendaItemFromAttribute = item;
               break;
            }
         }
      }
      return agendaItemFromAttribute;
   }

   /**
    * Duplicate registrations are ignored, so each listener is notified once per event.
    */
   public void addSculptureListener(IDownloadSculpturesListener listener) {
      if(!sculpturesListeners.contains(listener)){
         sculpturesListeners.add(listener);
      }
   }

   /**
    * Removing a listener that was never added leaves the list unchanged.
    */
   public void removeSculptureListener(IDownloadSculpturesListener listener) {
      sculpturesListeners.remove(listener);
   }

   public void addPlacesListener(IDownloadPlacesListener listener) {
      if(!placesListeners.contains(listener)){
         placesListeners.add(listener);
      }
   }

   public void removePlacesListener(IDownloadPlacesListener listener) {
      placesListeners.remove(listener);
   }

   public void addAgendaListener(IDownloadAgendaListener listener) {
      if(!agendaListeners.contains(listener)){
         agendaListeners.add(listener);
      }
   }

   public void removeAgendaListener(IDownloadAgendaListener listener) {
      agendaListeners.remove(listener);
   }

   public void addAudioListener(IDownloadAudioListener listener) {
      if(!audioListeners.contains(listener)){
         audioListeners.add(listener);
      }
   }

   public void removeAudioListener(IDownloadAudioListener listener) {
      audioListeners.remove(listener);
   }

   /**
    * Calls each listener on the thread that runs the Retrofit callback. A listener must not add or
    * remove listeners of the same feed during this loop, because the for-each iterator would throw
    * ConcurrentModificationException.
    */
   protected void notifyWithSculpturesOnSuccess(SculptureConfig sculptureConfig) {
      for(IDownloadSculpturesListener listener : sculpturesListeners ) {
         listener.onRequestSuccess(sculptureConfig);
      }
   }

   protected void notifyWithSculpturesOnFailure(Exception exception) {
      for(IDownloadSculpturesListener listener : sculpturesListeners ) {
         listener.onRequestFailure(exception);
      }
   }

   protected void notifyWithPlacesOnSuccess(PlaceConfig placeConfig) {
      for(IDownloadPlacesListener listener : placesListeners ) {
         listener.onRequestSuccess(placeConfig);
      }
   }

   protected void notifyWithPlacesOnFailure(Exception exception) {
      for(IDownloadPlacesListener listener : placesListeners ) {
         listener.onRequestFailure(exception);
      }
   }

   protected void notifyWithAgendaOnSuccess(AgendaConfig agendaConfig) {
      for(IDownloadAgendaListener listener : agendaListeners ) {
         listener.onRequestSuccess(agendaConfig);
      }
   }

   protected void notifyWithAgendaOnFailure(Exception exception) {
      for(IDownloadAgendaListener listener : agendaListeners ) {
         listener.onRequestFailure(exception);
      }
   }

   protected void notifyWithAudioOnSuccess(AudioConfig audioConfig) {
      for(IDownloadAudioListener listener : audioListeners ) {
         listener.onRequestSuccess(audioConfig);
      }
   }

   protected void notifyWithAudioOnFailure(Exception exception) {
      for(IDownloadAudioListener listener : audioListeners ) {
         listener.onRequestFailure(exception);
      }
   }

   /**
    * Delegates with a null pinner, so the client is built without certificate pinning.
    */
   public static void init(Context context, boolean debug) {
      init(context, debug, null);
   }

   /**
    * Unlike init, requires both a non-empty base url and a pinner and throws RuntimeException if
    * either is missing. The adapter is always built with log level NONE.
    */
   public static void initWithCertificatePinner(Context context, boolean debug, String apiBaseUrl, CertificatePinner certificatePinner) {
      if (TextUtils.isEmpty(apiBaseUrl) || certificatePinner == null) {
         throw new RuntimeException("xml base url not set, specify one in the resource file.");
      }
      Converter restConverter = getConvertor(context);
      RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder().setEndpoint(apiBaseUrl).setConverter(
            restConverter).setClient(getClient(certificatePinner));

      restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.NONE);

      restAdapter = restAdapterBuilder.build();
   }

   /**
    * Reads the base url from string resources and throws if it is empty; a null pinner gives a
    * client without pinning. Calling this again replaces the static adapter, but an instance that
    * already exists keeps the service it created earlier.
    */
   public static void init(Context context, boolean debug, CertificatePinner certificatePinner) {
      final String apiBaseUrl = context.getString(R.string.ne_api_base_url);
      if (TextUtils.isEmpty(apiBaseUrl)) {
         throw new RuntimeException("xml base url not set, specify one in the resource file.");
      }
      Converter restConverter = getConvertor(context);
      RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder().setEndpoint(apiBaseUrl).setConverter(
            restConverter).setClient(getClient(certificatePinner));

      restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.NONE);

      restAdapter = restAdapterBuilder.build();

   }

   public static RestAdapter getRestAdapter() {
      return restAdapter;
   }

   /**
    * Generic factory over the shared adapter; it throws NullPointerException if called before any
    * init method.
    */
   public static <T> T createService(Class<T> service) {
      return restAdapter.create(service);
   }

   /**
    * Applies both timeouts, pins certificates only when a pinner is given, and attaches the disk
    * cache using the application context, then wraps the OkHttp client for Retrofit.
    */
   private static Client getClient(CertificatePinner certificatePinner) {
      OkHttpClient client = new OkHttpClient();
      client.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
      client.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

      if (certificatePinner != null) {
         client.setCertificatePinner(certificatePinner);
      }
      addHttpClientCache(client, Application.getAppContext());
      return new OkClient(client);
   }

   /**
    * Response bodies are parsed from XML by Simple XML's Persister through the app's converter.
    */
   private static Converter getConvertor(Context context) {
      return new AZSimpleXmlConverter(new Persister());
   }

   /**
    * The cache holds 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory. If creating
    * it throws IOException, the error is logged and the client works without a cache.
    */
   public static void addHttpClientCache(OkHttpClient ok, Context context) {
      try {
         final int cacheSize = 10 * 1024 * 1024; // 10 Megabytes
         Cache responseCache =
               new Cache(context.getCacheDir(), cacheSize);
         ok.setCache(responseCache);
      } catch (IOException e) {
         Log.e(AZXMLDownloadClient.class.toString(), "Couldn't create http cache because of IO problem.", e);
      }
   }

}
