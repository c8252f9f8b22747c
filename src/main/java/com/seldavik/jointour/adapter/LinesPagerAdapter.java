package com.seldavik.jointour.adapter;

/**
 * Picture pager of the hotel detail screen. It only declares a field of this type and never builds
 * it, so it holds nothing.
 */
public class LinesPagerAdapter {
}
