// Stand-in for Tencent COS's com.tencent.cos.xml.CosXmlService (the COS SDK is not served by Maven
// Central; the cloud can't be reached). Storage is kept on this device: bucket B is the directory
// <app files dir>/cos/B, and object K in it the file under that directory at path K; an object's URL
// is its file:// URL. Each request first takes credentials from the provider, as the cloud needs
// them; without valid ones it fails with a client exception.
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.service.GetServiceRequest;
import com.tencent.cos.xml.model.service.GetServiceResult;
import com.tencent.cos.xml.model.tag.ListAllMyBuckets;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CosXmlService {

    private final File root;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cos-service");
        thread.setDaemon(true);
        return thread;
    });

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Lists the bucket directories, on a worker thread. */
    public void getServiceAsync(GetServiceRequest request, CosXmlResultListener listener) {
        executor.execute(() -> {
            try {
                checkCredentials();
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            GetServiceResult result = new GetServiceResult();
            result.listAllMyBuckets = new ListAllMyBuckets();
            File[] dirs = root.listFiles(File::isDirectory);
            if (dirs != null) {
                for (File dir : dirs) {
                    ListAllMyBuckets.Bucket bucket = new ListAllMyBuckets.Bucket();
                    bucket.name = dir.getName();
                    bucket.location = config.getRegion();
                    bucket.createDate = format.format(new Date(dir.lastModified()));
                    result.listAllMyBuckets.buckets.add(bucket);
                }
            }
            listener.onSuccess(request, result);
        });
    }

    /** Ends the worker thread; requests already queued still run. */
    public void release() {
        executor.shutdown();
    }

    /** Throws unless the provider gives valid credentials. */
    public void checkCredentials() throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (Exception e) {
            throw new CosXmlClientException("credentials unavailable: " + e.getMessage(), e);
        }
    }

    /** Where object cosPath of bucket is stored. */
    public File objectFile(String bucket, String cosPath) {
        return new File(new File(root, bucket), cosPath);
    }

    public String objectUrl(File objectFile) {
        return Uri.fromFile(objectFile).toString();
    }
}
