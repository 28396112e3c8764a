// Stand-in for AgentWeb 4's DefaultWebClient: holds the ways of opening other apps' pages.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
