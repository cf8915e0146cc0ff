/*
 * Lets the user search music packs by name and returns the chosen item to the screen that opened
 * this one. The keyboard's search action builds a new MusicPackAdapter over the shared pack list
 * with a name filter, keeps it in the static Manager.adapterSearch and attaches it. onResume
 * reattaches that stored adapter, so results from an earlier search show again. A clicked item
 * goes back with RESULT_OK as its toString tag plus a Gson JSON copy.
 */
package com.priberio.my_music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priberio.my_music.R;
import com.priberio.my_music.adapter.MusicPackAdapter;
import com.priberio.my_music.base.BaseActivity;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.MusicPack;

import java.util.List;

public class SearchViewActivity extends BaseActivity {
    private RecyclerView rcMusicPack;
    private EditText edtSearch;

    private List<MusicPack> musicPackList;

    /**
     * Manager.adapterSearch is static, so it can outlive an earlier instance of this screen. The
     * listener is reset to this instance so that clicks reach the live activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Manager.adapterSearch != null) {
            rcMusicPack.setAdapter(Manager.adapterSearch);
            Manager.adapterSearch.setListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        initView();
    }

    private void initView() {
        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        rcMusicPack = findViewById(R.id.rcMusicPack);
        rcMusicPack.setLayoutManager(new LinearLayoutManager(this));


        // This is the same pack list the base fragment supplies. Each search reuses it and changes
        // only the filter string.
        musicPackList = BaseFragment.getMusicPacks();
    }

    private void performSearch() {
        String query = edtSearch.getText().toString().trim(); // Lấy chuỗi tìm kiếm từ EditText
        handlerSearch(query);
    }

    private void handlerSearch(String query) {
        // The query is appended as a query-string fragment: "rock" becomes "&namesearch=rock", and
        // an empty box gives "&namesearch=". Every search replaces the stored adapter.
        Manager.adapterSearch = new MusicPackAdapter(this, musicPackList, "&namesearch=" + query);
        rcMusicPack.setAdapter(Manager.adapterSearch);
        Manager.adapterSearch.setListener(this);
    }


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClickListener(Object obj) {
        // toString serves as the item's kind tag, which the fragments switch on as "ARTISTS",
        // "ALBUMS" or "TRACKS". It travels in "obj" beside the JSON in "str".
        String objType = obj.toString();
        Gson gson = new Gson();
        String objJson = gson.toJson(obj);
        // The launching intent is reused as the result, so any extras it already carried go back
        // along with the new ones.
        Intent intent = getIntent();
        intent.putExtra("obj", objType);
        intent.putExtra("str", objJson);
        setResult(RESULT_OK, intent);
        finish();
    }
}
