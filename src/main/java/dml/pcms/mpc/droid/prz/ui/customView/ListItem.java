package dml.pcms.mpc.droid.prz.ui.customView;

/**
 * Item of the main grid and list: a name and an icon
 */
public class ListItem {
    private String id;
    private String name;
    /**
     * The icon is associated with this option
     */
    private int imageResourceId;

    public ListItem(String name, int imageResourceId) {
        this.name = name;
        this.imageResourceId = imageResourceId;
    }

    public String getId() {
        return id;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResourceId(int iconName) {
        this.imageResourceId = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
