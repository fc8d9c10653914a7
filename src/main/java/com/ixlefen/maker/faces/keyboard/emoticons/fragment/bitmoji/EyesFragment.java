/*
 * Fills the eyes picker. When the page becomes visible, it records the selected view and category
 * and starts a background task that loads eyes for the current face shape from the database. Each
 * loaded item has its left and right eye SVG tags rewritten for the chosen eye distance before it
 * joins the inherited list lst_Eyes. That list is cleared when the face changes and rebuilt only
 * while empty. loadEmoji is started when the subcategory differs, and onPause cancels the running
 * task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

public class EyesFragment extends BaseFragment {

    /**
     * Latest load task; replaced on each visibility change and cancelled in onPause.
     */
    AsyncTask loadTask;
    boolean visibleToUser=false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","EyesFragment");



    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","EyesFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser=isVisibleToUser;
        if(visibleToUser) {
            // View and category are stored before loading because the background step passes
            // Share.SELECTED_CAT to loadEmoji.
            BitmojiMakerActivity.SELECTED_VIEW= BitmojiMakerActivity.view_eyes;
            Share.SELECTED_CAT="iv_eye";
            resumeTask(loadTask);
            loadItems();
        }

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }


    // Rebuilds the eye SVG tags with the transform for the selected eye distance
    private BodyPartModel setEyeSpacing(int option, BodyPartModel objEl) {
        // showProgress runs once per item, since doInBackground calls this method for every
        // database row.
        showProgress();
        // The returned model carries only the two eye strings set below.
        BodyPartModel objEl_return=new BodyPartModel();

        String str_lefteye_spacing="";
        String str_righteye_spacing="";
        // Any option other than 1, 2 or 3 leaves both spacing strings empty.
        switch (option)
        {
            case 1:
                str_lefteye_spacing=left_eye_spacing1;
                str_righteye_spacing=right_eye_spacing1;
                break;

            case 2:
                str_lefteye_spacing=left_eye_spacing2;
                str_righteye_spacing=right_eye_spacing2;
                break;

            case 3:
                str_lefteye_spacing=left_eye_spacing3;
                str_righteye_spacing=right_eye_spacing3;
                break;
        }

        String my_lefteyebrow_tag="<g id=\"lefteye\" ";
        String my_righteyebrow_tag="<g id=\"righteye\" ";

        // The split tag is a path tag when the stored eye starts with one, and a group tag
        // otherwise.
        if (objEl.getLeft_eye().startsWith("<path id=\"lefteye\" ")) {
            my_lefteyebrow_tag = "<path id=\"lefteye\" ";
        }

        if (objEl.getRight_eye().startsWith("<path id=\"righteye\" ")) {
            my_righteyebrow_tag = "<path id=\"righteye\" ";
        }

        // After splitting on the trimmed tag, index 1 holds the element text that followed it,
        // e.g. " fill=\"#fff\">..." for "<g id=\"lefteye\" fill=\"#fff\">...".
        String[] left_eye_ary=objEl.getLeft_eye().split(my_lefteyebrow_tag.toString().trim());

        String[] right_eye_ary=objEl.getRight_eye().split(my_righteyebrow_tag.toString().trim());

        Log.e("ary_left_eye"," 0 --> "+left_eye_ary[0]);
        Log.e("ary_left_eye"," 1 --> "+left_eye_ary[1]);

        Log.e("ary_right_eye"," 0 --> "+right_eye_ary[0]);
        Log.e("ary_right_eye"," 1 --> "+right_eye_ary[1]);

        String lefteye_path;
        String righteye_path;
        // When neither remainder begins with a transform, the spacing attribute is inserted right
        // after each tag.
        if(!left_eye_ary[1].trim().startsWith("transform") && !right_eye_ary[1].trim().startsWith("transform"))
        {
            lefteye_path=my_lefteyebrow_tag.concat(str_lefteye_spacing).concat(left_eye_ary[1]);

            righteye_path=my_righteyebrow_tag.concat(str_righteye_spacing).concat(right_eye_ary[1]);

            objEl_return.setLeft_eye(lefteye_path);



            objEl_return.setRight_eye(righteye_path);

            Log.e("new lefteye_path","if --> "+lefteye_path);

            Log.e("new righteye_path","if --> "+righteye_path);
        }
        else
        {
            // Extracts what lies between the first brackets of the spacing string, e.g. "4,0" from
            // transform="translate(4,0)".
            String transform_value_left=str_lefteye_spacing.substring(str_lefteye_spacing.toString().indexOf("(")+1,str_lefteye_spacing.toString().indexOf(")"));

            // Unlike the eye-line screen, no spacing attribute is prepended here, so the
            // replacement acts on the first bracket pair already in each side's remainder.
            Log.e("left_eye_spacing","transform_value_left --> "+transform_value_left);


            // Only the text between the first brackets changes; the rest is kept as it is.
            String replacedStr= left_eye_ary[1].substring(0,left_eye_ary[1].indexOf("(")+1).concat(transform_value_left).concat(left_eye_ary[1].substring(left_eye_ary[1].indexOf(")")));

            Log.e("left_eye_spacing","replacedStr --> "+replacedStr);

            // For a remainder " transform=\"translate(10,0)\" d=\"M1\"" and the value "4,0", the
            // left element becomes the tag followed by " transform=\"translate(4,0)\" d=\"M1\"".
            lefteye_path=my_lefteyebrow_tag.concat(replacedStr);


            Log.e("new lefteye_path","else --> "+lefteye_path);

            // The right eye goes through the same extraction and replacement with its own spacing
            // string.
            String transform_value_right=str_righteye_spacing.substring(str_righteye_spacing.toString().indexOf("(")+1,str_righteye_spacing.toString().indexOf(")"));

            Log.e("right_eye_spacing","transform_value_right --> "+transform_value_right);


            String replacedStr_right= right_eye_ary[1].substring(0,right_eye_ary[1].indexOf("(")+1).concat(transform_value_right).concat(right_eye_ary[1].substring(right_eye_ary[1].indexOf(")")));

            Log.e("right_eye_spacing","replacedStr_right --> "+replacedStr_right);

            righteye_path=my_righteyebrow_tag.concat(replacedStr_right);

            Log.e("new righteye_path","else --> "+righteye_path);

            objEl_return.setLeft_eye(lefteye_path);

            objEl_return.setRight_eye(righteye_path);

        }






        return objEl_return;
    }

    @Override
    public void onPause() {
        Log.e("tomas onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("tomas onresume: ","onresume");
        onSelectionChanged(visibleToUser);
    }



    /**
     * Each task instance has its own items list, filled from the database only when lst_Eyes is
     * empty.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;
        List<BodyPartModel> items = new ArrayList<BodyPartModel>();

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;

        }

        protected void showTitle(Void result) {
            super.onPostExecute(result);
            catTitleText.setText(getContext().getString(R.string.eyes));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the main thread before loading, a changed face empties lst_Eyes so doInBackground
            // rebuilds it.
            if (isFaceChanged("eyes"))
            {
                showProgress();
                lst_Eyes.clear();
            }
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            currentCategory = "eyes";
            // An existing list is reused as is, so the eye distance applied earlier stays until
            // the list is cleared.
            if (lst_Eyes.size() == 0) {
                showProgress();



                items.addAll(dbAdapter.getAllEyes(Share.getSelectedFaceShape()));
                // Unlike the eye-line list, no empty entry is added, so every entry comes from the
                // database.
                for(int i=0;i<items.size();i++)
                {
                    lst_Eyes.add(setEyeSpacing(BaseActivity.map_selected_cat.get("eye_distance"),items.get(i)));






                }
            }
            // loadEmoji is handed the rebuilt or reused list with the category set in
            // setUserVisibleHint.
            if (isSubCatDifferent("eyes")) {

                showProgress();
                new loadEmoji(lst_Eyes, Share.SELECTED_CAT).execute();
            }





            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            showTitle(result);
        }

    }


}
