/*
 * The two arrays pair by index: row i shows LANGUAGE_NAMES[i] and saves LANGUAGE_CODES[i], so both
 * must keep the same length and order. The current pick is read back from PREF_TRANSLATE_CODE to
 * check its row.
 */
package storm.inc.flashcard.activity.listening;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.utils.Pref;

/**
 * Lists the languages the translate popup can translate into. A pick stores its name
 * (PREF_TRANSLATE_LANGUAGE) and code (PREF_TRANSLATE_CODE) and closes the screen. The popups
 * default to Hindi ("hi").
 */
public class ConfigTranslateActivity extends BaseActivity {
    /**
     * Must line up entry by entry with LANGUAGE_CODES; Hindi is at index 0, matching the default
     * code hi.
     */
    static final String[] LANGUAGE_NAMES = {"Hindi", "Vietnamese", "Spanish", "French", "German", "Portuguese", "Japanese", "Chinese"};
    static final String[] LANGUAGE_CODES = {"hi", "vi", "es", "fr", "de", "pt", "ja", "zh"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_translate);
        ImageView imgBack = findViewById(R.id.imgBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ListView listLanguage = findViewById(R.id.listLanguage);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(R.string.translate_option);

        listLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, LANGUAGE_NAMES));
        // The stored code is looked up in LANGUAGE_CODES to find its row; with nothing saved yet,
        // hi gives row 0.
        listLanguage.setItemChecked(Arrays.asList(LANGUAGE_CODES).indexOf(Pref.getString("PREF_TRANSLATE_CODE", "hi")), true);
        listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pref.putString("PREF_TRANSLATE_LANGUAGE", LANGUAGE_NAMES[position]);
                // The name and code are written together on each pick, so the two keys stay
                // paired.
                Pref.putString("PREF_TRANSLATE_CODE", LANGUAGE_CODES[position]);
                // The screen closes without setting a result; the choice is kept only in the
                // preferences.
                finish();
            }
        });
    }
}
