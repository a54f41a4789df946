/*
 * Receives the time popup's showing state, clicked view ids and dismissal.
 */
package storm.inc.flashcard.utils.remindtime;

public interface PopupListener {
    void onDismiss(boolean isDismiss);
    void onClickView(int id);
    void onShowing(boolean isShowing);
}
