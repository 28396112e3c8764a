// Stand-in for the TopOn error; NO_FILL is what every load here ends with.
package com.anythink.core.api;

public class AdError {
    public static final AdError NO_FILL = new AdError("20001", "no fill: no ad is served here");
    private final String code;
    private final String desc;

    private AdError(String code, String desc) { this.code = code; this.desc = desc; }

    public String getCode() { return code; }

    public String getDesc() { return desc; }
}
