package storm.inc.flashcard.model;

import java.io.Serializable;

/**
 * One picture of a card (an asset name or a URL) with the retry count of its download.
 */
public class ItemImage implements Serializable {
    private int imageId;
    private String image;
    /**
     * Starts at 0 and is part of the serialized form.
     */
    private int countRetryDownload;

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCountRetryDownload() {
        return countRetryDownload;
    }

    public void setCountRetryDownload(int countRetryDownload) {
        this.countRetryDownload = countRetryDownload;
    }
}
