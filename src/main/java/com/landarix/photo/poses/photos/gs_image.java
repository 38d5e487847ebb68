package com.landarix.photo.poses.photos;

/**
 * One image of a list. Gson writes the list with these field names, and the viewers read "id",
 * "imagename" and "iliked" back, so the names are part of the app's data.
 */
public class gs_image {
    private int id;
    private String imagename;
    private boolean iliked;
    private String status;
    private String category;
    private boolean approved;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public boolean isIliked() {
        return iliked;
    }

    public void setIliked(boolean iliked) {
        this.iliked = iliked;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
