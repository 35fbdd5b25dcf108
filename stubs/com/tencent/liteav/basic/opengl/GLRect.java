// Stand-in for the LiteAV SDK's com.tencent.liteav.basic.opengl.GLRect (not served by Maven Central):
// a rectangle in GL viewport coordinates.
package com.tencent.liteav.basic.opengl;

public class GLRect {

    public int x;
    public int y;
    public int width;
    public int height;
}
