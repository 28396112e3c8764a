package com.quanolio.video.manager;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Work queue whose newest task runs first: the pool offers at the tail and takes from the head,
 * so offers are put at the head.
 */
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
    @Override
    public boolean offer(T t) {
        return super.offerFirst(t);
    }
}
