/*
 * Turns the system's audio-becoming-noisy broadcast, sent for example when headphones are
 * unplugged, into an ACTION_PAUSE start command for AudioTourService.
 */
package com.valrenex.artzuid.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.valrenex.artzuid.app.Application;

public class MusicIntentReceiver extends BroadcastReceiver {
    public MusicIntentReceiver(){

    }
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                Intent i = new Intent(ctx,AudioTourService.class);
                i.setAction(AudioTourService.ACTION_PAUSE);
                // Started through the application context, so this relies on Application.onCreate
                // having set it.
                Application.getAppContext().startService(i);
            }

        }
}
