package com.landarix.photo.poses.category;

/**
 * One category: its cache row id, its name and the name of its cover image.
 */
public class categorymodl {
    private int id;
    private String category;
    private String image;

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
