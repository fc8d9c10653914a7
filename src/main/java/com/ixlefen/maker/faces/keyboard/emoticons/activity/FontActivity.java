/*
 * Lets the user type a short text, choose one of the bundled fonts from a three-column grid and
 * pick a color, then turns that text into a sticker image for the rest of the app. Results go into
 * static fields on Share: the font name, the text, a flag saying text was made, the color and the
 * DrawableSticker built from a rendered bitmap. onResume asks InterstitialAdHelper to load an ad,
 * and the helper reports back through onAdLoaded, onAdFailedToLoad and onAdClosed. When an ad is
 * shown after Done, the screen closes in onAdClosed; otherwise Done closes it at once.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.FontAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.NativeAdvanceHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.model.FontModel;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.DrawableSticker;
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click listener for the close, done and color buttons, and as the listener
 * InterstitialAdHelper reports to.
 */
public class FontActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.InterstitialAdListener {
    private FontAdapter fontAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Toolbar toolbar;
    private RecyclerView rv_font;
    /**
     * Filled by initView in the same order as fontNames, so a grid position is also an index into
     * fontNames.
     */
    private ArrayList<FontModel> list = new ArrayList<>();
    /**
     * Stays null until onAdLoaded runs; the done button shows an ad only when this is set.
     */
    private InterstitialAd interstitial;
    private EditText et_text;
    private ImageView iv_close, iv_color, iv_done;
    private LinearLayout ll_font_color;


    /**
     * Each name, lowercased and given ".ttf", is the asset file loaded for that grid cell.
     */
    String[] fontNames = {"1", "6", "a", "ardina_script", "coventry_garden_nf", "e",
            "fancy_signature", "font3", "font6", "font11", "font12", "font13", "font15", "font20",
            "font21", "font24", "g", "h", "h3", "h5", "h6", "h7", "h9", "h10", "h11", "h12", "h13",
            "h14", "h15", "h17", "h18", "h20", "i", "m", "risthi2", "saman", "shinthia_script", "variane"};


    /**
     * Draws the text into a row_bitmap view and copies that view into a new ARGB_8888 bitmap the
     * size of the measured text block; the color and typeface are applied to the TextView first,
     * so they appear in the image.
     */
    public static Bitmap createBitmapFromLayoutWithText(Context context, String text, int color, int symbol, Typeface typeface) {
        Bitmap bitmap = null;


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout into a view and configure it the way you like
        View view = inflater.inflate(R.layout.row_bitmap, null);
        TextView tv_custom_text = (TextView) view.findViewById(R.id.tv_custom_text1);

        // Break the text into lines of at most 40 characters
        int c = 40;
        // Splits long text into 40-character lines: for a 100-character text, i=0 sets chars 0–39,
        // i=40 appends chars 40–79, and i=80 fails the i <= 60 test and appends the last 20 chars,
        // giving three lines.
        for (int i = 0; i < text.length(); i += c) {
            if (text.length() >= 40) {
                if (i <= text.length() - c) {
                    if (i == 0) {

                        String str = text.substring(0, c);
                        tv_custom_text.setText("" + str);
                    } else {
                        tv_custom_text.append("\n");
                        tv_custom_text.append("" + text.substring(i, i + c));

                    }

                } else {
                    tv_custom_text.append("\n");
                    tv_custom_text.append("" + text.substring(i, text.length()));
                }
            } else {
                // Under 40 characters the loop runs once (i=0), so the whole text becomes a single
                // line.
                tv_custom_text.setText(text);
            }
        }
        tv_custom_text.setTextColor(color);
        tv_custom_text.setTypeface(typeface);
        // The view has no parent, so the measure and layout below size it only from its content,
        // and that size becomes the bitmap's width and height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Provide it with a layout params. It should necessarily be wrapping the
        // content as we not really going to have a parent for it.

        // Pre-measure the view so that height and width don't remain null.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        // Assign a size and position to the view and all of its descendants

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // Create the bitmap

        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Create a canvas that we will draw on

        Canvas canvas = new Canvas(bitmap);

        // Draw our view on the canvas
        view.draw(canvas);

        // return the bitmap created from the view
        return bitmap;
    }


