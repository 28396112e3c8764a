/*
 * Serializable model of one video's detail: text metadata, score, views, actors, image lists,
 * source weights, per-source part maps and a link to another VideoDetail. Fields are private
 * behind getters and setters. Only getViews, getScore and isVip add logic, supplying defaults for
 * null values. Serializing an instance writes every non-transient field, so the actors, sources,
 * weights, maps and lastVideoDetail go with it, and their types must be serializable as well.
 */
package com.quanolio.video.entity;

import com.quanolio.video.entity.index.ActorInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频详情对象
 */
public class VideoDetail implements Serializable {
	/**
	 * A fixed version id keeps older serialized data compatible. Changing it makes those objects
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 5023806371637387620L;
	
	private String id;
	private String name;
	private String starring;
	private int trailer;
	private String video_type;
	private String title;
	private String director;
	private String intro;
	private String update_number;
	private String release_time;
	private String area;
	private List<String> years;
	private List<String> rimage;

	private int video_cate_id;
	/**
	 * Boxed so that a missing score can stay null; getScore turns that into 0.0.
	 */
	private Double score;

	private int number = 0;// 对应更新多少集
	private List<ActorInfo> actors;

	private String image;
	private String thumb;
	private String section;
	private String duration;
	private String views;

	private String source;

	private String videotypes;

	private String provinces;

	/**
	 * Video type codes. VideoLongBean declares the same values, so changing one set without the
	 * other makes them disagree.
	 */
	public static final int VIDEO_TELEPLAY = 2;
	public static final int VIDEO_MOVIE = 3;
	public static final int VIDEO_MOVIE_YUGAO = 311;
	public static final int VIDEO_CARTOON = 6;
	public static final int VIDEO_VARITY = 7;
	public static final int VIDEO_CHILDREN = 25;
	public static final int VIDEO_RECORD = 26;
	

	private SourcesBeanRelative sources;
	private int updateType;

	private List<SourceWeight> sourceWeights;

	public String getDuration() {
		return duration;
	}

	/**
	 * Raw source JSON kept as text; this class only stores it and never parses it.
	 */
	private String sourceJsonStr;

	public String getSourceJsonStr() {
		return sourceJsonStr;
	}

