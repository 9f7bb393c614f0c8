/*
 * Loads objects from an S3-compatible store as input streams, each request running on its own new
 * thread and reporting through a Task2. The client is set up once in the constructor with the
 * given credentials, the endpoint from AppConfig and path-style bucket addressing.
 */
package com.welvazo.generalremotelib.s3storage;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.valderen.util.Log2;
import com.welvazo.generalremotelib.AppConfig;
import com.valderen.task.Task2;
import com.valderen.android.request.Loader;

import java.io.InputStream;

public class S3StreamLoader implements Loader<InputStream>{
    private AmazonS3 s3Client;
    private String bucket;

    public S3StreamLoader(AWSCredentialsProvider credProvider, String bucket) {
        this.bucket = bucket;
        this.s3Client = new AmazonS3Client(credProvider);
        // The storage's address is a setting, and buckets are addressed by path.
        s3Client.setEndpoint(AppConfig.getInstance().getStorageEndpoint());
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    @Override
    public Task2<InputStream> load(final String key) {
        final Task2.Completer<InputStream> completer = Task2.create();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log2.debug("Downloading: " + key + " in bucket " + bucket);
                try {
                    // The stream stays tied to the open response, so whoever receives it from the
                    // task has to read and close it.
                    S3ObjectInputStream stream = s3Client.getObject(bucket, key).getObjectContent();
                    completer.complete(stream);
                } catch (Exception e) {
                    // Any failure, such as a missing object or a network error, fails the task
                    // instead of escaping the thread.
                    completer.fail(e);
                }
            }
        }).start();
        return completer.task;
    }
}
