// Stand-in for the BeiZi fusion SDK entry.
package com.beizi.fusion;

public class BeiZis {
    public static String getSdkVersion() { return "stand-in"; }
}
