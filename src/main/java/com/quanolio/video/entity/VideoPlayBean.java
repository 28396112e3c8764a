/*
 * Holds one video's detail fields and works out which playback sources it has, how they rank, and
 * the update label shown for it. A source key in updateInfo or sourceIdFlagArray encodes a period
 * type and a source id as periodType * 1000 + sourceId, so the code recovers the source id with %
 * 1000. getSourceWeight merges each key's SourcePeriodInfo into one SourceWeight per source,
 * cloned from LogicUtil's list. It then sorts them twice, the second time with the
 * "priority_source_seq" preference first. The mini-app and official checks read shared state from
 * GlobApplication's source weight map, PreferenceManager and LogicUtil.
 */
package com.quanolio.video.entity;

import android.util.SparseArray;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.quanolio.video.activity.search.bean.MutiTypeEntity;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.Kits;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.Util;
import com.quanolio.video.entity.index.IndexVideoModel;
import com.quanolio.video.manager.PreferenceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static helpers take the video or just its source fields as arguments, so callers can also
 * apply them to IndexVideoModel items.
 */
public class VideoPlayBean extends MutiTypeEntity implements Serializable, Comparable<VideoPlayBean> {
    /**
     * Category ids compared against categoryId. Teleplay, cartoon and children count updates in
     * episodes, movies get no update label, and every other category counts in sections.
     */
    public static final int VIDEO_MOVIE_YUGAO = 311;// 预告片
    public static final int VIDEO_TELEPLAY = 2;// 电视剧
    public static final int VIDEO_MOVIE = 3;// 电影
    public static final int VIDEO_CARTOON = 6;// 动漫
    public static final int VIDEO_VARITY = 7;// 综艺
    public static final int VIDEO_RECORD = 26;// 纪录片
    public static final int VIDEO_CHILDREN = 25;// 少儿


    public int sourceId;
    public String timestamp;
    public String name;
    public String actor;
    public int flag;
    public int download;    // download 是否可下载
    public int webPlay;     // 网页播放源
    /**
     * Compared as a string with the computed episode count; when they are equal the label says the
     * series is complete.
     */
    public String seq;
    public String shield;
    public String alias;
    public String shortIntro;
    public String director;
    public String id;
    public String intro;
    public String sourceIdArray;
    public String image;
    public String releaseDate;
    public String areaId;
    /**
     * JSON object whose keys are encoded source keys and whose values carry "maxSeq" and "maxSec";
     * parsed by getMaxUpdateNum and by the isPPMiniApp(VideoPlayBean) fallback.
     */
    public String updateInfo;
    public String updateNum;
    public int categoryId;
    public String section;
    public String videoTypes;
    public List<String> imageList;
    /**
     * Comma-separated ids, optionally wrapped in square brackets. Each id taken % 1000 gives a
     * source id, and a non-numeric entry makes Integer.parseInt throw.
     */
    public String sourceIdFlagArray;
    public List<ActorsBean> actors;
    public Double score;
    public int follow;
    /**
     * Bit flags read by isTrailer (1), isVip (2), isTitbit (4) and isFeature (8).
     */
    public int trailer;
    public int views;
    public static SparseArray installAppSparseArray;
    public Map<String, SourcePeriodInfo> sourcePeriodInfoV2;
    public int maxSeq;
    public int maxSection;
    public int webType;
    /**
     * Indexed by videoPartUpdateInfo(int); when index >= 0 this list must be non-null and contain
     * that index.
     */
    public List<SourceWeight> sourceWeights;

    /**
     * A negative index makes the label use getMaxUpdateNum instead of one source's counts.
     */
    public String videoPartUpdateInfo() {
        return videoPartUpdateInfo(-1);
    }

