package com.netease.lbsservices.teacher.common.base.service;

/**
 * The app's location service (over the map SDK's locating), kept by RunTimeDataManager. Its
 * members come with the start (#5) and the home screen that use them.
 */
public class LocationService {
}
