/*
 * Serializable flashcard holding a word, its pronunciation, media references, image list,
 * description and usage, plus per-session game state such as retry counters, flip flags, answer
 * status and counts. The setters for cardName, cardNameLocal, desc and usage pass text through
 * StringUtils.capitalized, while the full constructor, clone and direct field writes store values
 * unchanged. The ad is transient, so it never travels with a serialized card.
 */
package storm.inc.flashcard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import storm.inc.flashcard.utils.StringUtils;

public class ItemCard implements Serializable {

    private int cardId;
    private String cardName;
    private String cardPronounce;
    private String sound;
    private String video;
    /**
     * Filled from the JSON key listImage rather than from the field name.
     */
    @SerializedName("listImage")
    @Expose
    private List<ItemImage> itemImageList;
    private String gif;
    private String soundMore;
    /**
     * Package-private, like the flip flags and the three counters, so code in this package can
     * write them without going through the setters.
     */
    boolean favorite;
    private String desc;
    private String usage;
    private int retryCountSound;
    private int retryCountSoundMore;
    private boolean correct;
    /**
     * Index of the shown image within itemImageList; nothing here keeps it within the list's
     * bounds.
     */
    private int currentPositionImage;
    private int retryDownloadSound;
    private int retryDonwloadImage;
    private String cardNameLocal;

    public boolean isActionFlip() {
        return actionFlip;
    }

    public boolean isFliped() {
        return isFliped;
    }

    public void setFliped(boolean fliped) {
        isFliped = fliped;
    }

    boolean isFliped;
    boolean actionFlip;

    public void setActionFlip(boolean actionFlip) {
        this.actionFlip = actionFlip;
    }

    public String getCardNameLocal() {
        return cardNameLocal;
    }

    public void setCardNameLocal(String cardNameLocal) {
        // The getter returns the capitalized form, not the text passed in.
        this.cardNameLocal =StringUtils.capitalized( cardNameLocal);
    }

    public int getCorrectCountInDB() {
        return correctCountInDB;
    }

    public void setCorrectCountInDB(int correctCountInDB) {
        this.correctCountInDB = correctCountInDB;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getInCorrectCount() {
        return inCorrectCount;
    }

    public void setInCorrectCount(int inCorrectCount) {
        this.inCorrectCount = inCorrectCount;
    }

    /**
     * All three counters start at 0. correctCountInDB is a separate value, and nothing in this
     * class keeps it in step with correctCount.
     */
    int correctCount = 0;
    int correctCountInDB = 0;
    int inCorrectCount = 0;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public ItemAdvertisment getItemAdvertisment() {
        return itemAdvertisment;
    }

    public void setItemAdvertisment(ItemAdvertisment itemAdvertisment) {
        this.itemAdvertisment = itemAdvertisment;
    }

    /**
     * Transient, so both Java serialization and Gson's default field handling skip it, and a
     * deserialized card has a null ad.
     */
    private transient ItemAdvertisment itemAdvertisment;

    public ItemCard() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = StringUtils.capitalized(desc);
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage =  StringUtils.capitalized(usage);
    }

    public int getRetryCountSound() {
        return retryCountSound;
    }

    public void setRetryCountSound(int retryCountSound) {
        this.retryCountSound = retryCountSound;
    }

    public int getRetryCountSoundMore() {
        return retryCountSoundMore;
    }

    public void setRetryCountSoundMore(int retryCountSoundMore) {
        this.retryCountSoundMore = retryCountSoundMore;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * Independent of the correct flag, since setting one leaves the other unchanged. Cards from
     * the no-argument constructor start at DEFAULT, while the full constructor stores whatever it
     * is given, including null.
     */
    private GameStatus gameStatus = GameStatus.DEFAULT;

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getSoundMore() {
        return soundMore;
    }

    public void setSoundMore(String soundMore) {
        this.soundMore = soundMore;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public int getRetryDonwloadImage() {
        return retryDonwloadImage;
    }

    public void setRetryDonwloadImage(int retryDonwloadImage) {
        this.retryDonwloadImage = retryDonwloadImage;
    }

    public int getRetryDownloadSound() {
        return retryDownloadSound;
    }

    public void setRetryDownloadSound(int retryDownloadSound) {
        this.retryDownloadSound = retryDownloadSound;
    }

    public int getCurrentPositionImage() {
        return currentPositionImage;
    }

    public void setCurrentPositionImage(int currentPositionImage) {
        this.currentPositionImage = currentPositionImage;
    }

    public List<ItemImage> getItemImageList() {
        return itemImageList;
    }

    public void setItemImageList(List<ItemImage> itemImageList) {
        this.itemImageList = itemImageList;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = StringUtils.capitalized(cardName);
    }

    public String getCardPronounce() {
        return cardPronounce;
    }

    public void setCardPronounce(String cardPronounce) {
        this.cardPronounce = cardPronounce;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Assigns every argument as given, with no capitalization. cardNameLocal, favorite, the flip
     * flags and the counters keep their defaults.
     */
    public ItemCard(int cardId, String cardName, String cardPronounce, String sound, String video, List<ItemImage> itemImageList, String gif, String soundMore, String desc, String usage,
                    int retryCountSound, int retryCountSoundMore, boolean correct, GameStatus gameStatus, int currentPositionImage, int retryDownloadSound, int retryDonwloadImage) {
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardPronounce = cardPronounce;
        this.sound = sound;
        this.video = video;
        this.itemImageList = itemImageList;
        this.gif = gif;
        this.soundMore = soundMore;
        this.desc = desc;
        this.usage = usage;
        this.retryCountSound = retryCountSound;
        this.retryCountSoundMore = retryCountSoundMore;
        this.correct = correct;
        this.gameStatus = gameStatus;
        this.currentPositionImage = currentPositionImage;
        this.retryDownloadSound = retryDownloadSound;
        this.retryDonwloadImage = retryDonwloadImage;
    }

    /**
     * Shallow copy: the new card shares the same itemImageList object, so a change to the list
     * shows in both cards. favorite, isFliped, actionFlip, the three counters and the ad are not
     * copied and stay false, 0 or null. Text fields are copied directly, so they are not
     * capitalized again. A null argument throws a NullPointerException on the first field read.
     */
    public static ItemCard clone(ItemCard itemCard) {
        ItemCard card = new ItemCard();
        card.cardId = itemCard.cardId;
        card.cardName = itemCard.cardName;
        card.cardPronounce = itemCard.cardPronounce;
        card.sound = itemCard.sound;
        card.video = itemCard.video;
        card.itemImageList = itemCard.itemImageList;
        card.gif = itemCard.gif;
        card.soundMore = itemCard.soundMore;
        card.desc = itemCard.desc;
        card.usage = itemCard.usage;
        card.retryCountSound = itemCard.retryCountSound;
        card.retryCountSoundMore = itemCard.retryCountSoundMore;
        card.correct = itemCard.correct;
        card.gameStatus = itemCard.gameStatus;
        card.currentPositionImage = itemCard.currentPositionImage;
        card.retryDownloadSound = itemCard.retryDownloadSound;
        card.retryDonwloadImage = itemCard.retryDonwloadImage;
        card.cardNameLocal = itemCard.cardNameLocal;
        return card;
    }
}
