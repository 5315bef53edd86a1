package files;

/**
 * A mounted storage: its root path and the name the user knows it by.
 */
public final class StorageVolume {

    private final String path;
    private final String description;

    public StorageVolume(String path, String description) {
        this.path = path;
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description + " " + path;
    }
}
