// Stand-in for the GDT SDK's error type.
package com.qq.e.comm.util;

public class AdError {
}
