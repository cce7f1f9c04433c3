/*
 * Holds a login result decoded from a comma-separated key=value string, as NetEngine.cb_login
 * receives it, and renders it back for logging. Keys not present in the string leave their fields
 * at Java defaults: 0, null or false.
 */
package com.netease.nrtc.net;

import com.netease.nrtc.base.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class auth_result {

	public int code;
	public String audioFileName;
	public String videoFileName;
	public String filePath;
	public boolean audioQualityLegal;
	
	public auth_result() {
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("code:").append(code).append(",");
		builder.append("audio:").append(audioFileName).append(",");
		builder.append("video:").append(videoFileName).append(",");
		builder.append("audioQualityLegal:").append(audioQualityLegal).append(".");
		return builder.toString();
	}
	
	// code=200,audioFileName=xxx,videoFileName=xxx,filePath=xxx
	public static auth_result unflatten(String data) {
		if (StringUtil.isEmpty((CharSequence) data)) {
        	return null;
        } else {
        	// For example, "code=200,filePath=p,x" gives map entries code→"200", filePath→"p" and
        	// x→" ". A slice with two '=' such as "a=b=c" splits into three parts and is dropped.
        	String[] slices = data.split(",");
            Map<String, String> map = new HashMap<>();
            for (String slice : slices) {
                if (StringUtil.isNotEmpty(slice)) {
                    String[] arrays = slice.split("=");
                    if (arrays.length == 2) {
                        map.put(arrays[0], arrays[1]);
                    } else if (arrays.length == 1) {
                        map.put(arrays[0], " ");
                    }
                }
            }

            // Input made only of empty or multi-'=' slices leaves the map empty, and that yields
            // null rather than an empty result.
            if (map.size() > 0) {
            	auth_result result = new auth_result();
            	if (map.containsKey("code")) {
					// Integer.parseInt throws NumberFormatException if the value is not an
					// integer, including the " " stored for a bare "code" slice, so the exception
					// reaches the caller.
					result.code = Integer.parseInt(map.get("code"));
				}
            	if (map.containsKey("audioFileName")) {
					result.audioFileName = map.get("audioFileName");
				}
            	if (map.containsKey("videoFileName")) {
					result.videoFileName = map.get("videoFileName");
				}
            	if (map.containsKey("filePath")) {
					result.filePath = map.get("filePath");
				}
				if (map.containsKey("audioQualityLegal")) {
					// Boolean.parseBoolean yields true only for "true" in any letter case, and
					// anything else gives false.
					result.audioQualityLegal = Boolean.parseBoolean(map.get("audioQualityLegal"));
				}

                return result;
            } else {
                return null;
            }
        }
	}
}
