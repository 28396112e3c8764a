package com.quanolio.video.common;

/**
 * EventBus message: an action name ("event_action_enter_children", "search_converse", …) and
 * its optional data.
 */
public class Event {
    private final String action;
    private final Object data;

    public Event(String action) {
        this(action, null);
    }

    public Event(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
