/*
 * Maps one audio file element carrying a source per language in en, nl and fr, and picks the one
 * matching the device language.
 */
package com.valrenex.artzuid.api.model.audio;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "file",strict = false)
public class AudioFile {

    @Attribute(name = "id")
    private int attributeId;

    @Element(name = "en")
    private String en;

    @Element(name = "nl")
    private String nl;

    @Element(name = "fr")
    private String fr;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    /**
     * Get locale audio url
     */
    public String getLocaleAudioFile() {
        String audioFileSrc;

        // Three-letter ISO code of the default locale's language, so a Dutch device gives "nld"
        // whatever its country.
        String locale = Locale.getDefault().getISO3Language();

        switch (locale) {
            case "nld":
                audioFileSrc = getNl();
                break;
            case "eng":
            // Every language other than Dutch, French included, falls through to the English
            // source.
            default:
                audioFileSrc = getEn();
        }

        // A missing source becomes "" rather than null, and stray whitespace around it is trimmed.
        audioFileSrc = audioFileSrc != null ? audioFileSrc.trim() : "";
        return audioFileSrc;
    }
}
