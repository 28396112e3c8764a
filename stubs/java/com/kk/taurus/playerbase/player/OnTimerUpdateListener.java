// Stand-in for playerbase's OnTimerUpdateListener: receivers that take the play clock's ticks.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
