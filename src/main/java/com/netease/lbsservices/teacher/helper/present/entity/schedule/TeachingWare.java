/*
 * Teaching-ware file record holding its name, extension, icon, size and page count, upload and
 * transcoding status strings, and a resource id, type, name and size.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class  TeachingWare{
    public String uploadStatus;
    public String ext;
    public int id;
    public int size;
    public int page;
    public String transStatus;
    public String iconUrl;
    public String resourceId;
    public String name;
    public int resourceType;
    public String resourceName;
    public int resourceSize;
}
