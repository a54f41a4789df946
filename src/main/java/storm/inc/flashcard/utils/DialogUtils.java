package storm.inc.flashcard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain confirm dialogs.
 */
public class DialogUtils {
    /**
     * Shows title and message with a confirm button (onClickOther) and, when cancelText is not
     * null, a cancel button (onClickCancel). A dialog that is not cancelable can only be closed by
     * its buttons.
     */
    public static AlertDialog dialogComfirm(Context context, boolean isCancelable, String title, String message,
                                            String okText, String cancelText, final ICustomDialog iCustomDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after either button's callback.
                        iCustomDialog.onClickOther();
                    }
                });
        // With no cancel button and isCancelable true, back or an outside tap closes the dialog
        // without calling onClickCancel.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    iCustomDialog.onClickCancel();
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        // Already shown when returned; callers keep it to dismiss it later.
        alertDialog.show();
        return alertDialog;
    }
}
