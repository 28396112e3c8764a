// Stand-in for Ali HA's AliHaAdapter: the service is not rebuilt, so plugins and start report nothing anywhere.
package com.alibaba.ha.adapter;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public static AliHaAdapter getInstance() { return INSTANCE; }

    public void addPlugin(Plugin plugin) {
    }

    public void start(AliHaConfig config) {
    }
}
