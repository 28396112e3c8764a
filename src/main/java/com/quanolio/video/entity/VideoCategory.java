/*
 * Serializable category entry holding an id, a name, a cate_type, an image list and two int
 * fields, categoryThumb and classifyRes. Its fields are private and are read and written only
 * through getters and setters. The fixed serialVersionUID keeps earlier serialized instances
 * readable after compatible field changes.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

public class VideoCategory implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int cate_type;
	private List<String> rimage;
	private int categoryThumb;
	private int classifyRes;
	
	/**
	 * Leaves classifyRes and cate_type at 0 and rimage at null; use the four-argument form when
	 * classifyRes matters.
	 */
	public VideoCategory(String id,String name,int categoryThumb){
		this.id=id;
		this.name=name;
		this.categoryThumb=categoryThumb;
	}
	
	public VideoCategory(String id,String name,int categoryThumb,int classifyRes){
		this.id=id;
		this.name=name;
		this.categoryThumb=categoryThumb;
		this.classifyRes=classifyRes;
	}
	
	/**
	 * Every field keeps its default (null strings and list, zero ints) until setters fill it.
	 */
	public VideoCategory() {
	}
	
	public int getClassifyRes() {
		return classifyRes;
	}
	public void setClassifyRes(int classifyRes) {
		this.classifyRes = classifyRes;
	}
	public int getCategoryThumb() {
		return categoryThumb;
	}
	public void setCategoryThumb(int categoryThumb) {
		this.categoryThumb = categoryThumb;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getCate_type() {
		return cate_type;
	}

	public void setCate_type(int cate_type) {
		this.cate_type = cate_type;
	}

	public List<String> getRimage() {
		return rimage;
	}

	public void setRimage(List<String> rimage) {
		this.rimage = rimage;
	}
}
