// Stand-in for Ali HA's Plugin: the service's parts.
package com.alibaba.ha.adapter;

public enum Plugin {
    apm
}
