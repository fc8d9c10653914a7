/*
 * Shows a fixed placeholder screen whose only handled input is the back image, which closes the
 * activity.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;

public class ComingSoonActivity extends AppCompatActivity {

    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);

        activity = ComingSoonActivity.this;

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() comes first, then overridePendingTransition replaces the default exit
                // animation with left_in and right_out.
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }
}
