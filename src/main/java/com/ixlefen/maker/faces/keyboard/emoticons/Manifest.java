/*
 * Holds one permission name string, nested in a permission class.
 */
package com.ixlefen.maker.faces.keyboard.emoticons;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixlefen.maker.faces.keyboard.emoticons.permission.C2D_MESSAGE";
    }
}
