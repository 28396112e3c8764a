// Stand-in for the TopOn bidding listener.
package com.anythink.core.api;

public interface ATBiddingListener {
}
