/*
 * Groups the live channels, their programs and user links for one area. It also orders areas by
 * the play date of their first program. Only the no-argument constructor creates all three lists.
 * Clone copies the object but shares the same list instances with the original.
 */
package com.quanolio.video.entity;

import com.quanolio.video.common.StringUtils;
import com.quanolio.video.common.TimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaLive implements Serializable,Comparable<AreaLive>,Cloneable{
	private static final long serialVersionUID = -6260860256082568179L;
	// 按分组
	private List<Program> programsList;
	private String id;
	private String name;
	private List<Channel> channelList;//所有频道含本地化设置
	private List<UserLink> userlinkList;

	/**
	 * Shallow copy: the clone and the original share the same programsList, channelList and
	 * userlinkList objects, so adding to a list through one shows through the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		AreaLive o=null;
		try{
			o=(AreaLive)super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return o;
	}

	public List<UserLink> getUserlinkList() {
		return userlinkList;
	}



	public void setUserlinkList(List<UserLink> userlinkList) {
		this.userlinkList = userlinkList;
	}



	/**
	 * Starts with three empty lists, so getters return non-null values until a setter replaces
	 * them.
	 */
	public AreaLive() {
		setChannelList(new ArrayList<Channel>());
		setProgramsList(new ArrayList<Program>());
		setUserlinkList(new ArrayList<UserLink>());
	}
	
	/**
	 * Leaves programsList and userlinkList null, so setProgramsList must be called before
	 * compareTo is used on this instance.
	 */
	public AreaLive(List<Channel> channelList) {
		this.channelList = channelList;
	}
	
	public List<Program> getProgramsList() {
		return programsList;
	}

	public void setProgramsList(List<Program> programsList) {
		this.programsList = programsList;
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

	public List<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}

	@Override
	public int compareTo(AreaLive another) {
		// Both areas need at least one program, because only element 0 is read for the comparison.
		String beginTime0 = getProgramsList().get(0).getPlay_date();
		String beginTime1 = another.getProgramsList().get(0).getPlay_date();
		if(!StringUtils.isEmpty(beginTime0) && !StringUtils.isEmpty(beginTime1))
		{
			// Dates are parsed by TimeFormat.getDate and compared as Date objects. If either
			// string is empty, the two areas count as equal (0) and keep their relative order in a
			// stable sort.
			int compareTo = TimeFormat.getDate(beginTime0).compareTo(TimeFormat.getDate(beginTime1));
			return compareTo;
		}
		else
			return 0;
	}

}
