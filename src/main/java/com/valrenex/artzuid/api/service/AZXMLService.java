/*
 * Declares Retrofit GET endpoints for the four XML feeds. Each one delivers its parsed config type
 * asynchronously to the given callback, and the paths are relative to the client's endpoint.
 */
package com.valrenex.artzuid.api.service;

import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.audio.AudioConfig;
import com.valrenex.artzuid.api.model.place.PlaceConfig;
import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;

import retrofit.Callback;
import retrofit.http.GET;

public interface AZXMLService {

    @GET("/app/xml/agenda_XML.xml")
    void getAgenda(Callback<AgendaConfig> callback);

    @GET("/app/xml/audio_XML.xml")
    void getAudioFiles(Callback<AudioConfig> callback);

    @GET("/app/xml/place_XML.xml")
    void getPlaces(Callback<PlaceConfig> callback);

    @GET("/app/xml/sculpture_XML.xml")
    void getSculptures(Callback<SculptureConfig> callback);

}
