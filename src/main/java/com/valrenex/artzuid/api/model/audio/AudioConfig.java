/*
 * Maps a config root holding audio globals and a list of audio file entries; strict = false lets
 * unmatched XML elements be skipped.
 */
package com.valrenex.artzuid.api.model.audio;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config",strict = false)
public class AudioConfig {

    @Element(name = "globals")
    AudioGlobals audioGlobals;

    /**
     * Each child of the files element is read as one AudioFile, with entry naming the child
     * element tag.
     */
    @ElementList(name = "files", entry = "AudioFile")
    List<AudioFile> audioFiles;

    public AudioGlobals getAudioGlobals() {
        return audioGlobals;
    }

    public void setAudioGlobals(AudioGlobals audioGlobals) {
        this.audioGlobals = audioGlobals;
    }

    public List<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public void setAudioFiles(List<AudioFile> audioFiles) {
        this.audioFiles = audioFiles;
    }
}
