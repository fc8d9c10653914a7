package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.NativeAdvanceHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.ImportDatabase;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitDialogHelperKt;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitSPHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: offers the three makers. On the first start it puts the prepared favourites
 * databases in place.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    // Database streams that ImportDatabase copies into the app's databases.
    public static InputStream bitmojiDatabaseInputStream;
    public static InputStream emojiDatabaseInputStream;
    public static InputStream avtarDatabaseInputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The splash hands over the parts databases: the old maker's, then the boy and girl makers'.
        // Back from a hub starts the dashboard again without them: the names given stay.
        if (getIntent().hasExtra("isNewUser")) {
            Share.isNewUser = getIntent().getStringExtra("isNewUser");
            Share.isnewuserGirl = getIntent().getStringExtra("isFrom");
        }

        importDatabases();

        ((TextView) findViewById(R.id.tv_emoji_maker)).setText(Constants.EMOJI_MAKER);
        ((TextView) findViewById(R.id.tv_avatar_maker)).setText(Constants.AVATAR_MAKER);
        ((TextView) findViewById(R.id.tv_custom_emoji_maker)).setText(Constants.BITMOJI);
        findViewById(R.id.ll_emoji_maker).setOnClickListener(this);
        findViewById(R.id.ll_avatar_maker).setOnClickListener(this);
        findViewById(R.id.ll_custom_emoji_maker).setOnClickListener(this);

        if ("true".equals(getIntent().getStringExtra("isNeedToLoadAd")) && new AdsManager(this).isNeedToShowAds()) {
            NativeAdvanceHelper.loadAdBannerSize(this, findViewById(R.id.fl_adplaceholder));
        }
    }

    /**
     * Copies each prepared favourites database from the assets once: later starts keep the
     * favourites saved since.
     */
    private void importDatabases() {
        try {
            getDatabasePath("EmojiMaker.sql").getParentFile().mkdirs();
            if (!getDatabasePath("EmojiMaker.sql").exists()) {
                emojiDatabaseInputStream = getAssets().open("EmojiMaker.sql");
                ImportDatabase.copyEmojiDataBaseMain();
            }
            if (!getDatabasePath("AvtarMaker.sql").exists()) {
                avtarDatabaseInputStream = getAssets().open("AvtarMaker.sql");
                ImportDatabase.copyAvtarDataBaseMain();
            }
            if (!getDatabasePath("BitmojiFavdb.sql").exists()) {
                bitmojiDatabaseInputStream = getAssets().open("BitmojiFavdb.sql");
                ImportDatabase.copyBitmojiDataBaseMain();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's root: leaving goes through the exit flow, which asks for a rating until one was
     * given and then offers the exit dialog.
     */
    @Override
    public void onBackPressed() {
        ExitDialogHelperKt.displayExitDialog(!new ExitSPHelper(this).isRated(), this);
    }

    @Override
    public void onClick(View view) {
        // Each tile opens the hub of its maker (MainActivity, extra "from" = the tile's label). The
        // hub's back starts the dashboard again, so this one closes.
        String from = Constants.EMOJI_MAKER;
        if (view.getId() == R.id.ll_avatar_maker) {
            from = Constants.AVATAR_MAKER;
        } else if (view.getId() == R.id.ll_custom_emoji_maker) {
            from = Constants.BITMOJI;
        }
        startActivity(new Intent(this, MainActivity.class).putExtra(Constants.FROM, from));
        finish();
    }
}
