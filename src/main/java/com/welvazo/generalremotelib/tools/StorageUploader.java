/*
 * Uploads a file to the primary storage bucket through the AWS transfer utility, using the access
 * key pair and endpoint from AppConfig. Progress percentages and failures are forwarded to an
 * UploadProgressListener. The call returns once the transfer is queued, and results arrive later
 * through the listener.
 */
package com.welvazo.generalremotelib.tools;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.welvazo.generalremotelib.AppConfig;

import java.io.File;

public class StorageUploader {
    /**
     * Every upload key is this prefix followed by the session id.
     */
    private static String UPLOAD_PREFIX = "user_uploads/";

    /**
     * The same session id overwrites the same object key. Progress and a failed upload are
     * reported; other state changes are ignored.
     */
    public static void uploadFile(String sessionId, File file, final UploadProgressListener listener, Context context) {
        StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return AppConfig.getInstance().getAwsAccessKey();
            }

            @Override
            public String getAWSSecretKey() {
                return AppConfig.getInstance().getAwsSecretKey();
            }
        });
        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);
        // Points the client at the endpoint from AppConfig rather than at the SDK default.
        s3.setEndpoint(AppConfig.getInstance().getStorageEndpoint());
        TransferUtility transferUtility = new TransferUtility(s3, context);

        String bucket;
        bucket = AppConfig.getInstance().getPrimaryBucket();
        DebugLog.log("bucket: " + bucket);

        TransferObserver observer = transferUtility
                .upload(bucket, UPLOAD_PREFIX + sessionId, file);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Truncates toward zero: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99; 0
                // of 0 gives NaN, which casts to 0.
                int progressPercentage = (int) (((double) bytesCurrent / (double) bytesTotal) * 100);
                listener.onProgress(progressPercentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                // Only onFailed is called; the exception itself is not passed on.
                listener.onFailed();
            }
        });
    }

    public interface UploadProgressListener {
        void onProgress(int progress);
        void onFailed();
    }
}