    private void initView() {

        // Builds one FontModel per name, then hands the list to the adapter.
        for (int i = 0; i < fontNames.length; i++) {
            FontModel fontModel = new FontModel();
            fontModel.setFont_name(fontNames[i]);
            list.add(fontModel);
        }
        fontAdapter = new FontAdapter(this, list);
        rv_font.setAdapter(fontAdapter);
        fontAdapter.setEventListener(new FontAdapter.EventListener() {
            public void onItemViewClicked(int i) {
                // Saves the chosen font name in Share so later steps, including the done button,
                // can load the same asset.
                Share.FONT_EFFECT = fontNames[i].toString().toLowerCase();
                Typeface custom_font = Typeface.createFromAsset(getAssets(), fontNames[i].toLowerCase() + ".ttf");
                et_text.setTypeface(custom_font);
            }

            public void onDeleteMember(int i) {
            }
        });
    }

    @Override
    public void onAdClosed() {
        // Requests a fresh ad for the next show before closing, because an ad closes only after a
        // show started from the done button.
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
        finish();
    }

    @Override
    public void onAdFailedToLoad() {
        // Asks for another load but does not close the screen; the done button then closes
        // directly, because interstitial stays null.
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }

    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        this.interstitial = interstitialAd;
    }


    @Override
    public void onBackPressed() {
        // finish is called again after the default handling and the slide-out animation is set, so
        // close and back leave the same way.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();


                break;
            case R.id.iv_done:

                // The trimmed copy is used only for the emptiness check; the rendered bitmap and
                // Share.FONT_TEXT use the untrimmed text.
                String text = et_text.getText().toString().trim();
                // The bitmap is drawn before the check, with the current color and typeface of the
                // text field.
                Bitmap bitmap = FontActivity.createBitmapFromLayoutWithText(getApplicationContext(), et_text.getText().toString(), et_text.getCurrentTextColor(), 0, et_text.getTypeface());
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);

                if (!text.equals("")) {
                    Share.FONT_FLAG = true;
                    Share.FONT_TEXT = et_text.getText().toString();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    // When ads are needed, the ad is shown only if one has loaded and the device
                    // is online, and onAdClosed finishes the screen; in every other case it
                    // finishes here.
                    if (new AdsManager(FontActivity.this).isNeedToShowAds()) {
                        if (interstitial != null && NetworkManager.isInternetConnected(FontActivity.this)) {
                            interstitial.show(FontActivity.this);
                        }
                        else
                            finish();
                    }
                    else {
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_null), Toast.LENGTH_LONG).show();
                }
                // finish does not stop this method, so these lines also run after the branches
                // above, and run when the text is empty.
                DrawableSticker drawableSticker = new DrawableSticker(bd);
                Typeface custom_font = Typeface.createFromAsset(getAssets(), Share.FONT_EFFECT + ".ttf");
                // A COLOR of 0 counts as "not chosen" and is replaced by colorPrimary, so a picked
                // value of 0 (fully transparent) is replaced as well.
                if (Share.COLOR == 0) {
                    Share.COLOR = (getResources().getColor(R.color.colorPrimary));
                }
                Share.TEXT_DRAWABLE = drawableSticker;
                break;
            case R.id.iv_color:

                // Flower-wheel picker at density 12; only the OK button has an effect, so picking
                // a color does not preview it until OK is pressed.
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Colors the text field for later renders and stores the color in
                                // Share.COLOR.
                                et_text.setTextColor(selectedColor);
                                Share.COLOR = selectedColor;

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The banner is loaded into fl_adplaceholder only when Share says ads should show.
        if(Share.isNeedToAdShow(this))
            NativeAdvanceHelper.loadAdBannerSize(this, (FrameLayout) findViewById(R.id.fl_adplaceholder));

        et_text = findViewById(R.id.et_text);
        toolbar = findViewById(R.id.toolbar);
        ll_font_color = findViewById(R.id.ll_font_color);
        iv_color = findViewById(R.id.iv_color);
        iv_close = findViewById(R.id.iv_close);
        iv_done = findViewById(R.id.iv_done);
        rv_font = findViewById(R.id.rv_font);
        // Three font cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_font.setLayoutManager(manager);
        // In onCreate the views have not been laid out, so both getHeight calls return 0 here and
        // the grid gets Share.screenHeight.
        rv_font.getLayoutParams().height = Share.screenHeight - toolbar.getHeight() - ll_font_color.getHeight();
        et_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on the Done key; returning false still lets the default
                // editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
                return false;
            }
        });


        iv_color.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_done.setOnClickListener(this);

        // The font list and adapter are set up only when Share.RestartApp returns true; otherwise
        // the grid stays without an adapter.
        if (Share.RestartApp(this)) {
            initView();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so a new ad is requested whenever the screen comes back while ads
        // are needed.
        if (new AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.Companion.getInstance().load(this, this);
        }
    }
}
