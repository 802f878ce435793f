/*
 * Maps one agenda item element and turns its date text into a Date, parsed in the Europe/Amsterdam
 * zone and cached on the object. getDisplayDate and compareTo both go through getDateFromFormat,
 * so the format given on the first successful parse is the one that sticks.
 */
package com.valrenex.artzuid.api.model.agenda;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item implements Comparable<Item> {

    @Attribute(name = "id")
    int attributeId;

    @Element(name = "date")
    String dateString;

    @Element(name = "description")
    Description description;

    @Element(name = "title")
    ItemTitle title;

    /**
     * Not read from XML; filled lazily by getDateFromFormat and kept after the first successful
     * parse.
     */
    Date date;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getDateString() {
        // A missing date element leaves the field null; storing "" back means later callers never
        // see null.
        dateString = dateString != null ? dateString : "";
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public ItemTitle getTitle() {
        return title;
    }

    public void setTitle(ItemTitle title) {
        this.title = title;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Get date object from date string
     *
     * @return Date
     */
    public Date getDateFromFormat(String format) {
        if (format == null) {
            format = "dd-MM-yyyy";
        }
        if (this.date == null) {
            // Spaces anywhere in the text are removed, not just at the ends, so text laid out as
            // "dd - MM - yyyy" still matches the default pattern.
            String dtStart = getDateString().replaceAll("\\s","");
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            // Set timezone Amsterdam
            TimeZone tz = TimeZone.getTimeZone("Europe/Amsterdam");
            sdf.setTimeZone(tz);

            try {
                date = sdf.parse(dtStart);
            } catch (ParseException e) {
                // On a parse error date stays null, so the next call tries again and
                // getDisplayDate falls back to the raw text.
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Get display date in locale; a date that does not parse is shown as it was given.
     */
    public String getDisplayDate() {
        Date date = getDateFromFormat(null);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // Shown in the zone it was read in, so the day does not shift on devices west of Amsterdam.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Amsterdam"));
        return date != null ? dateFormat.format(date) : getDateString();
    }

    @Override
    public int compareTo(Item item) {
        // If either date fails to parse the result stays 0, so such an item ranks equal to every
        // other item.
        int result = 0;
        if (getDateFromFormat(null) != null && item.getDateFromFormat(null) != null) {
            result = getDateFromFormat(null).compareTo(item.getDateFromFormat(null));
        }
        return result;
    }
}
