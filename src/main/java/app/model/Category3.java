/*
 * Immutable holder set once in the constructor. getName returns the name as stored, still JSON
 * text and not a resolved string, and the image path stays relative.
 */
package app.model;

/**
 * A top item of the old home screen: the IVR it opens, its localized name (JSON text) and its
 * image path relative to the server base URL.
 */
public class Category3 {
    private final String id;
    private final String name;
    private final String image;

    public Category3(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
