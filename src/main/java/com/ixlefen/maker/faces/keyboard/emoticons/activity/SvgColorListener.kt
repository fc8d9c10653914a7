/*
 * Recolors SVG shapes while Sharp draws them, letting Share.SELECTED_CAT decide which element ids
 * get which palette color. Each fill paint is matched by id prefix, suffix or exact name. Its
 * color comes from a GirlBaseFragment palette, indexed by the choice stored in
 * GirlBaseActivity.map_selected_cat, and some categories hand the paint to
 * BitmojiGirlMakerActivity helpers. The element itself is returned untouched, so only the paint
 * changes. When drawing ends, the progress dialog is closed on the main thread.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

import com.ixlefen.maker.faces.keyboard.emoticons.common.Share
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.pixplicity.sharp.OnSvgElementListener

internal class SvgColorListener : OnSvgElementListener {
    override fun <T> onSvgElement(id: String?, element: T, elementBounds: RectF?, canvas: Canvas, canvasBounds: RectF?, paint: Paint?): T {
        // Stroke paints and null paints keep their SVG colors. Only filled shapes are recolored,
        // and elements without an id are never matched.
        if (paint != null && paint.style == Paint.Style.FILL) {
            if (id != null) {
                // Each branch recolors only the ids relevant to its category. An unlisted
                // category, or an id no branch matches, leaves the paint as parsed.
                when (Share.SELECTED_CAT) {
                        "eye_distance", "pupil" -> BitmojiGirlMakerActivity.setPupilColor(id, paint)
                        "skin_tone" -> {
                            Log.e("TAG==>>Girl", "onSvgElement: " + id)
                            Log.e("TAG==>>Girl", "onSvgElement: " + paint)

                            // The helper calls run first, so the eyebrow and hair rules below
                            // decide the final color of any id they also match.
                            BitmojiGirlMakerActivity.setSkinToneColor(id, paint)

                            BitmojiGirlMakerActivity.setPupilColor(id, paint)

                            if (id.endsWith("_eyebrow")) {
                                // Selections are stored 1-based, hence the - 1: an eyebrow_color
                                // of 1 reads lst_EyeBrow_color[0]. A missing key throws on !!, and
                                // an entry Color.parseColor cannot read throws
                                // IllegalArgumentException.
                                paint.color = Color.parseColor(GirlBaseFragment.lst_EyeBrow_color[GirlBaseActivity.map_selected_cat["eyebrow_color"]!! - 1])
                            }

                            if (id.startsWith("face_hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                            }
                            if (id.startsWith("hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_color[GirlBaseActivity.map_selected_cat["hair_color"]!! - 1])
                            }
                        }
                        "" -> {
                            // Applies the same rules as skin_tone, without the log output.
                            BitmojiGirlMakerActivity.setSkinToneColor(id, paint)

                            BitmojiGirlMakerActivity.setPupilColor(id, paint)

                            if (id.endsWith("_eyebrow")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_EyeBrow_color[GirlBaseActivity.map_selected_cat["eyebrow_color"]!! - 1])
                            }

                            if (id.startsWith("face_hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                            }
                            if (id.startsWith("hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_color[GirlBaseActivity.map_selected_cat["hair_color"]!! - 1])
                            }
                        }
                        "eyebrow_color" -> {
                            if (id.endsWith("_eyebrow")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_EyeBrow_color[GirlBaseActivity.map_selected_cat["eyebrow_color"]!! - 1])
                            }
                        }
                        "facial_hair_color" -> if (id.startsWith("face_hair")) {
                            paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                        }
                        "hair_color" -> if (id.startsWith("hair")) {
                            paint.color = Color.parseColor(GirlBaseFragment.lst_hair_color[GirlBaseActivity.map_selected_cat["hair_color"]!! - 1])
                        }
                        "iv_hair_treatment" -> if (id.startsWith("hair_treatment")) {
                            // hair_treatment is used as the index directly, unlike the other keys,
                            // so a stored 0 reads the first entry.
                            paint.color = Color.parseColor(GirlBaseFragment.lst_hair_treatment_color[GirlBaseActivity.map_selected_cat["hair_treatment"]!!])
                        }
                        "eyeline", "iv_cheekline", "iv_headline" -> BitmojiGirlMakerActivity.setFaceLinesColor(id, paint)


                        "head_wear_color" -> {
                            if (id.startsWith("head_wear")) {
                                // head_wear_color follows the 1-based rule, so a stored 2 reads
                                // lst_headwear_color[1].
                                paint.color = Color.parseColor(GirlBaseFragment.lst_headwear_color[GirlBaseActivity.map_selected_cat["head_wear_color"]!! - 1])
                            }
                        }

                        "iv_body" -> {
                            if (id.startsWith("body")) {
                                // Body shapes take the face palette entry for the chosen skin, so
                                // body and face share one tone.
                                paint.color = Color.parseColor(GirlBaseFragment.ary_face_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }
                        }
                        "iv_face" -> {
                            BitmojiGirlMakerActivity.setSkinToneColor(id, paint)

                            BitmojiGirlMakerActivity.setPupilColor(id, paint)

                            if (id.endsWith("_eyebrow")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_EyeBrow_color[GirlBaseActivity.map_selected_cat["eyebrow_color"]!! - 1])
                            }

                            if (id.startsWith("face_hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                            }
                            if (id.startsWith("hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_color[GirlBaseActivity.map_selected_cat["hair_color"]!! - 1])
                            }

                            // Ids starting with hair_treatment also start with hair, so they first
                            // get the hair color above and are then overwritten here. Keep this
                            // check after the hair check.
                            if (id.startsWith("hair_treatment")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_treatment_color[GirlBaseActivity.map_selected_cat["hair_treatment"]!!])
                            }

                            if (id.startsWith("head_wear")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_headwear_color[GirlBaseActivity.map_selected_cat["head_wear_color"]!! - 1])
                            }
                        }
                        "iv_eye" -> BitmojiGirlMakerActivity.setPupilColor(id, paint)

                        "iv_hair" -> {
                            if (id.startsWith("hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_color[GirlBaseActivity.map_selected_cat["hair_color"]!! - 1])
                            }

                            // The same ordering applies here: the treatment color replaces the
                            // hair color for hair_treatment ids.
                            if (id.startsWith("hair_treatment")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_hair_treatment_color[GirlBaseActivity.map_selected_cat["hair_treatment"]!!])
                            }
                        }
                        "iv_facial_hair" -> {
                            if (id.startsWith("face_hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                            }
                        }

                        "eyebrow" -> {
                            if (id.endsWith("_eyebrow")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_EyeBrow_color[GirlBaseActivity.map_selected_cat["eyebrow_color"]!! - 1])
                            }
                        }
                        "iv_headwear" -> {
                            if (id.startsWith("head_wear")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_headwear_color[GirlBaseActivity.map_selected_cat["head_wear_color"]!! - 1])
                            }
                        }

                        "iv_jaw" -> {
                            if (id.startsWith("face")) {
                                paint.color = Color.parseColor(GirlBaseFragment.ary_face_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }

                            // face_hair ids also start with face, so this replaces the skin color
                            // just assigned. Keep this check after the face check.
                            if (id.startsWith("face_hair")) {
                                paint.color = Color.parseColor(GirlBaseFragment.lst_Facial_hair_color[GirlBaseActivity.map_selected_cat["facial_hair_color"]!! - 1])
                            }
                        }
                        "iv_nose" -> {
                            if (id.startsWith("nose")) {
                                // Noses use their own palette, ary_nose_color, but are still
                                // indexed by the skin choice.
                                paint.color = Color.parseColor(GirlBaseFragment.ary_nose_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }
                        }
                        "iv_lips" -> {
                            // Only an id exactly equal to lips is recolored here; other ids keep
                            // their SVG color.
                            if (id == "lips") {
                                paint.color = Color.parseColor(GirlBaseFragment.ary_lips_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }
                        }
                        "ears" -> {
                            // The outer ear takes the face color and the inner ear the face-lines
                            // color, both chosen by the same skin index.
                            if (id == "ear") {
                                paint.color = Color.parseColor(GirlBaseFragment.ary_face_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }
                            if (id == "ear_inner") {
                                paint.color = Color.parseColor(GirlBaseFragment.ary_face_lines_color[GirlBaseActivity.map_selected_cat["skin"]!! - 1])
                            }
                        }

                }
            }
        }

        // Returning the element unchanged lets Sharp draw the original shape with the changed
        // paint.
        return element
    }

    override fun <T> onSvgElementDrawn(id: String?, element: T, canvas: Canvas, paint: Paint?) {

    }

    override fun onSvgStart(canvas: Canvas, bounds: RectF?) {

    }

    override fun onSvgEnd(canvas: Canvas, bounds: RectF?) {
        // Posting through runOnUiThread keeps access to the dialog on the main thread, whichever
        // thread Sharp draws on. The activity must be set, or !! throws.
        BitmojiGirlMakerActivity.activity!!.runOnUiThread {
            if (BitmojiGirlMakerActivity.progressDialog != null && BitmojiGirlMakerActivity.progressDialog!!.isShowing) {
                BitmojiGirlMakerActivity.progressDialog!!.dismiss()
            }
        }
    }
}
