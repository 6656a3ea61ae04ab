/*
 * Part of the OpenGL stand-in (see GLStandIn): Robolectric turns GLUtils.texImage2D into a no-op,
 * and the app recycles each bitmap right after uploading it. This shadow keeps a copy of each
 * uploaded bitmap for the texture bound at that moment. Registered in robolectric.properties.
 */
package com.privelio.standin;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {
    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        if (GLStandIn.current != null) {
            GLStandIn.current.upload(bitmap);
        }
    }
}