	public void setSourceJsonStr(String sourceJsonStr) {
		this.sourceJsonStr = sourceJsonStr;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public List<SourceWeight> getSourceWeights() {
		return sourceWeights;
	}

	public void setSourceWeights(List<SourceWeight> sourceWeights) {
		this.sourceWeights = sourceWeights;
	}

	/**
	 * A null value reads back as "1", so callers never get null. An empty string that was set
	 * explicitly is still returned unchanged.
	 */
	public String getViews() {
		if (views == null) {
			return "1";
		}
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * A score that was never set returns 0.0, so a caller that unboxes the result does not hit a
	 * NullPointerException.
	 */
	public Double getScore() {
		if (score == null) {
			return 0.0;
		}
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getVideo_type() {
		return video_type;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelease_time() {
		return release_time;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setRelease_time(String releaseTime) {
		this.release_time = releaseTime;
	}

	public String getStarring() {
		return starring;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public int getTrailer() {
		return trailer;
	}

	public void setTrailer(int trailer) {
		this.trailer = trailer;
	}

	/**
	 * Both maps are keyed by SourceWeight, so lookups depend on how that type defines equals and
	 * hashCode.
	 */
	private Map<SourceWeight, List<VideoPart>> sourcePartMap;
	private Map<SourceWeight, VarityInfo> varityMap;
	public Map<SourceWeight, List<VideoPart>> getSourcePartMap() {
		return sourcePartMap;
	}

	/**
	 * The literal is compared first, so a null vip gives false rather than an exception. Any value
	 * other than exactly "1" is false, and the boxed result is never null.
	 */
	public Boolean isVip() {
		return "1".equals(vip);
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setSourcePartMap(Map<SourceWeight, List<VideoPart>> sourcePartMap) {
		this.sourcePartMap = sourcePartMap;
	}

	private String latest_title;
	private String latest_section;
	private String vip;

	public String getLatest_title() {
		return latest_title;
	}

	public void setLatest_title(String latest_title) {
		this.latest_title = latest_title;
	}

	public String getLatest_section() {
		return latest_section;
	}

	public void setLatest_section(String latest_section) {
		this.latest_section = latest_section;
	}

	public int getVideo_cate_id() {
		return video_cate_id;
	}

	public void setVideo_cate_id(int video_cate_id) {
		this.video_cate_id = video_cate_id;
	}

	public List<String> getYears() {
		return years;
	}

	public void setYears(List<String> years) {
		this.years = years;
	}

	/**
	 * Returns the linked VideoDetail, which is null by default. It is serialized along with this
	 * object, so a chain of such links is written in full.
	 */
	public VideoDetail getLastVideoDetail() {
		return lastVideoDetail;
	}

	public void setLastVideoDetail(VideoDetail lastVideoDetail) {
		this.lastVideoDetail = lastVideoDetail;
	}

	private VideoDetail lastVideoDetail = null;

	// 短视频  长视频
	private String shortAndLong="0";

	
	/**
	 * Serializable pair of a source id and a play URL, kept in the sources field. Being static, it
	 * holds no reference to an outer VideoDetail.
	 */
	public static class SourcesBeanRelative implements Serializable {
		private int video_source_id;
		private String play_url;

		public int getVideo_source_id() {
			return video_source_id;
		}

		public void setVideo_source_id(int video_source_id) {
			this.video_source_id = video_source_id;
		}

		public String getPlay_url() {
			return play_url;
		}
		public void setPlay_url(String play_url) {
			this.play_url = play_url;
		}

	}

	public void setShortAndLong(String shortAndLong) {
		this.shortAndLong = shortAndLong;
	}
	public String getShortAndLong() {
		return shortAndLong;
	}


	public SourcesBeanRelative getSources() {
		return sources;
	}

	public void setSources(SourcesBeanRelative sources) {
		this.sources = sources;
	}
	
	public String getWebUrl() {
		return webUrl;
	}
	
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	public int getUpdateType() {
		return updateType;
	}
	
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	private String webUrl;
	/**
	 * Starts at 0 until setmDataType is called.
	 */
	private int mDataType = 0;

	public int getmDataType() {
		return mDataType;
	}

	public void setmDataType(int mDataType) {
		this.mDataType = mDataType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public List<ActorInfo> getActors() {
		return actors;
	}

	public void setActors(List<ActorInfo> actors) {
		this.actors = actors;
	}

	public String getUpdate_number() {
		return update_number;
	}

	public void setUpdate_number(String update_number) {
		this.update_number = update_number;
	}

	public String getVideotypes() {
		return videotypes;
	}

	public void setVideotypes(String videotypes) {
		this.videotypes = videotypes;
	}

	private String webplay;
	private int webtype;
	private Object source_maxnum;

	/**
	 * Typed Object, so callers must check the runtime type before using the value.
	 */
	public Object getSource_maxnum() {
		return source_maxnum;
	}

	public void setSource_maxnum(Object source_maxnum) {
		this.source_maxnum = source_maxnum;
	}

	public List<String> getRimage() {
		return rimage;
	}

	public void setRimage(List<String> rimage) {
		this.rimage = rimage;
	}

	/**
	 * False unless setCan_download(true) is called.
	 */
	private boolean can_download;

	public String getWebplay() {
		return webplay;
	}

	public void setWebplay(String webplay) {
		this.webplay = webplay;
	}

	public int getWebtype() {
		return webtype;
	}

	public void setWebtype(int webtype) {
		this.webtype = webtype;
	}

	public boolean isCan_download() {
		return can_download;
	}

	public void setCan_download(boolean can_download) {
		this.can_download = can_download;
	}
	public Map<SourceWeight, VarityInfo> getVarityMap() {
		return varityMap;
	}

	public void setVarityMap(Map<SourceWeight, VarityInfo> varityMap) {
		this.varityMap = varityMap;
	}
}
