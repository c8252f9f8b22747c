package com.velnovex.utils;

/**
 * Only constructed; TripstravelActivity does its own downloading.
 */
public class HttpDownloader {
}
