/*
 * Holds one image reference; nothing here assigns it, so it stays null unless reflection fills it.
 */
package com.torritra.models.statecall.offline;

public class ProductImage {
    private String image;

    public String getImage() {
        return image;
    }
}
