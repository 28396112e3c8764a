// Stand-in for the short-drama SDK's extra result info.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
