package com.quanolio.video.agent;

import android.app.Activity;

import com.just.agentweb.AbsAgentWebUIController;

/**
 * The app's AgentWeb UI controller: AgentWeb's default dialogs and loading UI, shown in activity.
 */
public class UIController extends AbsAgentWebUIController {
    public UIController(Activity activity) {
    }
}
