package storm.inc.flashcard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cards: a row of the groups table, or an entry of the served group list
 * (keys groupId, groupName, image, member).
 */
public class ItemGroup {
    private int groupId;
    private String groupName;
    private String image;
    private int member;
    /**
     * Starts empty, so a group read without cards still gives an empty list; setItemCardList
     * replaces it.
     */
    private List<ItemCard> itemCardList = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public List<ItemCard> getItemCardList() {
        return itemCardList;
    }

    public void setItemCardList(List<ItemCard> itemCardList) {
        this.itemCardList = itemCardList;
    }
}
