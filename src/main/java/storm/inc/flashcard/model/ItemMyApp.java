/*
 * Holds one app entry as strings, including priority, isPro and version. In the code shown,
 * MyAppAdapter reads only id, name and urlPhoto, and the other fields have setters only.
 */
package storm.inc.flashcard.model;

/**
 * An app of the served app list (settings' "app" array); id is its package name.
 */
public class ItemMyApp {
    private String id;
    private String name;
    private String urlPhoto;
    private String playStore;
    private String type;
    private String isPro;
    private String priority;
    private String version;
    private String des;

    /**
     * MyAppAdapter appends this value to both the market and the https store link.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * MyAppAdapter passes this to Glide unchanged as the icon source.
     */
    public String getUrlPhoto() {
        return urlPhoto;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }

    public void setPlayStore(String playStore) {
        this.playStore = playStore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsPro(String isPro) {
        this.isPro = isPro;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
