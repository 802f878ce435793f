/*
 * Empty agenda download listener; a subclass can override just the success or failure callback it
 * needs.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.agenda.AgendaConfig;

public class AgendaConfigListener implements IDownloadAgendaListener {

   @Override
   public void onRequestSuccess(AgendaConfig agendaConfig) {

   }
   @Override
   public void onRequestFailure(Exception exception) {

   }
}
