/*
 * Fills the eye-line picker of the face maker. Each time the page becomes visible, it records the
 * selected view and category, then starts a background task that loads eye lines for the current
 * face shape from the database. Every loaded item has its left and right SVG tags rewritten with
 * the spacing for the chosen eye distance, and an empty entry is placed first. The inherited list
 * lst_eye_lines is cleared when the face changes and rebuilt only while empty, and loadEmoji is
 * started when the subcategory differs.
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

public class EyeLinesFragment extends BaseFragment {

    /**
     * Holds the latest load task so onPause can cancel it; each visibility change replaces it with
     * a new task.
     */
    AsyncTask loadTask;
    /**
     * Last value given to setUserVisibleHint; onResume hands it to onSelectionChanged.
     */
    boolean visibleToUser=false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","EyeLinesFragment");



    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","EyeLinesFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser=isVisibleToUser;
        if(visibleToUser) {

            // The static view and category are set before the task starts, because the background
            // step passes Share.SELECTED_CAT to loadEmoji.
            BitmojiMakerActivity.SELECTED_VIEW= BitmojiMakerActivity.view_eyeline;
            Share.SELECTED_CAT="eyeline";
            resumeTask(loadTask);
            loadItems();
        }


    }

    /**
     * Always starts a fresh task with forceReload true, overwriting the previous task object in
     * loadTask.
     */
    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }


    // Rebuilds the eye line SVG tags with the transform for the selected eye distance
    private BodyPartModel setEyeLineSpacing(int option, BodyPartModel objEl) {

        // Only the two eye-line strings are set on the returned model; the input model is only
        // read.
        BodyPartModel objEl_return=new BodyPartModel();
        String str_lefteye_spacing="";
        String str_righteye_spacing="";
        // Options 1 to 3 pick a spacing pair; any other value leaves both strings empty, so the
        // non-transform branch rebuilds the tags unchanged.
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

        String my_lefteyebrow_tag="<g id=\"left_eye_line\" ";
        String my_righteyebrow_tag="<g id=\"right_eye_line\" ";

        // A stored eye line may be a group or a single path, so the tag used for splitting follows
        // whichever prefix the stored string has.
        if (objEl.getLeft_eyeline().startsWith("<path id=\"left_eye_line\" ")) {
            my_lefteyebrow_tag = "<path id=\"left_eye_line\" ";
        }

        if (objEl.getRight_eyeline().startsWith("<path id=\"right_eye_line\" ")) {
            my_righteyebrow_tag = "<path id=\"right_eye_line\" ";
        }

        // Splitting on the trimmed tag puts the text before it at index 0 and the rest of the
        // element at index 1; for "<g id=\"left_eye_line\" fill=\"#000\">..." that is "" and "
        // fill=\"#000\">...". Index 1 must exist, so the stored string must contain the tag.
        String[] left_eye_ary=objEl.getLeft_eyeline().split(my_lefteyebrow_tag.toString().trim());

        String[] right_eye_ary=objEl.getRight_eyeline().split(my_righteyebrow_tag.toString().trim());

        Log.e("ary_left_eye"," 0 --> "+left_eye_ary[0]);
        Log.e("ary_left_eye"," 1 --> "+left_eye_ary[1]);

        Log.e("ary_right_eye"," 0 --> "+right_eye_ary[0]);
        Log.e("ary_right_eye"," 1 --> "+right_eye_ary[1]);

        String lefteye_path;
        String righteye_path;
        // The spacing attribute is inserted only when neither side has a transform. If either side
        // has one, a side without one gets the attribute added and both go through replacement.
        if(!left_eye_ary[1].trim().startsWith("transform") && !right_eye_ary[1].trim().startsWith("transform"))
        {
            // The tag is put back with its trailing space, then the spacing attribute, then the
            // untouched remainder.
            lefteye_path=my_lefteyebrow_tag.concat(str_lefteye_spacing).concat(left_eye_ary[1]);

            righteye_path=my_righteyebrow_tag.concat(str_righteye_spacing).concat(right_eye_ary[1]);

            objEl_return.setLeft_eyeline(lefteye_path);



            objEl_return.setRight_eyeline(righteye_path);

            Log.e("new lefteye_path","if --> "+lefteye_path);

            Log.e("new righteye_path","if --> "+righteye_path);
        }
        else
        {
            // Takes only the text between the first brackets of the spacing string, e.g. "4,0"
            // from transform="translate(4,0)".
            String transform_value_left=str_lefteye_spacing.substring(str_lefteye_spacing.toString().indexOf("(")+1,str_lefteye_spacing.toString().indexOf(")"));

            Log.e("left_eye_spacing","transform_value_left --> "+transform_value_left);

            if(!left_eye_ary[1].trim().startsWith("transform")) left_eye_ary[1]=str_lefteye_spacing.concat(left_eye_ary[1]);


            // Only the value inside the transform's parentheses is replaced; the rest of the
            // remainder is kept as it is.
            String replacedStr= left_eye_ary[1].substring(0,left_eye_ary[1].indexOf("(")+1).concat(transform_value_left).concat(left_eye_ary[1].substring(left_eye_ary[1].indexOf(")")));

            Log.e("left_eye_spacing","replacedStr --> "+replacedStr);

            // For a remainder " transform=\"translate(10,0)\" d=\"M1\"" and the value "4,0", the
            // left element becomes the tag followed by " transform=\"translate(4,0)\" d=\"M1\"".
            lefteye_path=my_lefteyebrow_tag.concat(replacedStr);


            Log.e("new lefteye_path","else --> "+lefteye_path);

            String transform_value_right=str_righteye_spacing.substring(str_righteye_spacing.toString().indexOf("(")+1,str_righteye_spacing.toString().indexOf(")"));

            Log.e("right_eye_spacing","transform_value_right --> "+transform_value_right);

            // The right side follows the same steps as the left, using its own spacing string and
            // remainder.
            if(!right_eye_ary[1].trim().startsWith("transform")) right_eye_ary[1]=str_righteye_spacing.concat(right_eye_ary[1]);


            String replacedStr_right= right_eye_ary[1].substring(0,right_eye_ary[1].indexOf("(")+1).concat(transform_value_right).concat(right_eye_ary[1].substring(right_eye_ary[1].indexOf(")")));

            Log.e("right_eye_spacing","replacedStr_right --> "+replacedStr_right);

            righteye_path=my_righteyebrow_tag.concat(replacedStr_right);

            Log.e("new righteye_path","else --> "+righteye_path);

            objEl_return.setLeft_eyeline(lefteye_path);

            objEl_return.setRight_eyeline(righteye_path);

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
     * Each instance keeps its own items list, so database rows are fetched fresh whenever the
     * eye-line list is empty.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;
        List<BodyPartModel> items = new ArrayList<BodyPartModel>();

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;

        }

        protected void showTitle(Void result) {
            super.onPostExecute(result);
            // Called from onPostExecute, so the title is set on the main thread after the
            // background step ends.
            catTitleText.setText(getContext().getString(R.string.eyelines));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; a changed face empties the list so
            // the background step rebuilds it for the new shape.
            if (isFaceChanged("eye_lines"))
            {
                showProgress();
                lst_eye_lines.clear();
            }
        }


        @Override
        protected Void doInBackground(Void... arg0) {
            // currentCategory is set to the same key that is passed to isFaceChanged and
            // isSubCatDifferent.
            currentCategory = "eye_lines";
            // The list is rebuilt only when empty, so revisiting the page without a face change
            // reuses the earlier spacing-adjusted items.
            if (lst_eye_lines.size() == 0) {

                showProgress();




                items.addAll(dbAdapter.getAllEyeLines(Share.getSelectedFaceShape()));

                // An entry with both eye lines empty goes first, so position 0 holds no eye line
                // and the database items start at 1.
                BodyPartModel objEl= new BodyPartModel();
                objEl.setLeft_eyeline("");
                objEl.setRight_eyeline("");

                lst_eye_lines.add(objEl);

                for(int i=0;i<items.size();i++)
                {


                    // Every item is rewritten with the eye distance stored in map_selected_cat; a
                    // change of distance alone does not clear the list here.
                    lst_eye_lines.add(setEyeLineSpacing(BaseActivity.map_selected_cat.get("eye_distance"),items.get(i)));






                }
            }
            if (isSubCatDifferent("eye_lines")) {

                showProgress();
                // loadEmoji receives the list and the category recorded in setUserVisibleHint.
                new loadEmoji(lst_eye_lines, Share.SELECTED_CAT).execute();
            }





            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            showTitle(result);
        }

    }


}
