// Stand-in for the LiteAV SDK's com.tencent.liteav.basic.opengl.GLFilter (not served by Maven
// Central; a step of its native GL video pipeline). There is no pipeline here: a filter draws
// nothing of its own and hands its input texture on.
package com.tencent.liteav.basic.opengl;

public class GLFilter {

    protected int outputWidth;
    protected int outputHeight;

    /** Returns the texture the next step reads: here the input texture itself. */
    public int drawTexture(int textureId) {
        return textureId;
    }
}
