/*
 * Empty audio download listener; a subclass may override only the callback it cares about.
 */
package com.valrenex.artzuid.api;

import com.valrenex.artzuid.api.model.audio.AudioConfig;

public class AudioConfigListener implements IDownloadAudioListener {

   @Override
   public void onRequestSuccess(AudioConfig audioConfig) {

   }
   @Override
   public void onRequestFailure(Exception exception) {

   }
}
