/*
 * Builds a grid at runtime by probing numbered drawable names until one is missing, sizing every
 * cell as a square from the screen width. A tapped cell stores its drawable name in static Share
 * fields and finishes, so the result travels through shared state rather than an activity result.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

/**
 * Symbols of one sticker category (extra "symbol", its title): the drawables named
 * "symbol_<title>_1", "symbol_<title>_2", ... A tap hands the drawable's name back to the editor
 * through Share.SYMBOL and Share.isFromSymbol.
 */
public class SymbolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);

        String symbol = getIntent().getStringExtra("symbol");
        ((TextView) findViewById(R.id.tv_title)).setText(symbol);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GridLayout gl_symbol = findViewById(R.id.gl_symbol);
        // Each cell gets an equal share of the screen width, for example 1080 px over 4 columns
        // gives 270 px. The image height is set to the same value so cells are square.
        int w = getResources().getDisplayMetrics().widthPixels / gl_symbol.getColumnCount();
        // Only spaces are replaced, so "Love Hearts" becomes the prefix "symbol_love_hearts_".
        String prefix = "symbol_" + symbol.toLowerCase().replace(" ", "_") + "_";
        int id;
        // getIdentifier returns 0 for an unknown name, so the loop stops at the first gap. If _1
        // to _5 exist and _6 does not, five cells are shown and _7 is never checked; if _1 is
        // missing, the grid is empty.
        for (int i = 1; (id = getResources().getIdentifier(prefix + i, "drawable", getPackageName())) != 0; i++) {
            View v = getLayoutInflater().inflate(R.layout.row_sticker_symbol, gl_symbol, false);
            v.getLayoutParams().width = w;
            ImageView iv_row_sticker_item = v.findViewById(R.id.iv_row_sticker_item);
            iv_row_sticker_item.getLayoutParams().height = w;
            iv_row_sticker_item.setImageResource(id);
            // A final copy lets each listener keep its own iteration's name.
            final String name = prefix + i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Share.SYMBOL = name;
                    Share.isFromSymbol = true;
                    finish();
                    // Called right after finish so the closing uses these animations instead of
                    // the default transition.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            });
            gl_symbol.addView(v);
        }
    }
}
