package storm.inc.flashcard.model;

import java.io.Serializable;

/**
 * A language the cards can be shown in; stored as Gson under PREF_ITEM_LANGUAGE.
 * code is the suffix of the database's name_<code> columns ("en" reads the plain name).
 */
public class ItemLanguage implements Serializable {
    /**
     * For example, code "fr" reads column name_fr, while "en" reads name.
     */
    private String code;
    private String name;

    public ItemLanguage(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
