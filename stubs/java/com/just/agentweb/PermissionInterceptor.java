// Stand-in for AgentWeb 4's PermissionInterceptor: true stops the action (here a download) asking for permissions.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
