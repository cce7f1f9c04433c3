/*
 * Fields fastjson fills from the patch config reply in PatchDownLoader.
 */
package com.netease.lbsservices.teacher.common.tinker.wrap;

public class PathData {
    public String patchName;
    public String patchUrl;
    public boolean needFix;
    public int length;
    public String suffix;
}
