// Stands in for the GPU under Robolectric: libGDX's AndroidGraphics asks EGL natives whether
// OpenGL ES 2.0 is there, which Robolectric lacks, so this shadow answers yes.
package com.evnelin.split;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of com.badlogic.gdx.backends.android.AndroidGraphics; needs that package in
 * the test's instrumentedPackages.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
