package storm.inc.flashcard.utils;

/**
 * Callbacks of DialogUtils.dialogComfirm and FetchDialog: onClickOther for the confirm button,
 * onClickCancel for the cancel button (callers that only confirm leave it out).
 */
public interface ICustomDialog {
    void onClickOther();

    /**
     * Default no-op, so a cancel tap on a dialog whose callback does not override this does
     * nothing.
     */
    default void onClickCancel() {
    }
}
