// Stand-in for playerbase's ReceiverGroup: the covers by key, their shared values, and the video view showing them.
package com.kk.taurus.playerbase.receiver;

import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue = new GroupValue();
    BaseVideoView view;

    public void addReceiver(String key, BaseCover receiver) {
        removeReceiver(key);
        receivers.put(key, receiver);
        receiver.bind(key, this);
        if (view != null) view.attachCover(receiver);
    }

    public void removeReceiver(String key) {
        BaseCover receiver = receivers.remove(key);
        if (receiver == null) return;
        if (view != null) view.detachCover(receiver);
        receiver.onReceiverUnBind();
    }

    public void clearReceivers() {
        for (String key : new ArrayList<>(receivers.keySet())) removeReceiver(key);
    }

    public BaseCover getReceiver(String key) { return receivers.get(key); }

    public GroupValue getGroupValue() { return groupValue; }

    public List<BaseCover> receivers() { return new ArrayList<>(receivers.values()); }

    /** Moves the covers onto the given view (null: off the current one). */
    public void setHost(BaseVideoView host) {
        for (BaseCover c : receivers()) {
            if (view != null) view.detachCover(c);
            if (host != null) host.attachCover(c);
        }
        view = host;
    }
}
