package storm.inc.flashcard.model;

import java.util.List;

/**
 * The served group list as Gson reads it: {"data": [ItemGroup, ...]}.
 */
public class ItemGroupResponse {
    private List<ItemGroup> data;

    /**
     * Null when the JSON has no data key.
     */
    public List<ItemGroup> getData() {
        return data;
    }
}
