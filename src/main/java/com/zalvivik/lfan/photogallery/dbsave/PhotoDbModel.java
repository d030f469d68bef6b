/*
 * Maps one row of the photos_info table for the afinal ORM: a string id as the primary key plus
 * one string of picture URLs.
 */
package com.zalvivik.lfan.photogallery.dbsave;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 数据库表结构PhotoDbModel
 * 
 */
@Table(name = "photos_info")
public class PhotoDbModel {
	@Id(column = "id")
	String id;
	String picurls;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicurls() {
		return picurls;
	}

	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}
}
