// Stand-in for playerbase's GroupValue: values shared by a receiver group, told to the listeners that filter their key.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {
    private final Map<String, Object> values = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) { putObject(key, value); }

    public void putInt(String key, int value) { putObject(key, value); }

    public void putString(String key, String value) { putObject(key, value); }

    public void putObject(String key, Object value) {
        values.put(key, value);
        for (IReceiverGroup.OnGroupValueUpdateListener l : new ArrayList<>(listeners))
            if (Arrays.asList(l.filterKeys()).contains(key)) l.onValueUpdate(key, value);
    }

    public Object get(String key) { return values.get(key); }

    public boolean getBoolean(String key) { return getBoolean(key, false); }

    public boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v == null ? def : (Boolean) v;
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v == null ? 0 : (Integer) v;
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener l) { listeners.add(l); }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener l) { listeners.remove(l); }
}
