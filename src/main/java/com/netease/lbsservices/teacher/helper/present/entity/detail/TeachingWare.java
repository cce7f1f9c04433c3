/*
 * Teaching ware resource: id, name, resourceId and resourceName, type, extension, sizes, page,
 * icon, and uploadStatus and transStatus strings.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

/**
 * @Description  课堂教学大纲
 */
public class TeachingWare {

          public String uploadStatus;
          /**
           * resourceSize and size are separate integers; neither is derived from the other in this
           * class.
           */
          public int resourceSize;
          public String resourceId;
          public String iconUrl;
          public int id;
          public String resourceName;
          public int page;
          public int resourceType;
          public String ext;
          public int size;
          public String name;
          public String transStatus;
}
