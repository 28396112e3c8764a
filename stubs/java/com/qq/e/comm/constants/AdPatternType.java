// Stand-in for the GDT SDK's ad pattern constants.
package com.qq.e.comm.constants;

public interface AdPatternType {
    int NATIVE_VIDEO = 2;
}
