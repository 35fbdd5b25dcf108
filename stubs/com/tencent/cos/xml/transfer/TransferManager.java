// Stand-in for Tencent COS's com.tencent.cos.xml.transfer.TransferManager (the COS SDK is not served
// by Maven Central): starts uploads of local files into a CosXmlService's store.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {

    private final CosXmlService service;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cos-transfer");
        thread.setDaemon(true);
        return thread;
    });

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts copying srcPath to object cosPath of bucket (uploadId: resume id, unused here). */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        executor.execute(task::run);
        return task;
    }
}
