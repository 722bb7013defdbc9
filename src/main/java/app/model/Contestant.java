/*
 * Mutable candidate record whose flags the screens flip in place. Several accessors are aliases
 * onto one field: getTitle returns name and getDescription returns shortDesc. Voted, liked and
 * selected all read one boolean, and setDisplayMode, setOrder and setIndex all write type. clone
 * gives a shallow copy, which is enough because every field is a primitive or an immutable string.
 */
package app.model;

/**
 * One candidate of a bet-voting election, as VotingActivity reads it from the CONTESTANT_LIST
 * extra. The voting screens share the same instances and change their state in place: the voted
 * flag (also read as selected and liked) decides which contestants fill the first table, and the
 * display type picks the full (1) or compact (2) row of ContestantAdapter. A placeholder is an
 * empty table slot.
 */
public class Contestant implements Cloneable {
    /**
     * Strings default to empty, so the no-argument constructor yields a contestant without nulls.
     */
    private String id = "";
    private String name = "";
    private String image = "";
    private String thumbImage = "";
    private String longDesc = "";
    private String shortDesc = "";
    private int dbId;
    private boolean placeholder;
    private boolean selected;
    private int type = 1;

    public Contestant() {
    }

    public Contestant(String id, String name, String image, String thumbImage, String longDesc, String shortDesc) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumbImage = thumbImage;
        this.longDesc = longDesc;
        this.shortDesc = shortDesc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return shortDesc;
    }

    /**
     * The small picture of the list rows, relative to the server base URL.
     */
    public String getImage() {
        return thumbImage;
    }

    /**
     * The full picture of the detail screen and the tables, relative to the server base URL.
     */
    public String getImagePath() {
        return image;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * An empty slot makes its table incomplete.
     */
    public boolean hasError() {
        return placeholder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVoted() {
        return selected;
    }

    /**
     * Same field as selected: setVoted(true) makes isSelected and isLiked true as well.
     */
    public void setVoted(boolean voted) {
        this.selected = voted;
    }

    public boolean isLiked() {
        return selected;
    }

    /**
     * The row type of ContestantAdapter: 1 full, 2 compact.
     */
    public int getType() {
        return type;
    }

    public void setDisplayMode(int type) {
        this.type = type;
    }

    /**
     * Writes the row type, like setDisplayMode, so the last of these calls wins; for example,
     * setDisplayMode(2) and then setOrder(1) gives the full row.
     */
    public void setOrder(int type) {
        this.type = type;
    }

    public void setIndex(int type) {
        this.type = type;
    }

    @Override
    public Contestant clone() throws CloneNotSupportedException {
        return (Contestant) super.clone();
    }
}
