/*
 * Receives each accepted agenda config from the download client on success, or the request's error
 * on failure.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.agenda.AgendaConfig;

public interface IDownloadAgendaListener {
    void onRequestSuccess(AgendaConfig agendaConfig);
    void onRequestFailure(Exception exception);
}
