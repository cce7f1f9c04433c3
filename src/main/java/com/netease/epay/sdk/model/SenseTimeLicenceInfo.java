/*
 * Wraps a nested face-detection licence record and exposes its download URL and MD5, returning
 * empty strings instead of failing when the record is absent.
 */
package com.netease.epay.sdk.model;

public class SenseTimeLicenceInfo {

    private Info faceDetectLicenceInfo;

    public String getLicenceDownloadUrl(){
        if(faceDetectLicenceInfo!=null){
            // Can still return null when the record exists but its URL field is unset.
            return faceDetectLicenceInfo.licenceDownloadUrl;
        }
        return "";
    }

    public String getLicenceMd5(){
        if(faceDetectLicenceInfo!=null){
            return faceDetectLicenceInfo.licenceMd5;
        }
        return "";
    }

    private static class Info {
        public String licenceDownloadUrl;
        public String licenceMd5;
    }

}
