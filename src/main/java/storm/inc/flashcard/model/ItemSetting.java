/*
 * App-wide configuration: ad unit IDs, update flags and messages, store links, share texts, sound
 * URLs, a list of other apps and a timing value. getInstance lazily builds one shared instance by
 * passing the string stored under PREF_SETTING to ParserUtils.getSetting, and resetValues rebuilds
 * it from the same string. That string must be stored in Pref before either call, or getInstance
 * returns null.
 */
package storm.inc.flashcard.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.network.ParserUtils;
import storm.inc.flashcard.utils.Pref;

public class ItemSetting {
    /**
     * Static and public, so it is shared by all instances and left alone by getInstance and
     * resetValues.
     */
    public static String listCardUrl = "com/s/examplesharepath/list_card.txt?dl=0";
    String fbBanner;
    String fbNative;
    String fbInterstitial;
    boolean isNewVersion;
    boolean isForceUpdate;
    String messenger;
    String proMessenger;
    String link;
    /**
     * Field defaults apply to any instance whose setters are not called: this package-style name,
     * empty share texts and proKey, 300 for timeShowFull and an empty listMyApp.
     */
    String pro_link = "com.dailyenglishpractice.proversion";
    String shareButton = "";
    String shareMessage = "";

    public String getProKey() {
        return proKey;
    }

    public void setProKey(String proKey) {
        this.proKey = proKey;
    }

    String proKey = "";
    int timeShowFull = 300;

    public int getTimeShowFull() {
        return timeShowFull;
    }

    public void setTimeShowFull(int timeShowFull) {
        this.timeShowFull = timeShowFull;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public List<ItemMyApp> getListMyApp() {
        return listMyApp;
    }

    public void setListMyApp(List<ItemMyApp> listMyApp) {
        this.listMyApp = listMyApp;
    }

    /**
     * Starts as an empty list rather than null, although setListMyApp can replace it with any
     * value.
     */
    List<ItemMyApp> listMyApp = new ArrayList<>();

    public String getBaseUrlAudio() {
        return baseUrlAudio;
    }

    public void setBaseUrlAudio(String baseUrlAudio) {
        this.baseUrlAudio = baseUrlAudio;
    }

    String baseUrlAudio;
    String soundClap;
    String soundNice;
    String soundGreat;
    String soundGoodJob;
    String soundAmazing;
    String soundWellDone;
    String soundFantastic;
    String soundYouareawsome;
    String soundWrong;

    public String getSoundClap() {
        return soundClap;
    }

    public void setSoundClap(String soundClap) {
        this.soundClap = soundClap;
    }

    public String getSoundNice() {
        return soundNice;
    }

    public void setSoundNice(String soundNice) {
        this.soundNice = soundNice;
    }

    public String getSoundGreat() {
        return soundGreat;
    }

    public void setSoundGreat(String soundGreat) {
        this.soundGreat = soundGreat;
    }

    public String getSoundGoodJob() {
        return soundGoodJob;
    }

    public void setSoundGoodJob(String soundGoodJob) {
        this.soundGoodJob = soundGoodJob;
    }

    public String getSoundAmazing() {
        return soundAmazing;
    }

    public void setSoundAmazing(String soundAmazing) {
        this.soundAmazing = soundAmazing;
    }

    public String getSoundWellDone() {
        return soundWellDone;
    }

    public void setSoundWellDone(String soundWellDone) {
        this.soundWellDone = soundWellDone;
    }

    public String getSoundFantastic() {
        return soundFantastic;
    }

    public void setSoundFantastic(String soundFantastic) {
        this.soundFantastic = soundFantastic;
    }

    public String getSoundYouareawsome() {
        return soundYouareawsome;
    }

    public void setSoundYouareawsome(String soundYouareawsome) {
        this.soundYouareawsome = soundYouareawsome;
    }

    public String getSoundWrong() {
        return soundWrong;
    }

    public void setSoundWrong(String soundWrong) {
        this.soundWrong = soundWrong;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public void setFbInterstitial(String fbInterstitial) {
        this.fbInterstitial = fbInterstitial;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public String getMessenger() {
        return messenger;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getPro_link() {
        return pro_link;
    }

    public void setPro_link(String pro_link) {
        this.pro_link = pro_link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProMessenger() {
        return proMessenger;
    }

    public void setProMessenger(String proMessenger) {
        this.proMessenger = proMessenger;
    }

    public String getShareButton() {
        return shareButton;
    }

    public void setShareButton(String shareButton) {
        this.shareButton = shareButton;
    }

    /**
     * Cached instance; null until a non-empty PREF_SETTING string has been parsed into a non-null
     * result.
     */
    private static ItemSetting itemSetting = null;

    /**
     * While nothing is cached, each call reads PREF_SETTING again, so a null parse result is
     * retried on the next call. Once an instance is cached, later changes to PREF_SETTING are
     * ignored until resetValues runs.
     */
    public static ItemSetting getInstance(Context context) {
        if (itemSetting == null) {
            if (!Pref.getString("PREF_SETTING", "").isEmpty()) {
                itemSetting = ParserUtils.getSetting(context, Pref.getString("PREF_SETTING", ""));
            }
        }
        return itemSetting;
    }


    /**
     * Replaces the cache with a fresh parse of PREF_SETTING; an empty string keeps the old
     * instance. Objects already handed out by getInstance keep their old values.
     */
    public static void resetValues(Context context) {
        if (!Pref.getString("PREF_SETTING", "").isEmpty()) {
            itemSetting = ParserUtils.getSetting(context, Pref.getString("PREF_SETTING", ""));
        }
    }
}
