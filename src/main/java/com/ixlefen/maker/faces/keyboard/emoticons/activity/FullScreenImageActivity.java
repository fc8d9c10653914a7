/*
 * Pages through picture files in a ViewPager, decoding each page's bitmap only when the pager
 * creates that page, and keeps an "n / total" title and a favourite star matched to the current
 * page. The list is the Share object itself, not a copy, so the "home" path refills the same list
 * the gallery's All tab holds. The star's state is read from BitmojiFavDBAdapter each time a page
 * is selected or the star is tapped, never cached. The adapter must be set before setCurrentItem,
 * and showFavourite is called once by hand because onPageSelected does not fire when the start
 * page is 0.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiFavouriteImagesModel;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the saved custom emoji pictures one at a time, from the chosen one: the Favourites tab's
 * list when Share.Fragment is "FavouriteFragment", else the All tab's list. From the editor
 * (extra from = "home") it lists the saved folder again and starts at the newest picture, the one
 * just saved. The star marks or unmarks the shown picture as a favourite.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    /**
     * Points at a Share list rather than a copy, so clear and addAll below also change what the
     * gallery sees.
     */
    private ArrayList<File> images;
    private ViewPager vp_images;
    private ImageView iv_fav;
    private TextView tv_title;
    private BitmojiFavDBAdapter favDBAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        favDBAdapter = new BitmojiFavDBAdapter(this);
        vp_images = findViewById(R.id.vp_images);
        iv_fav = findViewById(R.id.iv_fav);
        tv_title = findViewById(R.id.tv_title);

        int position;
        if ("FavouriteFragment".equals(Share.Fragment)) {
            images = Share.al_my_photos_favourite;
            position = Share.my_favourite_position;
        } else {
            images = Share.al_my_photos_photo;
            position = Share.my_photos_position;
            if ("home".equals(getIntent().getStringExtra("from"))) {
                // listFiles returns null when the folder is missing or unreadable; the list then
                // stays empty and the pager shows nothing.
                File[] files = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Constants.BITMOJI_IMAGE_PATH_R : Constants.BITMOJI_IMAGE_PATH).listFiles();
                images.clear();
                if (files != null) {
                    images.addAll(Arrays.asList(files));
                }
                // Natural File order compares path strings, so reversed it puts the name that
                // sorts last first: "b.png" and "a.png" give [b.png, a.png], and position 0 shows
                // b.png.
                Collections.sort(images, Collections.reverseOrder());
                position = 0;
            }
        }

        vp_images.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullScreenImageActivity.this);
                // Decodes the full-size file on each page creation; decodeFile returns null for an
                // unreadable file, which leaves that page blank. ViewPager keeps one page on each
                // side alive by default, so about three bitmaps are held at once.
                imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getAbsolutePath()));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the ImageView returned by instantiateItem, which is also what
                // isViewFromObject compares against.
                container.removeView((View) object);
            }
        });
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFavourite();
            }
        });
        // ViewPager clamps a position past the end to the last page, so a stale saved index still
        // lands on a real page.
        vp_images.setCurrentItem(position);
        showFavourite();

        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database, not the icon, decides the toggle, so a change made from another
                // screen is respected.
                String path = images.get(vp_images.getCurrentItem()).getAbsolutePath();
                if (favDBAdapter.isFavourite(path)) {
                    favDBAdapter.deleteFavPath(path);
                } else {
                    favDBAdapter.addFavData(new BitmojiFavouriteImagesModel(null, null, path));
                }
                showFavourite();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showFavourite() {
        // With an empty list getCurrentItem is 0, and get(0) would throw, so the title and star
        // are left as they are.
        if (images.isEmpty()) {
            return;
        }
        // The title is 1-based: page index 2 of 5 shows "3 / 5".
        tv_title.setText((vp_images.getCurrentItem() + 1) + " / " + images.size());
        boolean favourite = favDBAdapter.isFavourite(images.get(vp_images.getCurrentItem()).getAbsolutePath());
        iv_fav.setImageResource(favourite ? R.drawable.ic_fav : R.drawable.ic_unfav);
    }
}
