/*
 * Carries one category's id, name, image, description and an order value. Description and order
 * can be set but have no getter here, so only id, name and image can be read back.
 */
package com.velmezo.model;

/** A row of the category_adkar table. */
public class AdkarCategory {
    private int id;
    private String name, image;
    private String description;
    private int order;

    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
