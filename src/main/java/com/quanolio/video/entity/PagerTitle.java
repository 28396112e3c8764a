/*
 * Carries one ViewPager tab's id, name, short/long flag and count. It also provides a lookup from
 * a tab id to its title across a list.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

//动态生成ViewPager标题所用到的实体类
public class PagerTitle implements Serializable{

	private static final long serialVersionUID = -7014104691923802474L;
	public String id;
	public String name;
	public int is_short;//all接口中，1短视频，0长视频；视屏文件接口中，0是短视频，1是长视频

	public String num;//频道数量
	
	public int getIs_short() {
		return is_short;
	}
	public void setIs_short(int is_short) {
		this.is_short = is_short;
	}
	/**
	 * getTitle and setTitle read and write the name field.
	 */
	public String getTitle() {
		return name;
	}
	public void setTitle(String title) {
		name = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	//根据传递的 id 获取标题value
	public static String getTitleValue(List<PagerTitle> pageTitleList,String pageTitleId )
	{
		// Stays "" when no element matches, so callers get an empty string rather than null.
		String title ="";
		for(PagerTitle pt: pageTitleList)
		{
			// Calls equals on each element's id, so an element with a null id throws
			// NullPointerException, while a null pageTitleId simply matches nothing. The first
			// matching element wins.
			if(pt.getId().equals(pageTitleId))
			{
				title= pt.getTitle();
				break;
			}
		}
		return title;
	}
}
