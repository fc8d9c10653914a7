/*
 * Displays a list of files passed in the intent in a ViewPager and toggles the shown file's
 * favourite state through four protected hooks, which a subclass points at another database and
 * gallery. Favourite state is never cached: every page change and every tap queries
 * getSingleEmojiPath again, and any matching row counts as a favourite. In onCreate the adapter is
 * set before setCurrentItem, and the pager is positioned before the saved-location dialog, because
 * that dialog reads the shown image's folder.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.database.EmojiDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the saved emoji images of the "images" extra one at a time, from the "position" extra,
 * and marks or unmarks the shown image as a favourite in EmojiDBAdapter. "idneeddialog" = "yes"
 * (after a save) tells where the image was saved; "backTo" = "yes" goes back to the gallery
 * instead of the screen that opened the viewer. "From" = "All" titles it as the all-images view.
 */
public class ImageSlideAllActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager vpImages;
    private ImageView ivFav;
    /**
     * Must be present and non-empty, since onCreate reads the shown image through it before the
     * user can act.
     */
    private ArrayList<File> images;
    private EmojiDBAdapter dbAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slide);
        // The unchecked cast relies on the sender putting an ArrayList of File under "images".
        images = (ArrayList<File>) getIntent().getSerializableExtra("images");
        dbAdapter = new EmojiDBAdapter(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        // Any other value, including a missing extra, gives the favourites title.
        tvTitle.setText("All".equals(getIntent().getStringExtra("From")) ? R.string.all : R.string.favourites);
        ivFav = findViewById(R.id.ivFav);
        ivFav.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);

        vpImages = findViewById(R.id.vpImages);
        vpImages.setAdapter(new ImagePagerAdapter());
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setFavIcon();
            }
        });
        // A missing extra starts at page 0, and ViewPager clamps a too-large value to the last
        // page. setFavIcon is called by hand next because onPageSelected does not fire when the
        // page stays at 0.
        vpImages.setCurrentItem(getIntent().getIntExtra("position", 0));
        setFavIcon();

        if (Constants.YES.equals(getIntent().getStringExtra("idneeddialog"))) {
            // getParent gives the folder of the shown file, for example "/x/y/a.png" gives "/x/y".
            new AlertDialog.Builder(this, R.style.MyAlertDialog)
                    .setMessage(getString(R.string.image_saved_in, getShownImage().getParent()))
                    .setPositiveButton(R.string.OK, null)
                    .show();
        }
    }

    private File getShownImage() {
        return images.get(vpImages.getCurrentItem());
    }

    private boolean isFavourite(String path) {
        Cursor cursor = getSingleEmojiPath(path);
        // A null cursor counts as not a favourite. The cursor is closed at once because the answer
        // is needed only as a boolean.
        boolean favourite = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return favourite;
    }

    /** The favourites calls, on the emoji favourites; the avatar viewer takes them to its own. */
    protected Cursor getSingleEmojiPath(String path) {
        return dbAdapter.getSingleEmojiPath(path);
    }

    protected void saveEmojiPath(String path) {
        dbAdapter.saveEmojiPath(path);
    }

    protected void deleteSingleEmojiPath(String path) {
        dbAdapter.deleteSingleEmojiPath(path);
    }

    /** The gallery that "backTo" = "yes" goes back to. */
    protected Class<?> getGalleryClass() {
        return EmojiImagesActivity.class;
    }

    private void setFavIcon() {
        // The key is getPath, the same form onClick saves, so the icon and the toggle look up the
        // same row.
        ivFav.setImageResource(isFavourite(getShownImage().getPath()) ? R.drawable.ic_fav_selected : R.drawable.ic_fav_unselected);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (view.getId() == R.id.ivFav) {
            String path = getShownImage().getPath();
            // Reads the current state from the database rather than from the icon before flipping
            // it.
            if (isFavourite(path)) {
                deleteSingleEmojiPath(path);
            } else {
                saveEmojiPath(path);
            }
            setFavIcon();
        }
    }

    @Override
    public void onBackPressed() {
        // The gallery is started before finish, so it appears in place of this viewer. Without the
        // extra, back only closes the viewer and returns to whatever opened it.
        if (Constants.YES.equals(getIntent().getStringExtra(Constants.BACK_TO_GALLERY))) {
            startActivity(new Intent(this, getGalleryClass()));
        }
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageSlideAllActivity.this);
            // Decodes the full-size file each time a page is created; an unreadable file decodes
            // to null and leaves the page blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
