package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.database.AvtarDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen viewer of saved avatars. The editor starts it after a save and the gallery's All tab
 * on a tap, with the extras "images" (the files, newest first), "position" (the one to show),
 * "idneeddialog" and "backTo" ("yes" after a save) and "From". Swiping moves through the images;
 * the heart adds the shown image to the favourites of AvtarDBAdapter or removes it.
 */
public class AvtarImageSlideAllActivity extends AppCompatActivity implements View.OnClickListener {
    ArrayList<File> images = new ArrayList<>();
    int position = 0;
    String backTo;
    ViewPager vpImages;
    ImageView ivBack, ivFav;
    AvtarDBAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slide);

        Intent intent = getIntent();
        if (intent.getSerializableExtra("images") != null) {
            images = (ArrayList<File>) intent.getSerializableExtra("images");
        }
        position = intent.getIntExtra("position", 0);
        backTo = intent.getStringExtra(Constants.BACK_TO_GALLERY);
        dbAdapter = new AvtarDBAdapter(this);

        ivBack = findViewById(R.id.ivBack);
        ivFav = findViewById(R.id.ivFav);
        vpImages = findViewById(R.id.vpImages);
        ivBack.setOnClickListener(this);
        ivFav.setOnClickListener(this);

        vpImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView imageView = new ImageView(AvtarImageSlideAllActivity.this);
                imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(pos).getAbsolutePath()));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        vpImages.setCurrentItem(position);
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                setFavIcon();
            }
        });
        setFavIcon();

        // Just saved: say where the image went.
        if (Constants.YES.equals(intent.getStringExtra("idneeddialog"))) {
            new AlertDialog.Builder(this, R.style.MyAlertDialog)
                    .setMessage(getResources().getString(R.string.image_saved))
                    .setPositiveButton(getResources().getString(R.string.OK), (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * True when the favourites table holds the path of the image shown.
     */
    protected boolean isFavourite(String path) {
        Cursor cursor = dbAdapter.getSingleEmojiPath(path);
        return cursor != null && cursor.getCount() > 0;
    }

    protected void setFavourite(String path, boolean favourite) {
        if (favourite) {
            dbAdapter.saveEmojiPath(path);
        } else {
            dbAdapter.deleteSingleEmojiPath(path);
        }
    }

    /**
     * The gallery that back opens when the viewer was started with "backTo" = "yes".
     */
    protected Class<?> galleryClass() {
        return AvtarImagesActivity.class;
    }

    private void setFavIcon() {
        if (images.isEmpty()) {
            return;
        }
        if (isFavourite(images.get(position).getAbsolutePath())) {
            ivFav.setImageResource(R.drawable.ic_fav);
        } else {
            ivFav.setImageResource(R.drawable.ic_unfav);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (view.getId() == R.id.ivFav && !images.isEmpty()) {
            String path = images.get(position).getAbsolutePath();
            setFavourite(path, !isFavourite(path));
            setFavIcon();
        }
    }

    @Override
    public void onBackPressed() {
        if (Constants.YES.equals(backTo)) {
            startActivity(new Intent(this, galleryClass()));
        }
        finish();
    }
}
