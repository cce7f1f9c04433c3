// Stand-in for the object-storage (NOS) upload SDK, which is not served: the members NosUploadTools calls.
package com.netease.cloud.nos.android.core;

/** Where an upload goes (bucket, object name), its content type and the upload token. */
public class WanNOSObject {
    String bucket;
    String object;
    String contentType;
    String token;

    public void setNosBucketName(String bucket) {
        this.bucket = bucket;
    }

    public void setNosObjectName(String object) {
        this.object = object;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUploadToken(String token) {
        this.token = token;
    }
}
