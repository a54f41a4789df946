/*
 * Custom FrameLayout that inflates its own layout and fills a horizontal RecyclerView with app
 * entries read from the ItemSetting singleton. All three constructors route to init, so the view
 * behaves the same whether it is built in code or inflated from XML.
 */
package storm.inc.flashcard.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemMyApp;
import storm.inc.flashcard.model.ItemSetting;

public class AppCollectionView extends FrameLayout {
    RecyclerView recyclerApp;
    /**
     * Initialized at declaration, so the list already exists when the constructor calls init.
     */
    List<ItemMyApp> appList = new ArrayList<>();
    MyAppAdapter myAppAdapter;

    public AppCollectionView(@NonNull Context context) {
        super(context);
        init();
    }

    public AppCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppCollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.app_collection_view, this);
        recyclerApp = findViewById(R.id.recyclerApp);
        // If the settings instance is null or its app list is empty, no layout manager or adapter
        // is attached and the recycler stays blank.
        if(ItemSetting.getInstance(getContext())!=null && !ItemSetting.getInstance(getContext()).getListMyApp().isEmpty()) {
            // Entries are copied into this view's own list, and the adapter is built on that list.
            appList.addAll(ItemSetting.getInstance(getContext()).getListMyApp());
            // The final false keeps the normal left-to-right item order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerApp.setLayoutManager(linearLayoutManager);
            myAppAdapter = new MyAppAdapter(getContext(), appList);
            recyclerApp.setAdapter(myAppAdapter);
        }

    }
}