    /**
     * 返回集数信息
     *
     * @param index 源列表下标，小于0时取最大更新数
     * @return 集数
     */
    public String videoPartUpdateInfo(int index) {
        //是电影
        if (categoryId == VIDEO_MOVIE) {
            return "";
        }
        //只有分卷是电视剧，动漫，少儿三种类型的时候可能出现全集
        String partSize = "";
        // For episode categories the count is the chosen source's partSize, or the maximum over
        // configured sources. Example: seq "40" and count "40" give "40集全", while count "32" gives
        // "更新至32集".
        if (categoryId == VIDEO_TELEPLAY || categoryId == VIDEO_CARTOON || categoryId == VIDEO_CHILDREN) {
            if (index >= 0) {
                partSize += sourceWeights.get(index).getPartSize();
            } else {
                partSize = getMaxUpdateNum();
            }
            if (!CollectionUtils.isEmpty(seq) && !CollectionUtils.isEmpty(partSize) && (seq.equals(partSize))) {
                return String.format("%s集全", seq);
            } else {
                return String.format("更新至%s集", partSize);
            }
        } else {
            // Other non-movie categories show a section number, taken from the source's latest
            // section or from the maximum over configured sources.
            String part = index >= 0 ? sourceWeights.get(index).getLastest_section() : getMaxUpdateNum();
            return String.format("更新至%s期", part);
        }
    }



    /**
     * Takes the largest maxSeq (episode categories) or maxSec (other categories) over updateInfo
     * keys whose source id is in the global weight map. Falls back to updateNum when updateInfo or
     * the map is null, and returns "" when no key contributes a positive value.
     */
    public String getMaxUpdateNum() {
        if (updateInfo == null) {
            return updateNum;
        }
        Map<String, SourceWeight> map = GlobApplication.getInstance().getSourceWeightMap();
        if (map == null) {
            return updateNum;
        }
        LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap) GsonUtils.fromJson(updateInfo, Object.class);
        int max = 0;
        Set<String> mapSet = map.keySet();
        Set<String> keySet = linkedTreeMap.keySet();
        for (String key : keySet) {
            // Only keys beginning with "1" or "2" are counted; for four-digit keys this means
            // period types 1 and 2.
            if (key.startsWith("1") || key.startsWith("2")) {
                if (mapSet.contains(String.valueOf(Integer.parseInt(key) % 1000))) {


                    //电视剧,动漫,少儿取最大集数,其余取最大期数
                    if (categoryId == VIDEO_TELEPLAY || categoryId == VIDEO_CARTOON || categoryId == VIDEO_CHILDREN) {
                        max = Math.max(max, JU.i(linkedTreeMap.get(key), "maxSeq"));
                    } else {
                        max = Math.max(max, JU.i(linkedTreeMap.get(key), "maxSec"));

                    }
                }
            }
        }

