package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SourceWeight implements Serializable, Cloneable {

    /**
     * Fixed Java serialization version; changing it stops earlier serialized SourceWeight data
     * from being read back.
     */
    private static final long serialVersionUID = 7304933937119412763L;

    /**
     * 源id
     */
    public static final int SOURCE_ID_LETV = 1;
    /**
     * These ids are compared with getId() by isAQiyi, isSohu, isPptv and isMigu; exclude treats
     * any id outside those checks as an independent source.
     */
    public static final int SOURCE_ID_YOUKU = 3;
    public static final int SOURCE_ID_AIQIY = 5;
    public static final int SOURCE_ID_SOUHU = 6;
    public static final int SOURCE_ID_PPTV = 7;
    public static final int SOURCE_ID_TENCENT = 8;
    public static final int SOURCE_ID_WUASU = 11;
    public static final int SOURCE_ID_MOGO = 12;
    public static final int SOURCE_ID_BILIBILI = 19;

    public static final int SOURCE_ID_SUIKE = 89;


    public static final int SOURCE_ID_PP_MINI_APP = 90;
    public static final int SOURCE_ID_HUANXI = 86;
    public static final int SOURCE_ID_XIGUA = 87;
    public static final int SOURCE_ID_WUASU_OFFICIAL = 33;
    public static final int SOURCE_ID_FUNSION = 32;
    public static final int SOURCE_ID_PPTV_OFFICIAL = 39;
    public static final int SOURCE_ID_PPTV_OFFICIAL_NEW = 66;
    public static final int SOURCE_ID_AIQIY_OFFICIAL = 57;
    public static final int SOURCE_ID_AIQIY_OFFICIAL_2 = 58;
    public static final int SOURCE_ID_MINI_APP_AQY = 101;
    public static final int SOURCE_ID_MIGU = 38;
    public static final int SOURCE_ID_MIGU_OFFICAL = 67;
    public static final int SOURCE_ID_FUNSHION_OFFICIAL = 85;
    public static final int SOURCE_ID_DOUBAN = 54;
    public static final int SOURCE_ID_SOUHU_GUANFANG = 53;
    public static final int SOURCE_ID_SOUHU_OFFICIAL = 45;

    public static final int SOURCE_ID_SOUHU_OFFICIAL_NEW = 81;

    public static final int SOURCE_ID_MOGO_OFFICAIL = 50;
    public static final int SOURCE_ID_1905 = 80;
    //cctv official
    public static final int SOURCE_ID_CCTV = 56;


    public static final int PLAY_METHOD_HTML = 1;

    /**
     * 视频源id
     */
    private int id;
    /**
     * 顺序
     */
    private Integer sequence;
    /**
     * 视频源名称
     */
    private String name;
    /**
     * 华为智能设备会有此char
     */
    private String androidSdkPrefix;
    /**
     * 移动端回看顺序
     */
    private Integer webplay_order;
    /**
     * 移动端下载顺序
     */
    private Integer download_order;
    /**
     * 最新节目
     */
    private String lastest_section;
    /**
     * 每一段大小
     */
    private int partSize;

    /**
     * 是否进直播页回看(0:否、1:是)
     */
    private int webplay;
    /**
     * 视频源logo
     */
    private String image;
    /**
     * 通道类型(1:普通、2:海信)
     */
    private int webtype;
    /**
     * androidPC端解析规则
     */
    private String androidPc;
    /**
     * android手机H5解析规则
     */
    private String androidH5;
    /**
     * android平板h5解析规则
     */
    private String androidPad;

    private int webIgnored;

    private int half_screen;

    private int hand_play;

    private int schemaFlag;

    /**
     * 会员入口
     */
    private String bigVipEntrance;

    public String getBigVipEntrance() {
        return bigVipEntrance;
    }

    public void setBigVipEntrance(String bigVipEntrance) {
        this.bigVipEntrance = bigVipEntrance;
    }

    /**
     * 是否有资源
     */
    private int flag;

    /**
     * 按视频类型(1:正片、2:VIP、3:预告、4:花絮)存放的分期信息
     */
    public Map<Integer, VideoPlayBean.SourcePeriodInfo> videoTypeMap;

    /**
     * True when videoTypeMap holds key 2, the VIP type; a null map gives false rather than an
     * exception, as in each of the type checks that follow.
     */
    public boolean hasVip() {
        return videoTypeMap != null && videoTypeMap.containsKey(2);
    }


    /**
     * Key 1 is the feature type.
     */
    public boolean hasFeautre() {
        return videoTypeMap != null && videoTypeMap.containsKey(1);
    }

    /**
     * Key 4 is the titbit type.
     */
    public boolean hasTitbit() {
        return videoTypeMap != null && videoTypeMap.containsKey(4);
    }

    /**
     * Key 3 is the trailer type.
     */
    public boolean hasTrailer() {
        return videoTypeMap != null && videoTypeMap.containsKey(3);
    }

    /**
     * Stricter than hasVip: true only when VIP (2) is present and feature (1) is absent. Example:
     * keys {2, 3} give true; keys {1, 2} give false even though hasVip is true.
     */
    public boolean isVip() {
        return (videoTypeMap != null) && !videoTypeMap.containsKey(1) && videoTypeMap.containsKey(2);
    }

    /**
     * Same pattern for trailers: keys {3} give true, keys {1, 3} give false.
     */
    public boolean isTrailer() {
        return (videoTypeMap != null) && !videoTypeMap.containsKey(1) && videoTypeMap.containsKey(3);
    }


    public int getWebIgnored() {
        return webIgnored;
    }

    public void setWebIgnored(int webIgnored) {
        this.webIgnored = webIgnored;
    }

    public int getHalf_screen() {
        return half_screen;
    }

    public void setHalf_screen(int half_screen) {
        this.half_screen = half_screen;
    }

    public int getHand_play() {
        return hand_play;
    }

    public void setHand_play(int hand_play) {
        this.hand_play = hand_play;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWebtype() {
        return webtype;
    }

    public void setWebtype(int webtype) {
        this.webtype = webtype;
    }

    public Integer getDownload_order() {
        return download_order;
    }

    public void setDownload_order(Integer download_order) {
        this.download_order = download_order;
    }

    public String getLastest_section() {
        return lastest_section;
    }

    public void setLastest_section(String lastest_section) {
        this.lastest_section = lastest_section;
    }

    public int getPartSize() {
        return partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public int getWebplay() {
        return webplay;
    }

    public void setWebplay(int webplay) {
        this.webplay = webplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getWebplay_order() {
        return webplay_order;
    }

    public void setWebplay_order(Integer webplay_order) {
        this.webplay_order = webplay_order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Defaults to 0 until set; it and rightIdentificationWord are reached only through plain
     * accessors.
     */
    private int isRightSource = 0;

    private String rightIdentificationWord;

    public String getAndroidSdkPrefix() {
        return androidSdkPrefix;
    }

    public void setAndroidSdkPrefix(String androidSdkPrefix) {
        this.androidSdkPrefix = androidSdkPrefix;
    }

    public int getIsRightSource() {
        return isRightSource;
    }

    public void setIsRightSource(int isRightSource) {
        this.isRightSource = isRightSource;
    }

    public String getRightIdentificationWord() {
        return rightIdentificationWord;
    }

    public void setRightIdentificationWord(String rightIdentificationWord) {
        this.rightIdentificationWord = rightIdentificationWord;
    }

    public int getSchemaFlag() {
        return schemaFlag;
    }

    public void setSchemaFlag(int schemaFlag) {
        this.schemaFlag = schemaFlag;
    }

    /**
     * Mixes only id and name, the two fields equals compares, so equal objects share a hash.
     * Example: id 5 with a null name gives 31 * (31 * 1 + 5) + 0 = 1116.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Two entries are equal when they have the same runtime class, the same id and equal names,
     * two null names counting as equal; sequence, flags, parse rules and videoTypeMap are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain SourceWeight, even with the same id and name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SourceWeight other = (SourceWeight) obj;
        if (id != other.id) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }


    /**
     * Groups ids 5, 57, 58 and 101 into one family for exclude.
     */
    public static boolean isAQiyi(int id) {
        return id == SOURCE_ID_AIQIY || id == SOURCE_ID_AIQIY_OFFICIAL ||
                id == SOURCE_ID_AIQIY_OFFICIAL_2 || id == SOURCE_ID_MINI_APP_AQY;
    }

    /**
     * Family of ids 6, 53, 45 and 81.
     */
    public static boolean isSohu(int id) {
        return  id == SOURCE_ID_SOUHU || id == SOURCE_ID_SOUHU_GUANFANG
                || id == SOURCE_ID_SOUHU_OFFICIAL || id == SOURCE_ID_SOUHU_OFFICIAL_NEW;
    }

    /**
     * Family of ids 7, 39 and 66.
     */
    public static boolean isPptv(int id) {
        return  id == SOURCE_ID_PPTV || id == SOURCE_ID_PPTV_OFFICIAL
                || id == SOURCE_ID_PPTV_OFFICIAL_NEW;
    }

    /**
     * Family of ids 38 and 67.
     */
    public static boolean isMigu(int id) {
        return id == SOURCE_ID_MIGU || id == SOURCE_ID_MIGU_OFFICAL;
    }

    /**
     * Returns a new list in input order that keeps the first entry of each of the four id families
     * plus every entry outside them, leaving data unchanged. Example: ids [57, 8, 5, 38, 67, 8]
     * give [57, 8, 38, 8]. An empty input gives an empty list; a null list or a null element
     * throws NullPointerException.
     */
    public static List<SourceWeight> exclude(List<SourceWeight> data) {

        List<SourceWeight> sourceWeightList = new ArrayList<>();
        boolean migu = false; //是否有过咪咕源信息了
        boolean aqiyi = false;  //是否有过爱奇艺源信息了
        boolean pptv = false;  //是否有过pptv源信息了
        boolean sohu = false;  //是否有过sohu源信息了

        for(SourceWeight sw : data) {
            // The four families share no id, so the order of these branches does not change which
            // entries survive; each flag turns true once its family's first entry is added.
            if(isMigu(sw.getId())) {
                if(migu) continue;
                sourceWeightList.add(sw);
                migu = true;
            } else if(isAQiyi(sw.getId())) {
                if(aqiyi) continue;
                sourceWeightList.add(sw);
                aqiyi = true;
            } else if(isPptv(sw.getId())) {
                if(pptv) continue;
                sourceWeightList.add(sw);
                pptv = true;
            } else if(isSohu(sw.getId())){
                if(sohu) continue;
                sourceWeightList.add(sw);
                sohu = true;
            } else{
                // Ids outside the families are never deduplicated, so repeats of the same id all
                // remain.
                sourceWeightList.add(sw);
            }
        }
        return sourceWeightList;
    }

    /**
     * Shallow copy through Object.clone: the copy shares videoTypeMap and string references with
     * the original, and being protected it can be called only from this package and subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAndroidPc() {
        return androidPc;
    }

    public void setAndroidPc(String androidPc) {
        this.androidPc = androidPc;
    }

    public String getAndroidH5() {
        return androidH5;
    }

    public void setAndroidH5(String androidH5) {
        this.androidH5 = androidH5;
    }

    public String getAndroidPad() {
        return androidPad;
    }

    public void setAndroidPad(String androidPad) {
        this.androidPad = androidPad;
    }

    public int getAndroidWebType() {
        return androidWebType;
    }

    public void setAndroidWebType(int androidWebType) {
        this.androidWebType = androidWebType;
    }

    /**
     * androidWebType, like player_type below, is a plain int that stays 0 until set.
     */
    private int androidWebType;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private int player_type;

    public int getPlayer_type() {
        return player_type;
    }

    public void setPlayer_type(int player_type) {
        this.player_type = player_type;
    }
}
