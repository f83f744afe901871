/*
 * Wraps one list of IndexImages, stored and returned by reference and null until set.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * Class name：MainJdImage
 * Describes：主界面区域推荐对象
 */
public class MainJdImage{
 private List<IndexImages> IndexImages;

public void setIndexImages(List<IndexImages> IndexImages){
	this.IndexImages=IndexImages;
}

public List<IndexImages> getIndexImages(){
	return this.IndexImages;
}
}
