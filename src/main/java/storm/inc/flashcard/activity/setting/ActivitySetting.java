package storm.inc.flashcard.activity.setting;

import android.os.Bundle;

import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.fragment.SettingFragment;

/**
 * Full-screen host of SettingFragment, opened from the settings icon of the card tab.
 */
public class ActivitySetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SettingFragment.newInstance())
                    .commit();
        }
    }
}
