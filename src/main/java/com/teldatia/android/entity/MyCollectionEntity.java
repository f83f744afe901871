/*
 * Wraps the list of MyFavorites entries, keeping the caller's list reference as is; it is null
 * until setMyFavorites is called.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * Class name：MyCollectionEntity
 * Describes：我的收藏对象实体
 */
public class MyCollectionEntity {
	private List<MyFavorites> MyFavorites;

	public void setMyFavorites(List<MyFavorites> MyFavorites){
		this.MyFavorites=MyFavorites;
	}
		
	public List<MyFavorites> getMyFavorites(){
		return this.MyFavorites;
	}
}
