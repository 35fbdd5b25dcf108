// Stand-in for Tencent COS's com.tencent.cos.xml.transfer.COSXMLUploadTask (the COS SDK is not
// served by Maven Central): one upload, a copy of a local file into the CosXmlService's store. Its
// listener gets the object's file:// URL, or the failure, on the upload's worker thread (also when
// set after the upload ended). A cancelled upload tells nothing and leaves no object.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {

    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final CosXmlRequest request = new CosXmlRequest();
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException failure;
    private boolean cancelled;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        tell();
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    void run() {
        File target = service.objectFile(bucket, cosPath);
        try {
            service.checkCredentials();
            copy(new File(srcPath), target);
            COSXMLUploadTaskResult uploaded = new COSXMLUploadTaskResult();
            uploaded.accessUrl = service.objectUrl(target);
            synchronized (this) {
                result = uploaded;
            }
        } catch (CosXmlClientException e) {
            synchronized (this) {
                failure = e;
            }
        } catch (IOException e) {
            synchronized (this) {
                failure = new CosXmlClientException("upload of " + srcPath + " failed: " + e.getMessage(), e);
            }
        }
        synchronized (this) {
            if (cancelled) {
                target.delete();
            }
        }
        tell();
    }

    private void tell() {
        CosXmlResultListener to;
        CosXmlResult ok;
        CosXmlClientException failed;
        synchronized (this) {
            if (cancelled || listener == null || (result == null && failure == null)) {
                return;
            }
            to = listener;
            ok = result;
            failed = failure;
            result = null;
            failure = null;
        }
        if (ok != null) {
            to.onSuccess(request, ok);
        } else {
            to.onFail(request, failed, null);
        }
    }

    private static void copy(File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(target.getPath() + ".part");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot write " + target);
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }
}
