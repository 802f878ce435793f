/*
 * Empty sculpture download listener; a subclass can override just the success or failure callback
 * it needs.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.sculpture.SculptureConfig;

public class SculptureConfigListener implements IDownloadSculpturesListener {

   @Override
   public void onRequestSuccess(SculptureConfig sculptureConfig) {

   }
   @Override
   public void onRequestFailure(Exception exception) {

   }
}
