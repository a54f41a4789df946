/*
 * Plain serializable holder of one sub topic's id, names, picture, its cards and the topic it
 * belongs to; every member is a getter or setter that stores or returns the value as given, with
 * no checks.
 */
package storm.inc.flashcard.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub topic with its cards; travels in Intents as ITEM_GROUP.
 */
public class ItemSubTopic implements Serializable {
    private int subTopicId;
    private String name;
    private String nameLocal;
    private String image;
    /**
     * Starts as an empty list, so a sub topic never given cards reads as zero cards; the getter
     * returns the stored list itself, so changes made to it change this sub topic.
     */
    private List<ItemCard> itemCardList = new ArrayList<>();
    /**
     * Link up to the owning topic; setting it does not add this sub topic to that topic's list of
     * sub topics.
     */
    private ItemTopic itemTopic;

    public int getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(int subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLocal() {
        return nameLocal;
    }

    public void setNameLocal(String nameLocal) {
        this.nameLocal = nameLocal;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ItemCard> getItemCardList() {
        return itemCardList;
    }

    public void setItemCardList(List<ItemCard> itemCardList) {
        this.itemCardList = itemCardList;
    }

    public ItemTopic getItemTopic() {
        return itemTopic;
    }

    public void setItemTopic(ItemTopic itemTopic) {
        this.itemTopic = itemTopic;
    }
}
