/*
 * Shows a full-width popup with two wheel pickers, hours 00–23 and minutes 00–59, preset from the
 * stored bedtime preferences (default 22:00). Turning a wheel writes the selected index into the
 * static hours or minutes field. Set copies those fields back to preferences and dismisses, while
 * Cancel only dismisses. The listener is told whether the popup is showing right after display,
 * gets each Set or Cancel click's view id after that click is handled, and hears every dismissal,
 * whatever its cause.
 */
package storm.inc.flashcard.utils.remindtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

import storm.inc.flashcard.R;
import storm.inc.flashcard.utils.Pref;

public class PopupTimmer {
    /**
     * Static, so every popup shares it. It holds the hour index currently on the wheel, 0–23,
     * which equals the hour value.
     */
    public static int hours;
    public static int minutes;

    @SuppressLint("InflateParams")
    public static void showPopUpBedtime(final Context context, View relative, final PopupListener popupListener) {
        // Reloaded on each show, so wheel changes from a cancelled popup are dropped before the
        // next one opens.
        hours = Pref.getInt("PREF_BEDTIME_HOURS", 22);
        minutes = Pref.getInt("PREF_BEDTIME_MINUTES", 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.popup_custom_timmer, null, false);
        final PopupWindow popup = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(false);
        popup.setContentView(popUpView);
        // Anchored to the top of the window and pushed down by the anchor's bottom edge plus 85
        // pixels.
        popup.showAtLocation(relative, Gravity.TOP, 0, relative.getBottom() + 85);
        // Runs for Set, Cancel and any other dismissal, and always passes true.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupListener.onDismiss(true);
            }
        });

        // Read after showAtLocation, so it reports whether the popup actually appeared.
        popupListener.onShowing(popup.isShowing());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only Set persists the wheel values; Cancel leaves preferences unchanged. Both
                // dismiss before onClickView runs.
                switch (view.getId()) {
                    case R.id.tvSet: {
                        Pref.putInt("PREF_BEDTIME_HOURS", hours);
                        Pref.putInt("PREF_BEDTIME_MINUTES", minutes);
                        popup.dismiss();
                        break;
                    }
                    case R.id.tvCancelCustomTimer: {
                        popup.dismiss();
                        break;
                    }
                }
                popupListener.onClickView(view.getId());
            }
        };

        LoopView loopViewHours = popUpView.findViewById(R.id.loopViewHours);

        final ArrayList<String> list = new ArrayList<>();
        // Zero-pads to two digits, for example 7 becomes "07". The index of each label therefore
        // equals its hour, so the selected index can be stored directly.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(String.valueOf(i));
            }
        }
        loopViewHours.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hours = index;
            }
        });
        loopViewHours.setItems(list);
        // Starts the wheel on the stored hour. This works because the list index equals the hour
        // value.
        loopViewHours.setInitPosition(hours);

        LoopView loopViewMinutes = popUpView.findViewById(R.id.loopViewMinutes);
        final ArrayList<String> listMinutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                listMinutes.add("0" + i);
            } else {
                listMinutes.add(String.valueOf(i));
            }
        }

        loopViewMinutes.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minutes = index;
            }
        });
        loopViewMinutes.setItems(listMinutes);
        // Same index-equals-value mapping as the hours wheel, for example 5 shows "05".
        loopViewMinutes.setInitPosition(minutes);

        TextView tvSet = popUpView.findViewById(R.id.tvSet);
        TextView tvTitle = popUpView.findViewById(R.id.tvTitle);
        tvTitle.setText("Practice reminder");
        TextView tvCancelCustomTimer = popUpView.findViewById(R.id.tvCancelCustomTimer);
        tvSet.setOnClickListener(clickListener);
        tvCancelCustomTimer.setOnClickListener(clickListener);
    }

}
