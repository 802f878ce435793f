/*
 * Models one sculpture entry bound from XML by Simple XML: a numeric id attribute plus required
 * title, artist, image, geolocation, description and education elements. The string getters trim
 * the value, replace null with an empty string and write the result back to the field. Sculptures
 * are ordered by id through compareTo. getImageThumb derives a thumbnail file name from the image
 * name.
 */
package com.valrenex.artzuid.api.model.sculpture;

import org.apache.commons.io.FilenameUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Sculpture implements Comparable<Sculpture> {
	
	@Attribute(name = "id")
	int attributeId;
	
	@Element(name = "title")
	String title;
	
	@Element(name = "artist")
	String artist;
	
	@Element(name = "image")
	String image;
	
	/**
	 * Not annotated, so it is not read from XML; getImageThumb inserts it before the image
	 * extension.
	 */
	public static String SUFFIX_THUMB_IMAGE_FILE = "_logo";
	
	@Element(name = "geolocation")
	SculptureGeoLocation sculptureGeoLocation;
	
	@Element(name = "description")
	Description description;
	
	@Element(name = "education")
	Education education;

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public String getTitle()
    {
		this.title = title != null ? title.trim() : "";
        return this.title;
    }

	public String getTitleNumbered()
	{
		// For id 7 and title " Oak " this yields "7:Oak".
		return String.format("%d:%s", getAttributeId(), getTitle());
	}

    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getArtist()
    {
    	this.artist = artist != null ? artist.trim() : "";
        return this.artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }
    
    public String getImage()
    {
    	this.image = image != null ? image.trim() : "";
        return this.image;
    }

    public String getImageThumb() {
	    String imageThumb = getImage();
	    // Insert the thumbnail suffix before the extension, or append it if there is none.
	    if(imageThumb instanceof String && imageThumb.length() > 0 ){
		    // With a dot, "img/oak.jpg" becomes "oak_logo.jpg", because getBaseName drops any path
		    // as well as the extension. Without a dot, "oak" becomes "oak_logo". An empty image
		    // name is returned unchanged.
		    if(imageThumb.contains(".")){
			    String extension = FilenameUtils.getExtension(imageThumb);
			    String baseName = FilenameUtils.getBaseName(imageThumb);

			    imageThumb = baseName + SUFFIX_THUMB_IMAGE_FILE + "." + extension;
		    } else {
			    imageThumb = imageThumb+SUFFIX_THUMB_IMAGE_FILE;
		    }
	    }
	    return imageThumb;
    }
    
    public void setImage(String image)
    {
        this.image = image;
    }

	public SculptureGeoLocation getSculptureGeoLocation() {
		return sculptureGeoLocation;
	}

	public void setSculptureGeoLocation(SculptureGeoLocation sculptureGeoLocation) {
		this.sculptureGeoLocation = sculptureGeoLocation;
	}
	
	public Description getDescription() {
		return description;
	}

	public void setDescription(Description description) {
		this.description = description;
	}

    public Education getEducation() {
        return education;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

	/** Comparable interface */
	@Override
	public int compareTo(Sculpture sculpture) {

		int id = getAttributeId();
		int compareId = sculpture.getAttributeId();

		// Ascending by id, using comparisons instead of subtraction so large ids cannot overflow.
		return id > compareId ? +1 : id < compareId ? -1 : 0;
	}
}
