/*
 * Builds the language choices once in onCreate from the database's column names and keeps them in
 * itemLanguageList. The list rows are built in the same order, so a tapped position picks its
 * entry directly.
 */
package storm.inc.flashcard.activity.language;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;

/**
 * Lists English and every language the database has a name_<code> column for. A pick is stored
 * under PREF_ITEM_LANGUAGE and returns RESULT_OK; back returns without a pick.
 */
public class LanguageActivity extends BaseActivity {
    @BindView(R.id.listLanguage)
    ListView listLanguage;

    List<ItemLanguage> itemLanguageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        // names is filled in the same order as itemLanguageList, so one row position indexes both
        // lists.
        itemLanguageList.addAll(getListLanguage());
        List<String> names = new ArrayList<>();
        for (ItemLanguage itemLanguage : itemLanguageList) {
            names.add(itemLanguage.getName());
        }
        listLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The whole ItemLanguage is saved as a Gson JSON string, so the value under
                // PREF_ITEM_LANGUAGE holds both the code and the name.
                Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(itemLanguageList.get(position)));
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * English reads the plain name column; every other language is a name_<code> column of the
     * topic table, e.g. name_fr gives French.
     */
    List<ItemLanguage> getListLanguage() {
        List<ItemLanguage> list = new ArrayList<>();
        list.add(new ItemLanguage("en", "English"));
        try {
            // Only the column names are used, so at most one row is fetched; the topic table's
            // schema decides which languages appear.
            Cursor c = DatabaseHandler.databaseHandler.getReadableDatabase().rawQuery("select * from topic limit 1", null);
            for (String column : c.getColumnNames()) {
                if (column.startsWith("name_")) {
                    String code = column.substring("name_".length());
                    // getDisplayLanguage gives the English name of the code, for example de gives
                    // German; a code Java does not know comes back as the code itself.
                    list.add(new ItemLanguage(code, new Locale(code).getDisplayLanguage(Locale.ENGLISH)));
                }
            }
            c.close();
        } catch (Exception ex) {
            TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
        }
        return list;
    }
}
