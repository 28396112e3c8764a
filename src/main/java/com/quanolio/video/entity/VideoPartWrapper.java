/*
 * Groups a video's parts into five separately set lists: highlights, trailers, urls, vips and
 * lastUrls. Only vips and trailers have size helpers, and these count a null list as zero so
 * callers need no null check.
 */
package com.quanolio.video.entity;

import java.util.List;

public class VideoPartWrapper {
	private List<VideoPart> highlights;
	private List<VideoPart> trailers;
	private List<VideoPart> urls;
	private List<VideoPart> vips;
	private List<VideoPart> lastUrls;
	
	public List<VideoPart> getUrls() {
		return urls;
	}
	public void setUrls(List<VideoPart> urls) {
		this.urls = urls;
	}
	public List<VideoPart> getVips() {
		return vips;
	}
	public void setVips(List<VideoPart> vips) {
		this.vips = vips;
	}
	/**
	 * For example, vips never set gives 0 and a list of three gives 3. The other getters can still
	 * return null.
	 */
	public int getVipSize(){
		return vips==null?0:vips.size();
	}
	public int getTrailerSize(){
		return trailers==null?0:trailers.size();
	}
	public List<VideoPart> getTrailers() {
		return trailers;
	}
	public void setTrailers(List<VideoPart> trailers) {
		this.trailers = trailers;
	}
	public List<VideoPart> getHighlights() {
		return highlights;
	}
	public void setHighlights(List<VideoPart> highlights) {
		this.highlights = highlights;
	}

	public List<VideoPart> getLastUrls() {
		return lastUrls;
	}

	public void setLastUrls(List<VideoPart> lastUrls) {
		this.lastUrls = lastUrls;
	}
}
