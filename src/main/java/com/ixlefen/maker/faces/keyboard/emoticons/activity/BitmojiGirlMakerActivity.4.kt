package com.ixlefen.maker.faces.keyboard.emoticons.activity

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.ixlefen.maker.faces.keyboard.emoticons.util.InterstitialAdHelper

class BitmojiGirlMakerActivity : GirlBaseActivity(),
    InAppPurchaseHelper.OnPurchased,
    InterstitialAdHelper.InterstitialAdListener {

    private var ll_emoji: LinearLayout? = null

    /**
     * The layout params are assigned inside runOnUiThread, so this can be called from any thread.
     */
    private fun setEmojiAsParent() {
        runOnUiThread {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            ll_emoji!!.layoutParams = params
        }
    }

    /**
     * Levels 1 to 3 pick the matching left and right spacing from GirlBaseFragment. Any other
     * value leaves both spacings empty.
     */
    private fun setEyeBrowDistance(selectedEyeDistance: Int) {
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing1
                right_eye_spacing = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing2
                right_eye_spacing = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing3
                right_eye_spacing = GirlBaseFragment.right_eye_spacing3
            }
            else -> {
                left_eye_spacing = ""
                right_eye_spacing = ""
            }
        }
        // trim drops the trailing space, so the split marker is the bare opening of the
        // left_eyebrow tag. Each path must contain its marker, or split[1] does not exist.
        var split = lefteyebrow_path.split("<path id=\"left_eyebrow\" ".trim()).toTypedArray()
        var split1 = righteyebrow_path.split("<path id=\"right_eyebrow\" ".trim()).toTypedArray()

        // The spacing is inserted only when neither eyebrow tag already has a transform. If either
        // one has it, both go through the matrix-swap branch.
        if (split[1].trim().startsWith("transform").not() && split1[1].trim()
                .startsWith("transform").not()
        ) {
            // The spacing attribute is placed right after the id. Any text before the tag
            // (split[0]) is dropped.
            lefteyebrow_path = "<path id=\"left_eyebrow\" $left_eye_spacing" + split[1]
            righteyebrow_path = "<path id=\"right_eyebrow\" $right_eye_spacing" + split1[1]
        } else {
            // Swap the existing transform matrix values for the selected spacing's values
            var LmatrixData = left_eye_spacing.substring(
                left_eye_spacing.indexOf("(") + 1,
                left_eye_spacing.indexOf(")")
            )
            // The text inside the first parentheses of the existing tag is replaced by the text
            // inside the parentheses of the selected spacing.
            var left_eye_path = "<path id=\"left_eyebrow\" " + split[1].replace(
                split[1].substring(
                    split[1].indexOf("(") + 1,
                    split[1].indexOf(")")
                ).toRegex(), LmatrixData
            )
            lefteyebrow_path = left_eye_path


            var RmatrixData = right_eye_spacing.substring(
                right_eye_spacing.indexOf("(") + 1,
                right_eye_spacing.indexOf(")")
            )
            var right_eye_path = "<path id=\"right_eyebrow\" " + split1[1].replace(
                split1[1].substring(
                    split1[1].indexOf("(") + 1,
                    split1[1].indexOf(")")
                ).toRegex(), RmatrixData
            )
            righteyebrow_path = right_eye_path
        }

    }

    /**
     * This follows the same steps as setEyeBrowDistance, but works on the lefteye and righteye
     * group tags instead of the eyebrow paths.
     */
    private fun setEyeDistance(selectedEyeDistance: Int) {
        var left_eye_spacing = ""
        var right_eye_spacing = ""
        when (selectedEyeDistance) {
            1 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing1
                right_eye_spacing = GirlBaseFragment.right_eye_spacing1
            }
            2 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing2
                right_eye_spacing = GirlBaseFragment.right_eye_spacing2
            }
            3 -> {
                left_eye_spacing = GirlBaseFragment.left_eye_spacing3
                right_eye_spacing = GirlBaseFragment.right_eye_spacing3
            }
            else -> {
                left_eye_spacing = ""
                right_eye_spacing = ""
            }
        }

        // Each eye path must contain its group marker, or split[1] does not exist.
        val split = lefteye_path.split("<g id=\"lefteye\" ".trim()).toTypedArray()
        val split1 = righteye_path.split("<g id=\"righteye\" ".trim()).toTypedArray()

        if (split[1].trim().startsWith("transform").not() && split1[1].trim()
                .startsWith("transform").not()
        ) {
            lefteye_path = "<g id=\"lefteye\" $left_eye_spacing" + split[1]
            righteye_path = "<g id=\"righteye\" $right_eye_spacing" + split1[1]
        } else {
            // Swap the existing transform matrix values for the selected spacing's values
            var LmatrixData = left_eye_spacing.substring(
                left_eye_spacing.indexOf("(") + 1,
                left_eye_spacing.indexOf(")")
            )
            var left_eye_path = "<g id=\"lefteye\" " + split[1].replace(
                split[1].substring(
                    split[1].indexOf("(") + 1,
                    split[1].indexOf(")")
                ).toRegex(), LmatrixData
            )
            lefteye_path = left_eye_path


            var RmatrixData = right_eye_spacing.substring(
                right_eye_spacing.indexOf("(") + 1,
                right_eye_spacing.indexOf(")")
            )
            var right_eye_path = "<g id=\"righteye\" " + split1[1].replace(
                split1[1].substring(
                    split1[1].indexOf("(") + 1,
                    split1[1].indexOf(")")
                ).toRegex(), RmatrixData
            )
            righteye_path = right_eye_path
        }

    }
}
