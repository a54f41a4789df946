/*
 * Reads flashcard content from an SQLite database and writes back a few per-row fields: favorite
 * flags, correct counts and listening results. onCreate creates no tables, so the tables must
 * already exist in the database file. One static DatabaseHandler instance, created by init, backs
 * every static query and update, so init must run first or those calls fail with a
 * NullPointerException. Loading is nested: getListTopic calls getListSubTopic per topic, which
 * calls getCardList per sub-topic, and getListGroup and getListSubTopicFavorite also reuse
 * getCardList. Each reader walks a cursor row by row, copies columns into a fresh model object and
 * closes the cursor before returning.
 */
package storm.inc.flashcard.activity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.StringUtils;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Shared instance used by all static methods; it stays null until init is called.
     */
    public static DatabaseHandler databaseHandler;
    private static final String DATABASE_NAME = Constants.DATABASE_NAME;
    private static final int DATABASE_VERSION = 1;

    /**
     * Creates the shared helper only once, so calls after the first ignore their context.
     */
    public static void init(Context context) {
        if (databaseHandler == null) {
            databaseHandler = new DatabaseHandler(context);
        }
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No tables are created here
    }

    @Override
    public void onUpgrade(
            SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // This runs only when DATABASE_VERSION rises above the stored version, and it delegates to
        // onCreate, which creates nothing.
        onCreate(sqLiteDatabase);
    }

    /**
     * Writes only the RESULT column of the row whose id matches; SQLite table names ignore case,
     * so this is the same table listListening reads as content.
     */
    public static void updateListening(ItemListening itemListening) {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("RESULT", itemListening.getResult());
        db.update("Content", cv, "id= " + itemListening.getListeningId(), null);
    }

    /**
     * Returns listening items of the given type, passed as a bound argument. Columns are read by
     * position, so a change in column order breaks the mapping. Numeric columns go through
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public static List<ItemListening> listListening(String type) {
        List<ItemListening> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        Cursor c = db.rawQuery("select * from content where type = ?", new String[]{type});
        ItemListening entity = new ItemListening();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setListeningId(Integer.parseInt(c.getString(0)));
                entity.setContent(c.getString(1));
                entity.setQuestion(c.getString(2));
                entity.setAns(c.getString(3));
                entity.setType(c.getString(4));
                entity.setName(c.getString(5));
                entity.setAudio(c.getString(6));
                entity.setLike(Integer.parseInt(c.getString(7)));
                entity.setVocabulary(c.getString(8));
                entity.setResult(Integer.parseInt(c.getString(9)));
                entity.setImage(c.getString(10));
                entity.setEnable(Integer.parseInt(c.getString(12)));
                // Replaces the audio value read from column 6 with a URL ending in
                // <type>_<id>.mp3, so type "part1" with id 12 yields part1_12.mp3.
                entity.setAudio("http://media-host.example/Music/" + entity.getType() + "_" + entity.getListeningId() + ".mp3");
                // Rows whose content is null, empty or the text "0" are left out of the result.
                if (entity.getContent() != null && !entity.getContent().isEmpty() && !entity.getContent().equalsIgnoreCase("0")) {
                    arr.add(entity);
                }
                // A new object per row keeps list elements distinct; reusing one object would
                // leave every element showing the last row.
                entity = new ItemListening();
                c.moveToNext();
            }
        }
        c.close();
        // Logs the elapsed milliseconds for query and mapping at error level under the devlog tag.
        LogUtils.e("devlog", "currentTimeMillis= " + (System.currentTimeMillis() - currentTimeMillis));
        return arr;
    }

    /**
     * Scans every sub-topic and keeps only those with at least one favorited card, attaching just
     * those favorite cards. The language code only picks which localized card name column
     * getCardList reads.
     */
    public static List<ItemSubTopic> getListSubTopicFavorite(String languageCode) {
        List<ItemSubTopic> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        Cursor c = db.rawQuery("select * from sub_topic", null);
        ItemSubTopic entity = new ItemSubTopic();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setName(c.getString(1));
                entity.setSubTopicId(Integer.parseInt(c.getString(0)));
                entity.setImage(
                        c.getString(2));
                List<ItemCard> list = getCardList(languageCode, entity.getSubTopicId(), true);
                if (list.size() > 0) {
                    entity.setItemCardList(list);
                    arr.add(entity);
                }
                entity = new ItemSubTopic();
                c.moveToNext();
            }
        }
        c.close();
        LogUtils.e("devlog", "currentTimeMillis= " + (System.currentTimeMillis() - currentTimeMillis));
        return arr;
    }

    /**
     * Returns every topic, even one whose sub-topic list comes back empty. The local name comes
     * from column name for "en" and from name_<code> otherwise, so "vi" reads name_vi; the English
     * name is capitalized through StringUtils.
     */
    public static List<ItemTopic> getListTopic(String languageCode) {
        List<ItemTopic> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        Cursor c = db.rawQuery("select * from topic", null);
        ItemTopic entity = new ItemTopic();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setNameLocal(c.getString(
                        c.getColumnIndex(languageCode.equalsIgnoreCase("en") ? "name" : "name_" + languageCode)));
                entity.setName(c.getString(
                        c.getColumnIndex("name")));
                entity.setName(StringUtils.capitalized(entity.getName()));
                entity.setTopicId(Integer.parseInt(c.getString(0)));
                entity.setImage(c.getString(2));
                arr.add(entity);
                // The topic was already added above, and the list holds the same object, so the
                // sub-topics set here still appear in the returned list.
                entity.setListSubTopic(getListSubTopic(languageCode, entity));
                entity = new ItemTopic();
                c.moveToNext();
            }
        }
        c.close();
        return arr;
    }

    /**
     * Loads the sub-topics of one topic and drops any with no cards. Each one gets a bare
     * ItemTopic carrying only its topic_id, not the caller's topic object.
     */
    public static List<ItemSubTopic> getListSubTopic(String languageCode, ItemTopic itemTopicIn) {
        List<ItemSubTopic> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        Cursor c = db.rawQuery("select * from sub_topic where topic_id = " + itemTopicIn.getTopicId(), null);
        ItemSubTopic entity = new ItemSubTopic();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setNameLocal(c.getString(
                        c.getColumnIndex(languageCode.equalsIgnoreCase("en") ? "name" : "name_" + languageCode)));
                entity.setName(c.getString(
                        c.getColumnIndex("name")));
                ItemTopic itemTopic = new ItemTopic();
                itemTopic.setTopicId(c.getInt(
                        c.getColumnIndex("topic_id")));
                entity.setItemTopic(itemTopic);
                entity.setName(StringUtils.capitalized(entity.getName()));
                entity.setSubTopicId(Integer.parseInt(c.getString(0)));
                entity.setImage(c.getString(2));
                List<ItemCard> list = getCardList(languageCode, entity.getSubTopicId(), false);
                if (list.size() > 0) {
                    entity.setItemCardList(list);
                    arr.add(entity);
                }
                entity = new ItemSubTopic();
                c.moveToNext();
            }
        }
        c.close();
        return arr;
    }

    /**
     * The group id is passed to getCardList as a sub_topic_id, and cards always use English names.
     * Groups without cards are dropped, and the member count starts at 0.
     */
    public static List<ItemGroup> getListGroup() {
        List<ItemGroup> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        Cursor c = db.rawQuery("select * from groups", null);
        ItemGroup entity = new ItemGroup();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setGroupName(c.getString(1));
                entity.setGroupId(Integer.parseInt(c.getString(0)));
                entity.setMember(0);
                // The image URL is built from the lower-cased group name, so a null group name
                // throws here.
                entity.setImage("http://media-host.example/flashcard/image/group/" + entity.getGroupName().toLowerCase() + ".jpg");
                List<ItemCard> list = getCardList("en", entity.getGroupId(), false);
                if (list.size() > 0) {
                    entity.setItemCardList(list);
                    arr.add(entity);
                }
                entity = new ItemGroup();
                c.moveToNext();
            }
        }
        c.close();
        LogUtils.e("devlog", "currentTimeMillis= " + (System.currentTimeMillis() - currentTimeMillis));
        return arr;
    }

    /**
     * Stores the flag as 1 or 0, matching both the favorite = 1 filter in getCardList and its
     * parse of column 21.
     */
    public static void setFavorite(ItemCard itemCard) {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("favorite", itemCard.isFavorite() ? 1 : 0);
        db.update("vocabulary", cv, "id= " + itemCard.getCardId(), null);
    }

    /**
     * Writes the card's stored correct count, the same value getCardList reads back from column
     * 19.
     */
    public static void updateCorrectCount(ItemCard itemCard) {
        SQLiteDatabase db = databaseHandler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("correct", itemCard.getCorrectCountInDB());
        db.update("vocabulary", cv, "id= " + itemCard.getCardId(), null);
    }

    /**
     * Returns the cards of one sub-topic, or only its favorites when isFavorite is true. Most
     * fields come from fixed column positions. Name, image, sound, description and usage are
     * trimmed, so a null in any of those columns throws a NullPointerException.
     */
    public static List<ItemCard> getCardList(String languageCode, int sub_topic_id, boolean isFavorite) {
        List<ItemCard> arr = new ArrayList<>();
        SQLiteDatabase db = databaseHandler.getReadableDatabase();
        long currentTimeMillis = System.currentTimeMillis();
        Cursor c;
        if (isFavorite) {
            c = db.rawQuery("select * from vocabulary where favorite = 1" + " and sub_topic_id = " + sub_topic_id, null);
        } else {
            c = db.rawQuery("select * from vocabulary where sub_topic_id = " + sub_topic_id, null);
        }
        ItemCard entity = new ItemCard();
        arr.clear();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                entity.setCardName(c.getString(1).trim());
                entity.setCardNameLocal(c.getString(
                        c.getColumnIndex(languageCode.equalsIgnoreCase("en") ? "name" : "name_" + languageCode)));
                entity.setCardPronounce(c.getString(13));
                entity.setCardId(Integer.parseInt(c.getString(0)));
                entity.setCorrectCountInDB(Integer.parseInt(c.getString(19)));
                List<ItemImage> itemImageList = new ArrayList<>();
                // Each card gets exactly one image, with id 0, taken from column 14.
                ItemImage itemImage = new ItemImage();
                itemImage.setImageId(0);
                itemImage.setImage(c.getString(14).trim());
                itemImageList.add(itemImage);
                entity.setItemImageList(itemImageList);
                entity.setSound(c.getString(15).trim());
                entity.setDesc(c.getString(16).trim());
                entity.setUsage(c.getString(17).trim());
                entity.setFavorite(Integer.parseInt(c.getString(21)) == 1);
                // Gif and extra sound have no columns here and are set to empty strings.
                entity.setGif("");
                entity.setSoundMore("");
                arr.add(entity);
                entity = new ItemCard();
                c.moveToNext();
            }
        }
        c.close();
        LogUtils.e("devlog", "currentTimeMillis= " + (System.currentTimeMillis() - currentTimeMillis));
        return arr;
    }
}
