/*
 * Empty place download listener; a subclass may override only the callback it cares about.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.place.PlaceConfig;

public class PlacesConfigListener implements IDownloadPlacesListener {

   @Override
   public void onRequestSuccess(PlaceConfig placeConfig) {

   }
   @Override
   public void onRequestFailure(Exception exception) {

   }
}
