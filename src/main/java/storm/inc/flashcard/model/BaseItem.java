/*
 * Serializable base that lets an item carry an ad; the ad is transient, so it is dropped when the
 * item is serialized.
 */
package storm.inc.flashcard.model;

import java.io.Serializable;

public class BaseItem implements Serializable {
    private transient ItemAdvertisment itemAdvertisment;

    public ItemAdvertisment getItemAdvertisment() {
        return itemAdvertisment;
    }

    public void setItemAdvertisment(ItemAdvertisment itemAdvertisment) {
        this.itemAdvertisment = itemAdvertisment;
    }
}
