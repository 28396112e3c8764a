// Stand-in for the GroMore eCPM info of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getSdkName();
    String getCustomSdkName();
    String getSlotId();
    String getEcpm();
    int getReqBiddingType();
    String getErrorMsg();
    String getRequestId();
    String getRitType();
    String getAbTestId();
    String getScenarioId();
    String getSegmentId();
    String getChannel();
    String getSubChannel();
    String getCustomData();
}
