/*
 * Shows a three-column grid of apps read from the "more_app" node of a Firebase Realtime Database,
 * with a banner ad, and opens an app's link through an ACTION_VIEW intent when it is tapped. The
 * FirebaseApp set up in onCreate supplies the database and is deleted in onStop.
 */
package com.priberio.my_music.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.priberio.my_music.R;
import com.priberio.my_music.adapter.AdapterMoreApp;
import com.priberio.my_music.base.BaseActivity;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.model.App;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BaseActivity {
    private FirebaseApp secondApp;
    private RecyclerView rc_more_app;
    private AdapterMoreApp adapterMoreApp;
    private List<App> appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        findViewById(R.id.btnBack).setOnClickListener(this);
        AdmodManager.loadAdmodBanner(this, findViewById(R.id.fr_ads));
        rc_more_app = findViewById(R.id.rc_more_app);
        // The database reference comes from the app instance returned here. onStop deletes this
        // instance.
        secondApp = FirebaseApp.initializeApp(this);
        showMoreApp(FirebaseDatabase.getInstance(secondApp).getReference());

    }

    @Override
    public void back() {
        finish();
    }

    private void showMoreApp(DatabaseReference databaseReference) {
        // addValueEventListener delivers the current data first and then fires again on every
        // change. Each delivery rebuilds the list, adapter and layout manager from scratch.
        databaseReference.child("more_app").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                appList = new ArrayList<>();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Firebase maps each child's fields onto a new App object.
                    App app = postSnapshot.getValue(App.class);
                    appList.add(app);
                }
                adapterMoreApp = new AdapterMoreApp(MoreAppActivity.this, appList);
                rc_more_app.setLayoutManager(new GridLayoutManager(MoreAppActivity.this, 3));
                rc_more_app.setAdapter(adapterMoreApp);
                adapterMoreApp.setiClickItem(new AdapterMoreApp.IClickItem() {
                    @Override
                    public void onClickListener(int position) {
                        // The click reads the appList field, which always holds the list from the
                        // latest delivery. A link that no installed app can open, or a null link,
                        // throws, and the exception is caught and printed.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getLink())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }


        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (secondApp != null) {
            // Deleting the app instance ends its database use when the screen stops. onCreate does
            // not run again on a return from stop.
            secondApp.delete();
        }
    }
}
