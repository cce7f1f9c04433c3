/*
 * Declares an empty interface with no members.
 */
package com.netease.lbsservices.teacher.helper.present;

public interface back {
}
