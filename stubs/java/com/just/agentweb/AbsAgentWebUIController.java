// Stand-in for AgentWeb 4's AbsAgentWebUIController: the type of the app's UI controller.
package com.just.agentweb;

public abstract class AbsAgentWebUIController {
}
