/*
 * Plain data holder for one ad placement's settings: how often it is shown, which service delivers
 * it, and the ids of that service's application and ad position. It has only fields with getters
 * and setters and no logic. The two public constants give the values 1 and 2 that the service type
 * can be compared against.
 */
package com.quanolio.video.ad.self;

public class AdConfigEntity {

    //自有广告
    public static final int AD_TYPE_SELF = 1;
    //第三方广告
    public static final int AD_TYPE_THIRD = 2;
    //投放频率
    private String putRate;

    //服务类型，1表示自由广告
    private int serviceType;
    //服务应用ID
    private String serviceApplicationId;
    //主键ID
    private int adConfigId;
    //服务账号
    private String serviceAccount;
    //服务名
    private String serviceName;
    //广告位应用的ID
    private String adServicePositionId;

    /**
     * The rate is kept as text exactly as it was set, with no parsing or range check here.
     */
    public String getPutRate() {
        return putRate;
    }

    public void setPutRate(String putRate) {
        this.putRate = putRate;
    }

    /**
     * The value 1 matches AD_TYPE_SELF and 2 matches AD_TYPE_THIRD, but the setter rejects no
     * other value.
     */
    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceApplicationId() {
        return serviceApplicationId;
    }

    public void setServiceApplicationId(String serviceApplicationId) {
        this.serviceApplicationId = serviceApplicationId;
    }

    public int getAdConfigId() {
        return adConfigId;
    }

    public void setAdConfigId(int adConfigId) {
        this.adConfigId = adConfigId;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAdServicePositionId() {
        return adServicePositionId;
    }

    public void setAdServicePositionId(String adServicePositionId) {
        this.adServicePositionId = adServicePositionId;
    }
}
