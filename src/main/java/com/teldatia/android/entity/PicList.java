package com.teldatia.android.entity;

/**
 * Class name：PicList
 */
public class PicList {
}
