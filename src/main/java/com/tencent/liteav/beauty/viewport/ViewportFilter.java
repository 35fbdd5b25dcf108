/*
 * Sets the GL viewport before handing texture drawing to the parent filter, so the draw lands in a
 * fixed rectangle of the output.
 */
package com.tencent.liteav.beauty.viewport;

import android.opengl.GLES20;

import com.tencent.liteav.basic.opengl.GLFilter;
import com.tencent.liteav.basic.opengl.GLRect;

public class ViewportFilter extends GLFilter {
    private GLRect viewport;

    @Override
    public int drawTexture(int textureId) {
        // The viewport is built once, on the first draw, from the output size at that moment; it
        // is never rebuilt, so later size changes do not resize it.
        if (viewport == null) {
            viewport = new GLRect();
            viewport.x = 0;
            viewport.y = 0;
            viewport.width = outputWidth;
            viewport.height = outputHeight;
        }
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        return super.drawTexture(textureId);
    }
}
