/*
 * Recolours SVG elements while Sharp parses them. The colour depends on the category in
 * Share.SELECTED_CAT and on the user's choices in BoyBaseActivity.map_selected_cat. For each
 * filled element with an id, the category decides which id patterns are touched and which
 * BaseFragment colour list supplies the hex string, indexed by the stored choice. Some categories
 * delegate to setPupilColor, setSkinToneColor or setFaceLinesColor on BitmojiBoyMakerActivity.
 * Only the paint is changed; the element passes through untouched.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.pixplicity.sharp.OnSvgElementListener

internal class BitmojiBoySvgListener : OnSvgElementListener {
    override fun onSvgStart(canvas: Canvas, bounds: RectF?) {}

    override fun onSvgEnd(canvas: Canvas, bounds: RectF?) {
        // SvgEndRunnable runs on the UI thread. BitmojiBoyMakerActivity.activity must be non-null
        // here, or the !! throws.
        BitmojiBoyMakerActivity.activity!!.runOnUiThread(SvgEndRunnable)
    }

    /**
     * Called for every element during parsing. Returning the element unchanged keeps its shape, so
     * any change shows only through the mutated paint.
     */
    override fun <T> onSvgElement(
        id: String?,
        element: T, elementBounds: RectF?,
        canvas: Canvas,
        canvasBounds: RectF?, paint: Paint?
    ): T {
        Log.e("setListener", "onSvgElement from --> " + Share.SELECTED_CAT)
        Log.e("setListener", "onSvgElement id --> $id")
        // Stroked paints and elements without an id keep the colours written in the SVG file.
        if (paint != null && paint.style == Paint.Style.FILL && id != null) {
            // Each category recolours only the parts it names, and an unlisted category leaves
            // every paint alone. The "", "iv_face" and "skin_tone" branches repeat several
            // lookups, so one redraw updates skin, pupils, eyebrows, facial hair and hair
            // together.
            when (Share.SELECTED_CAT) {
                "iv_eye" -> {
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                }
                "eye_distance" -> {
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                }
                "eyebrow" -> {
                    if (id.endsWith("_eyebrow")) {
                        // Map values are used as 1-based positions: eyebrow_color 1 reads
                        // lst_EyeBrow_color[0]. A missing key throws on !!, and 0 or a value past
                        // the list's size throws an index error.
                        paint.color =
                            Color.parseColor(BaseFragment.lst_EyeBrow_color[(BoyBaseActivity.map_selected_cat["eyebrow_color"]!! - 1)])
                    }
                }
                "iv_hair" -> {
                    // Ids that start with "hair_treatment" also match here and get the hair colour
                    // first. The next check then overwrites it, so the order of these two checks
                    // matters.
                    if (id.startsWith("hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_hair_color[(BoyBaseActivity.map_selected_cat["hair_color"] as Int) - 1])
                    }
                    if (id.startsWith("hair_treatment")) {
                        // The stored value is used directly as the index here, with no -1, so
                        // hair_treatment 0 selects the first entry.
                        paint.color =
                            Color.parseColor(BaseFragment.lst_hair_treatment_color[(BoyBaseActivity.map_selected_cat["hair_treatment"] as Int)])
                    }
                }
                "" -> {
                    // The delegating setters run first and the id checks after them. Because later
                    // assignments win, an id matched by a setter and a check ends with the check's
                    // colour.
                    BitmojiBoyMakerActivity.setSkinToneColor(id, paint)
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                    if (id.endsWith("_eyebrow")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_EyeBrow_color[(BoyBaseActivity.map_selected_cat["eyebrow_color"] as Int) - 1])
                    }
                    // "face_hair" ids do not start with "hair", so the hair check below leaves
                    // this colour in place.
                    if (id.startsWith("face_hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_Facial_hair_color[(BoyBaseActivity.map_selected_cat["facial_hair_color"] as Int) - 1])
                    }
                    if (id.startsWith("hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_hair_color[(BoyBaseActivity.map_selected_cat["hair_color"] as Int) - 1])
                    }
                }
                "iv_cheekline" -> {
                    BitmojiBoyMakerActivity.setFaceLinesColor(id, paint)
                }
                "iv_face" -> {
                    // Same steps as the empty-category branch, plus hair treatment and headwear
                    // colours.
                    BitmojiBoyMakerActivity.setSkinToneColor(id, paint)
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                    if (id.endsWith("_eyebrow")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_EyeBrow_color[(BoyBaseActivity.map_selected_cat["eyebrow_color"] as Int) - 1])
                    }
                    if (id.startsWith("face_hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_Facial_hair_color[BoyBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                    }
                    // As in the other branches, a "hair_treatment" id gets this colour and is then
                    // recoloured by the next check.
                    if (id.startsWith("hair")) {
                        paint.color = Color.parseColor(
                            BaseFragment.lst_hair_color[(BoyBaseActivity.map_selected_cat["hair_color"]!! - 1)
                            ]
                        )
                    }
                    if (id.startsWith("hair_treatment")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_hair_treatment_color[(BoyBaseActivity.map_selected_cat["hair_treatment"] as Int)])
                    }
                    // Headwear uses head_wear_color as a 1-based index into lst_headwear_color.
                    if (id.startsWith("head_wear")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_headwear_color[(BoyBaseActivity.map_selected_cat["head_wear_color"] as Int) - 1])
                    }
                }
                "iv_nose" -> {
                    if (id.startsWith("nose")) {
                        // The nose colour follows the skin choice, using the same 1-based skin
                        // index as the face, lips and ears.
                        paint.color =
                            Color.parseColor(BaseFragment.ary_nose_color[(BoyBaseActivity.map_selected_cat["skin"] as Int) - 1])
                    }
                }
                "iv_facial_hair" -> {
                    if (id.startsWith("face_hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_Facial_hair_color[(BoyBaseActivity.map_selected_cat["facial_hair_color"] as Int) - 1])
                    }
                }
                "facial_hair_color" -> if (id.startsWith("face_hair")) {
                    // This branch and "iv_facial_hair" apply the same rule, so choosing a
                    // facial-hair shape or its colour gives the same result.
                    paint.color =
                        Color.parseColor(
                            BaseFragment.lst_Facial_hair_color[BoyBaseActivity.map_selected_cat["facial_hair_color"]!!
                                    - 1]
                        )
                }
                "pupil" -> {
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                }
                "eyeline" -> {
                    BitmojiBoyMakerActivity.setFaceLinesColor(id, paint)
                }
                "hair_color" -> {
                    if (id.startsWith("hair")) {
                        paint.color = Color.parseColor(
                            BaseFragment.lst_hair_color[(BoyBaseActivity.map_selected_cat["hair_color"]!! - 1)]
                        )
                    }
                }
                "iv_headwear" -> {
                    // Shape and colour categories share this rule, so a headwear redraw keeps the
                    // chosen colour.
                    if (id.startsWith("head_wear")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_headwear_color[(BoyBaseActivity.map_selected_cat["head_wear_color"]!! - 1)])
                    }
                }
                "head_wear_color" -> {
                    if (id.startsWith("head_wear")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_headwear_color[(BoyBaseActivity.map_selected_cat["head_wear_color"]!! - 1)])
                    }
                }
                "iv_hair_treatment" -> {
                    if (id.startsWith("hair_treatment")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_hair_treatment_color[(BoyBaseActivity.map_selected_cat["hair_treatment"]!!)])
                    }
                }
                "eyebrow_color" -> {
                    if (id.endsWith("_eyebrow")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_EyeBrow_color[(BoyBaseActivity.map_selected_cat["eyebrow_color"]!! - 1)])
                    }
                }
                "ears" -> {
                    // Ears match exact ids. The outer ear takes the face colour and the inner ear
                    // the face-lines colour for the same skin index, so both change together with
                    // the skin.
                    if (id == "ear") {
                        paint.color =
                            Color.parseColor(BaseFragment.ary_face_color[(BoyBaseActivity.map_selected_cat["skin"]!! - 1)])
                    }
                    if (id == "ear_inner") {
                        paint.color =
                            Color.parseColor(BaseFragment.ary_face_lines_color[(BoyBaseActivity.map_selected_cat["skin"]!! - 1)])
                    }
                }
                "skin_tone" -> {
                    // Logs the id and paint for each element drawn while the skin tone is being
                    // edited.
                    Log.e("TAG==>>Boy", "onSvgElement: $id")
                    Log.e("TAG==>>Boy", "onSvgElement: $paint")
                    BitmojiBoyMakerActivity.setSkinToneColor(id, paint)
                    BitmojiBoyMakerActivity.setPupilColor(id, paint)
                    if (id.endsWith("_eyebrow")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_EyeBrow_color[(BoyBaseActivity.map_selected_cat["eyebrow_color"]!! - 1)])
                    }
                    if (id.startsWith("face_hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_Facial_hair_color[BoyBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                    }
                    if (id.startsWith("hair")) {
                        paint.color = Color.parseColor(
                            BaseFragment.lst_hair_color[(BoyBaseActivity.map_selected_cat["hair_color"]!!
                                    - 1)]
                        )
                    }
                }
                "iv_body" -> {
                    // The body uses the face colour list at the skin index, so its skin matches
                    // the head.
                    if (id.startsWith("body")) {
                        paint.color = Color.parseColor(
                            BaseFragment.ary_face_color[(BoyBaseActivity.map_selected_cat["skin"]!! - 1)]
                        )
                    }
                }
                "iv_lips" -> {
                    // Only an element whose id is exactly "lips" is recoloured; other ids are left
                    // as drawn.
                    if (id == "lips") {
                        paint.color =
                            Color.parseColor(BaseFragment.ary_lips_color[(BoyBaseActivity.map_selected_cat["skin"]!! - 1)])
                    }
                }
                "iv_jaw" -> {
                    // "face_hair" ids also start with "face", so they take the face colour here
                    // and the next check replaces it with the facial-hair colour.
                    if (id.startsWith("face")) {
                        paint.color =
                            Color.parseColor(BaseFragment.ary_face_color[(BoyBaseActivity.map_selected_cat["skin"]!! - 1)])
                    }
                    if (id.startsWith("face_hair")) {
                        paint.color =
                            Color.parseColor(BaseFragment.lst_Facial_hair_color[(BoyBaseActivity.map_selected_cat["facial_hair_color"]!! - 1)])
                    }
                }
                "iv_headline" -> {
                    // Head lines are coloured entirely by setFaceLinesColor.
                    BitmojiBoyMakerActivity.setFaceLinesColor(id, paint)
                }
            }
        }
        // Returned as received, so Sharp draws the original element with the possibly recoloured
        // paint.
        return element
    }

    /**
     * Nothing is done after an element is drawn; all recolouring happens before drawing, in
     * onSvgElement.
     */
    override fun <T : Any?> onSvgElementDrawn(
        id: String?,
        element: T,
        canvas: Canvas,
        paint: Paint?
    ) {
    }
}
