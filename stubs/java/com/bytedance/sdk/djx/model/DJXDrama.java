// Stand-in for the short-drama SDK's drama record (filled from dramas.json).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public String icpNumber;
    public int total;
    public int index = 1;
}