        return max > 0 ? String.valueOf(max) : "";
    }


    /**
     * True when the video lists the new official source and GlobApplication's weight map holds
     * that source.
     */
    public static boolean isPPOfficcal(IndexVideoModel videoPlayBean) {
        return checkSourceId(videoPlayBean.sourceIdFlagArray, SourceWeight.SOURCE_ID_PPTV_OFFICIAL_NEW);
    }

    public static boolean isPPOfficcal(VideoPlayBean videoPlayBean) {
        return checkSourceId(videoPlayBean.sourceIdFlagArray, SourceWeight.SOURCE_ID_PPTV_OFFICIAL_NEW);
    }

    /**
     * 判断是否有小程序源（90），并且它在源的优先级配置中排在最前
     */
    public static boolean isPPMiniApp(IndexVideoModel videoPlayBean) {
        // Goes through checkSourceId, so when no priority list is stored this returns false; the
        // VideoPlayBean overload instead falls back to ranking by getSourceWeight.
        return checkSourceId(videoPlayBean.sourceIdFlagArray, SourceWeight.SOURCE_ID_PP_MINI_APP);
    }


    /**
     * 按配置的源优先级比较两个源
     *
     * @return 未配置或无法区分时返回 null
     */
    public static Integer checkNetConfigPriority(Object array, SourceWeight a, SourceWeight b) {
        // Walks the configured id list until it meets either source; the one met first wins.
        // Example: list ["15","7"], a id 7, b id 15 gives bWeight 1, aWeight 0, and returns 1, so
        // b sorts first. If neither source is listed, or the value is not a non-empty list, it
        // returns null.
        if (array instanceof ArrayList && ObjectUtils.isNotEmpty(array)) {
            ArrayList<String> souceList = ((ArrayList) array);
            int aWeight = 0;
            int bWeight = 0;
            for (String id : souceList) {
                if (Util.parserInt(id) == a.getId()) {
                    aWeight = souceList.indexOf(id) + 1;
                } else if (Util.parserInt(id) == b.getId()) {
                    bWeight = souceList.indexOf(id) + 1;
                }
                if (aWeight != bWeight) {
                    return bWeight - aWeight;
                }
            }
        }
        return null;
    }


    /**
     * 使用sourceIdFlagArray 判断是否有该源
     *
     * @param flag              源的id
     */
    public static boolean checkSourceId(String sourceIdFlagArray, int flag) {
        boolean b = false;
        if (ObjectUtils.isEmpty(sourceIdFlagArray)) {
            return false;
        }
        // Entries are trimmed and stripped of brackets one at a time, because splitting on ","
        // leaves them attached to the first and last entries.
        String[] sourcesArray = sourceIdFlagArray.split(",");
        for (String sourceId : sourcesArray) {
            if (Integer.parseInt(sourceId.replace("[", "").replace("]", "").trim()) % 1000 == flag) {
                // For the mini-app source, the first configured priority id that the video also
                // has decides the answer. It is true only if that id is the mini-app and the
                // weight map holds it.
                if (SourceWeight.SOURCE_ID_PP_MINI_APP == flag) {
                    String array = PreferenceManager.getInstance().getString("priority_source_seq", "[]");
                    Object object = GsonUtils.fromJson(array, Object.class);
                    if (object instanceof ArrayList && ObjectUtils.isNotEmpty(object)) {
                        ArrayList<String> souceList = ((ArrayList) object);
                        for (String id : souceList) {
                            for (String sourceIds : sourcesArray) {
                                if (Util.parserInt(sourceIds.replace("[", "").replace("]", "").trim()) % 1000 == Util.parserInt(id)) {
                                    if (id.equals(String.valueOf(SourceWeight.SOURCE_ID_PP_MINI_APP))) {
                                        return GlobApplication.getInstance().getSourceWeightMap().get(String.valueOf(flag)) != null;
                                    } else {
                                        return false;
                                    }
                                }
                            }

                        }
                    } else {
                        // Without a non-empty stored priority list, the mini-app never counts as
                        // present here.
                        return false;
                    }
                }
                // Also reached for the mini-app when none of the configured ids appear among the
                // video's sources.
                return GlobApplication.getInstance().getSourceWeightMap().get(String.valueOf(flag)) != null;
            }
        }
        // Stays false when no listed source matches flag.
        return b;
    }

    /**
     * 判断是否有小程序源（90），并且它是优先的源
     */
    public static boolean isPPMiniApp(VideoPlayBean videoPlayBean) {
        boolean b = false;
        if (ObjectUtils.isEmpty(videoPlayBean.sourceIdFlagArray)) {
            return false;
        }
        // Brackets are stripped once from the whole string and the split also eats spaces around
        // commas, so the entries parse directly.
        String[] sourcesArray = videoPlayBean.sourceIdFlagArray.replace("[", "").replace("]", "").trim().split("\\s*,\\s*");
        for (String sourceId : sourcesArray) {
            if (Integer.parseInt(sourceId) % 1000 == SourceWeight.SOURCE_ID_PP_MINI_APP) {//检查是否包含当前源
                String array = PreferenceManager.getInstance().getString("priority_source_seq", "[]");
                Object object = GsonUtils.fromJson(array, Object.class);
                // With a stored priority list, the video's source that appears first in that list
                // decides, as in checkSourceId.
                if (object instanceof ArrayList && ObjectUtils.isNotEmpty(object)) {
                    ArrayList<String> souceList = ((ArrayList) object);
                    for (String id : souceList) {
                        for (String sourceIds : sourcesArray) {
                            if (Util.parserInt(sourceIds) % 1000 == Util.parserInt(id)) {
                                if (id.equals(String.valueOf(SourceWeight.SOURCE_ID_PP_MINI_APP))) {
                                    return GlobApplication.getInstance().getSourceWeightMap().get(String.valueOf(SourceWeight.SOURCE_ID_PP_MINI_APP)) != null;
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    // Without a priority list, rebuilds a SourcePeriodInfo map from updateInfo and
                    // ranks the sources with getSourceWeight. The highest-ranked source the video
                    // has decides.
                    LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap) GsonUtils.fromJson(videoPlayBean.updateInfo, Object.class);
                    if (linkedTreeMap == null) {
                        return false;
                    }
                    Map<String, SourcePeriodInfo> sourcePeriodInfoMap = new HashMap<>();
                    for (String key : linkedTreeMap.keySet()) {
                        SourcePeriodInfo info = new SourcePeriodInfo();
                        info.maxSeq = JU.i(linkedTreeMap.get(key), "maxSeq");
                        info.maxSection = JU.i2s(linkedTreeMap.get(key), "maxSec");
                        sourcePeriodInfoMap.put(key, info);
                    }
                    List<SourceWeight> sourceWeights = getSourceWeight(videoPlayBean.categoryId, sourcePeriodInfoMap, true);
                    if (ObjectUtils.isNotEmpty(sourceWeights)) {
                        for (SourceWeight sourceWeight : sourceWeights) {
                            for (String sourceIds : sourcesArray) {
                                if (sourceWeight.getId() == Integer.parseInt(sourceIds) % 1000) {
                                    return sourceWeight.getId() == SourceWeight.SOURCE_ID_PP_MINI_APP;
                                }
                            }
                        }
                    }

                    return false;
                }
            }
        }
        // Only reached when no source is the mini-app, or when the priority list names none of the
        // video's sources.
        return b;
    }

    /**
     * 是否有pp官方正版资源
     */
    public static boolean hasPPOfficial(Map<String, VideoPlayBean.SourcePeriodInfo> sourcePeriodInfoMap) {
        // The first key whose source id is the new official source decides. A null map or a
        // non-numeric key ends up in the catch and yields false.
        try {
            for (String key : sourcePeriodInfoMap.keySet()) {
                int sourceId = Integer.parseInt(key) % 1000;
                if (sourceId == SourceWeight.SOURCE_ID_PPTV_OFFICIAL_NEW) {
                    return GlobApplication.getInstance().getSourceWeightMap().get(String.valueOf(sourceId)) != null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each of these four tests one bit of trailer; any combination can be set at once.
     */
    public boolean isFeature() {
        return (trailer & 8) > 0;
    }

    public boolean isVip() {
        return (trailer & 2) > 0;
    }

    public boolean isTrailer() {
        return (trailer & 1) > 0;
    }

    public boolean isTitbit() {
        return (trailer & 4) > 0;
    }

    @Override
    public int compareTo(VideoPlayBean vrb) {
        // Orders newer releaseDate first by plain string comparison, which matches date order only
        // for fixed-width formats. A null date on either side counts as equal.
        if (vrb.releaseDate != null && this.releaseDate != null) {
            return vrb.releaseDate.compareTo(this.releaseDate);
        }
        return 0;
    }

    public class ActorsBean implements Serializable {
        public int id;
        public String image;
        public String name;
    }

    /**
     * Counts for one encoded source key; maxSection is a string that getSourceWeight parses with
     * Util.parserInt.
     */
    public static class SourcePeriodInfo implements Serializable {
        public String sourceId;
        public int maxSeq;
        public String maxSection;
        public String sectionStateMap;
        public int flag;
    }

    /**
     * Builds one SourceWeight per source id from the encoded keys, sets its partSize and latest
     * section from the period info, and returns them ranked. Returns null when LogicUtil has no
     * source list.
     */
    public static List<SourceWeight> getSourceWeight(int categoryId, Map<String, SourcePeriodInfo> sourcePeriodInfoMap, boolean videoWebPlay) {
        Map<Integer, SourceWeight> sourceWeightMap = new HashMap<>();
        List<SourceWeight> sourceWeightList = new ArrayList<>();
        Map<String, SourceWeight> sWeighMap = LogicUtil.INSTANCE.getSourceWeightList();
        if (Kits.Empty.checkMap(sWeighMap)) {
            return null;
        }
        try {
            for (String key : sourcePeriodInfoMap.keySet()) {
                // Example: key "1015" gives sourceId 15 and periodTypeId (1015 - 15) / 1000 = 1.
                int sourceId = Integer.parseInt(key) % 1000;
                // Skipped unless the client id came from the network.
                if (sourceId == SourceWeight.SOURCE_ID_PPTV_OFFICIAL && !LogicUtil.INSTANCE.isClientIdFromNet()) {//39源只在clientId来自网络时添加
                    continue;
                }
                int periodTypeId = (Integer.parseInt(key) - sourceId) / 1000;
                SourceWeight sourceWeight;
                if (sourceWeightMap.containsKey(sourceId)) {
                    // A source seen again under another period type is merged into the existing
                    // weight, unless this entry's flag is above 2.
                    if (sourcePeriodInfoMap.get(key).flag > 2) {
                        continue;
                    }
                    sourceWeight = sourceWeightMap.get(sourceId);
                } else {
                    SourceWeight newSourceWeight = sWeighMap.get(String.valueOf(sourceId));
                    if (newSourceWeight == null) {
                        continue;
                    }
                    // Works on a copy, so the setters below change this video's weight and not the
                    // entry in LogicUtil's shared map.
                    sourceWeight = (SourceWeight) newSourceWeight.clone();
                }
                if (sourceWeight.videoTypeMap == null) {
                    sourceWeight.videoTypeMap = new HashMap<Integer, SourcePeriodInfo>();
                }
                sourceWeight.videoTypeMap.put(periodTypeId, sourcePeriodInfoMap.get(key));
                // Once a weight's flag is 2 it is kept; otherwise the latest merged entry's flag
                // wins.
                if (sourceWeight.getFlag() != 2) {  //flag为2时保持不变
                    sourceWeight.setFlag(sourcePeriodInfoMap.get(key).flag);
                }

                // Period type 1 always updates the counts; period type 2 does too, except for
                // variety and record categories.
                boolean isNeedVideo = periodTypeId == 1
                        || (periodTypeId == 2 && categoryId != VIDEO_VARITY && categoryId != VIDEO_RECORD);

                if (isNeedVideo) {
                    if (categoryId == VIDEO_CARTOON || categoryId == VIDEO_CHILDREN || categoryId == VIDEO_MOVIE || categoryId == VIDEO_TELEPLAY) {
                        sourceWeight.setPartSize(Math.max(sourceWeight.getPartSize(), sourcePeriodInfoMap.get(key).maxSeq));
                        // Clearing the latest section makes the sorts below compare these sources
                        // by partSize.
                        sourceWeight.setLastest_section(null);
                    } else {
                        sourceWeight.setPartSize(Math.max(sourceWeight.getPartSize(), sourcePeriodInfoMap.get(key).maxSeq));
                        int maxSection = Util.parserInt(sourcePeriodInfoMap.get(key).maxSection);
                        // When maxSection parses to 0 or less, maxSeq is used. Example: maxSection
                        // 0 and maxSeq 12 set the latest section to max(previous, 12).
                        if (maxSection <= 0) {
                            maxSection = sourcePeriodInfoMap.get(key).maxSeq;
                        }
                        sourceWeight.setLastest_section(Math.max(Util.parserInt(sourceWeight.getLastest_section()), maxSection) + "");
                    }
                }
                sourceWeightMap.put(sourceId, sourceWeight);
            }
            // An exception while merging skips this copy step too, so the method then returns an
            // empty list.
            for (Integer key : sourceWeightMap.keySet()) {
                sourceWeightList.add(sourceWeightMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoWebPlay && !Kits.Empty.check(sourceWeightList)) {
            for (SourceWeight sw : sourceWeightList) {
                sw.setWebplay(1);
            }
        }
        //先按最大集/期数排序
        if (!Kits.Empty.check(sourceWeightList)) {
            // First pass: a larger latest section, or when either is empty a larger partSize,
            // comes first. Ties go to the lower flag, and then to the higher webplay order or
            // sequence.
            Collections.sort(sourceWeightList, (lhs, rhs) -> {
                if (!StringUtils.isEmpty(lhs.getLastest_section()) && !StringUtils.isEmpty(rhs.getLastest_section())) {
                    return !lhs.getLastest_section().equals(rhs.getLastest_section())
                            ? Integer.parseInt(rhs.getLastest_section()) - Integer.parseInt(lhs.getLastest_section())
                            : (lhs.getFlag() == rhs.getFlag()) ? (videoWebPlay ? rhs.getWebplay_order() : rhs.getSequence()) - (videoWebPlay ? lhs.getWebplay_order() : lhs.getSequence())
                            : lhs.getFlag() - rhs.getFlag();
                } else {
                    return lhs.getPartSize() != rhs.getPartSize()
                            ? rhs.getPartSize() - lhs.getPartSize()
                            : (lhs.getFlag() == rhs.getFlag()) ? (videoWebPlay ? rhs.getWebplay_order() : rhs.getSequence()) - (videoWebPlay ? lhs.getWebplay_order() : lhs.getSequence())
                            : lhs.getFlag() - rhs.getFlag();
                }
            });
        }
        // Read once, outside the comparator, so every comparison uses the same priority list.
        Object object = GsonUtils.fromJson(PreferenceManager.getInstance().getString("priority_source_seq"), Object.class);
        if (ObjectUtils.isNotEmpty(sourceWeightList)) {
                //配置的源优先级优先，其次按最大集/期数排序
                Collections.sort(sourceWeightList, (lhs, rhs) -> {
                    // Second pass: configured priority decides first. Because Collections.sort is
                    // stable, pairs that this comparator scores 0 keep the order from the first
                    // pass.
                    Integer priority = checkNetConfigPriority(object, lhs, rhs);
                    if (null != priority) {
                        return priority;
                    }
                    if (!StringUtils.isEmpty(lhs.getLastest_section()) && !StringUtils.isEmpty(rhs.getLastest_section())) {

                        return !lhs.getLastest_section().equals(rhs.getLastest_section())
                                ? Integer.parseInt(rhs.getLastest_section()) - Integer.parseInt(lhs.getLastest_section())
                                : checkWeight(videoWebPlay, lhs, rhs);
                    } else {
                        return lhs.getPartSize() != rhs.getPartSize()
                                ? rhs.getPartSize() - lhs.getPartSize()
                                : checkWeight(videoWebPlay, lhs, rhs);
                    }
                });
        }
        return sourceWeightList;
    }

    /**
     * Sources weighted 1 come before those weighted 0. Example: lhs 0 and rhs 1 returns 1, so rhs
     * sorts first. Equal weights fall back to the higher webplay order or sequence.
     */
    private static int checkWeight(boolean videoWebPlay, SourceWeight lhs, SourceWeight rhs) {
        int lPriorityLevel = getWeightOfSource(rhs);
        int rPriorityLevel = getWeightOfSource(lhs);
        if (lPriorityLevel != rPriorityLevel) {
            return lPriorityLevel - rPriorityLevel;
        }

        return (videoWebPlay ? rhs.getWebplay_order() : rhs.getSequence()) - (videoWebPlay ? lhs.getWebplay_order() : lhs.getSequence());
    }

    private static int getWeightOfSource(SourceWeight sourceBean) {
        // Weight is 1 for the mini-app and Sohu official sources, or when LogicUtil reports the
        // source's app as installed; otherwise 0.
        return (sourceBean.getId() == SourceWeight.SOURCE_ID_PP_MINI_APP || sourceBean.getId() == SourceWeight.SOURCE_ID_SOUHU_OFFICIAL ? 1 : (LogicUtil.INSTANCE.isAppInstalled(sourceBean) ? 1 : 0));
    }

    /**
     * Same three categories whose update label counts episodes.
     */
    public static boolean isCircleEpisode(int categoryId) {
        return (categoryId == VIDEO_TELEPLAY) || (categoryId == VIDEO_CARTOON) || (categoryId == VIDEO_CHILDREN);
    }
}
