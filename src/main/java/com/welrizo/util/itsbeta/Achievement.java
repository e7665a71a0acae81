/*
 * Holds an achievement's display name, description and picture link, set through the constructor
 * or the setters. Each getter throws a checked Exception rather than returning null, so every
 * caller must handle that failure. The no-argument constructor starts all three fields as empty
 * strings, so its getters succeed until a setter stores null.
 */
package com.welrizo.util.itsbeta;

public class Achievement {
    private String displayName;
    private String description;
    private String pictureLink;

    public Achievement(String displayName, String description, String pictureLink){
        this.displayName = displayName;
        this.description = description;
        this.pictureLink = pictureLink;
    }

    public Achievement() {
        displayName = "";
        description = "";
        pictureLink = "";
    }

    public String getDisplayName() throws Exception {
        if (displayName == null){
            throw new Exception("Display name is null");
        }
        return displayName;
    }

    public String getDescription() throws Exception {
        if(description == null){
            throw new Exception("Description is null");
        }
        return description;
    }

    public String getPictureLink() throws Exception {
        if(pictureLink == null){
            throw new Exception("Picture link is null");
        }
        return pictureLink;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPictureLink(String pictureLink) {
        this.pictureLink = pictureLink;
    }
}
