/*
 * Immutable holder shaped like Category3: getName returns the stored JSON text unresolved, and the
 * image path stays relative.
 */
package app.models;

/**
 * A featured category of the old home screen: its id, localized name (JSON text) and image path
 * relative to the server base URL.
 */
public class TopCategory {
    private final String id;
    private final String name;
    private final String image;

    public TopCategory(String id, String name, String image) {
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
