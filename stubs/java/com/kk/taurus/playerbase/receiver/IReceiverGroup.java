// Stand-in for playerbase's IReceiverGroup: the listener for the group's shared values.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
