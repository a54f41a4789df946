package storm.inc.flashcard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic row of the database with its sub topics; the ad comes from BaseItem.
 */
public class ItemTopic extends BaseItem {
    private int topicId;
    private String name;
    private String nameLocal;
    private String image;
    /**
     * Starts empty, so a topic with no sub topics iterates zero times instead of failing on null.
     */
    private List<ItemSubTopic> listSubTopic = new ArrayList<>();
    /**
     * -1: no remembered position in the row of sub topics.
     */
    private int currentPostionSubTopic = -1;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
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

    public void setImage(String image) {
        this.image = image;
    }

    public List<ItemSubTopic> getListSubTopic() {
        return listSubTopic;
    }

    public void setListSubTopic(List<ItemSubTopic> listSubTopic) {
        this.listSubTopic = listSubTopic;
    }

    /**
     * Check for -1 before using this to index listSubTopic.
     */
    public int getCurrentPostionSubTopic() {
        return currentPostionSubTopic;
    }
}
