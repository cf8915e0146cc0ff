/*
 * Shows the app's bundled policy text from the assets in a text view, loads a banner ad into the
 * ad frame, and closes the screen when back is pressed.
 */
package com.priberio.my_music.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseActivity;
import com.priberio.my_music.manager.AdmodManager;

import java.io.IOException;
import java.io.InputStream;

public class PolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_policy);
        String source = loadTextFromAssets(this,"policy.txt");
        ((TextView)findViewById(R.id.tv_policy)).setText(source);
        AdmodManager.loadAdmodBanner(this, findViewById(R.id.fr_ads));
    }


    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On an
     * IOException it logs the trace and returns null, which onCreate passes straight to setText.
     */
    private String loadTextFromAssets(Context context, String fileName) {
        String text = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return text;
    }

    @Override
    public void back(View view) {
        finish();
    }
}
