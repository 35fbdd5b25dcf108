// Stand-in for zxinglibrary's com.yzq.zxinglibrary.decode.DecodeImgCallback (not served by Maven
// Central): the outcome of decoding a code from an image file.
package com.yzq.zxinglibrary.decode;

import com.google.zxing.Result;

public interface DecodeImgCallback {

    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
