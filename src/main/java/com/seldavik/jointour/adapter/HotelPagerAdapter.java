package com.seldavik.jointour.adapter;

/**
 * Picture pager of the ticket, line and car detail screens. They only declare a field of this type
 * and never build it, so it holds nothing.
 */
public class HotelPagerAdapter {
}
