package com.ixlefen.maker.faces.keyboard.emoticons.activity

import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppPurchaseHelper
import com.facebook.ads.RewardedVideoAdListener

class BitmojiBoyMakerActivity : BoyBaseActivity(), RewardedVideoAdListener,
    InAppPurchaseHelper.OnPurchased {

    // Rebuilds the left and right eyebrow paths with the spacing chosen by the user.
    private fun setEyeBrowDistance(selectedPosition: Int) {

        // Only positions 1 to 3 assign a spacing; any other value leaves both strings empty.
        var lefteyebrow = ""
        var righteyebrow = ""

        when (selectedPosition) {
            1 -> {
                // Eyebrows reuse the eye spacing constants, so they get the same transform as the
                // eyes at the same position.
                lefteyebrow = BaseFragment.left_eye_spacing1
                righteyebrow = BaseFragment.right_eye_spacing1
            }
            2 -> {
                lefteyebrow = BaseFragment.left_eye_spacing2
                righteyebrow = BaseFragment.right_eye_spacing2
            }
            3 -> {
                lefteyebrow = BaseFragment.left_eye_spacing3
                righteyebrow = BaseFragment.right_eye_spacing3
            }
        }
        // The marker is matched without its trailing space. Index 1 is the text after the first
        // marker, so the path must contain it, and any text before the marker is dropped.
        var splitPathleft =
            lefteyebrow_path.split(*arrayOf("<path id=\"left_eyebrow\" ".trim { it <= ' ' }))
        var splitPathright =
            righteyebrow_path.split(*arrayOf("<path id=\"right_eyebrow\" ".trim { it <= ' ' }))

        // An existing transform has its arguments replaced; otherwise the transform is prepended.
        if (splitPathleft[1].trim { it <= ' ' }.startsWith("transform") || splitPathright[1].trim { it <= ' ' }.startsWith(
                "transform"
            )
        ) {

            // Takes the text between the first "(" and the first ")", e.g. "4,0" from
            // translate(4,0).
            var subleft: String =
                lefteyebrow.substring(lefteyebrow.indexOf("(") + 1, lefteyebrow.indexOf(")"))
            var subLeft1: String =
                splitPathleft[1].substring(
                    splitPathleft[1].indexOf("(") + 1,
                    splitPathleft[1].indexOf(")")
                )
            // The old arguments are used as a regex, so every match in the remainder is replaced,
            // not only the one inside the transform.
            lefteyebrow_path =
                "<path id=\"left_eyebrow\" " + splitPathleft[1].replace(subLeft1.toRegex(), subleft)


            var subright: String =
                righteyebrow.substring(righteyebrow.indexOf("(") + 1, righteyebrow.indexOf(")"))
            var subright1: String =
                splitPathright[1].substring(
                    splitPathright[1].indexOf("(") + 1,
                    splitPathright[1].indexOf(")")
                )
            righteyebrow_path =
                "<path id=\"right_eyebrow\" " + splitPathright[1].replace(
                    subright1.toRegex(),
                    subright
                )
        } else {
            // The spacing text goes straight after the id, ahead of the element's existing
            // attributes.
            lefteyebrow_path = "<path id=\"left_eyebrow\" " + lefteyebrow + splitPathleft[1]
            righteyebrow_path = "<path id=\"right_eyebrow\" " + righteyebrow + splitPathright[1]
        }
    }

    // Rebuilds the left and right eye groups with the spacing chosen by the user.
    private fun setEyeDistance(selectedPosition: Int) {

        var lefteye = ""
        var righteye = ""

        when (selectedPosition) {
            1 -> {
                lefteye = BaseFragment.left_eye_spacing1
                righteye = BaseFragment.right_eye_spacing1
            }
            2 -> {
                lefteye = BaseFragment.left_eye_spacing2
                righteye = BaseFragment.right_eye_spacing2
            }
            3 -> {
                lefteye = BaseFragment.left_eye_spacing3
                righteye = BaseFragment.right_eye_spacing3
            }
        }

        // The same marker split as for the eyebrows applies here, so each eye group must contain
        // its marker.
        var splitPathleft =
            lefteye_path.split(*arrayOf("<g id=\"lefteye\" ".trim { it <= ' ' }))
        var splitPathright =
            righteye_path.split(*arrayOf("<g id=\"righteye\" ".trim { it <= ' ' }))

        // An existing transform has its arguments replaced; otherwise the transform is prepended.
        if (splitPathleft[1].trim { it <= ' ' }.startsWith("transform") || splitPathright[1].trim { it <= ' ' }.startsWith(
                "transform"
            )
        ) {

            // The arguments are swapped the same way as for the eyebrows.
            var subleft: String = lefteye.substring(lefteye.indexOf("(") + 1, lefteye.indexOf(")"))
            var subLeft1: String =
                splitPathleft[1].substring(
                    splitPathleft[1].indexOf("(") + 1,
                    splitPathleft[1].indexOf(")")
                )
            lefteye_path =
                "<g id=\"lefteye\" " + splitPathleft[1].replace(subLeft1.toRegex(), subleft)


            var subright: String =
                righteye.substring(righteye.indexOf("(") + 1, righteye.indexOf(")"))
            var subright1: String =
                splitPathright[1].substring(
                    splitPathright[1].indexOf("(") + 1,
                    splitPathright[1].indexOf(")")
                )
            righteye_path =
                "<g id=\"righteye\" " + splitPathright[1].replace(subright1.toRegex(), subright)
        } else {
            lefteye_path = "<g id=\"lefteye\" " + lefteye + splitPathleft[1]
            righteye_path = "<g id=\"righteye\" " + righteye + splitPathright[1]
        }


    }


}
