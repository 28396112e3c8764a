// Stand-in for the novel SDK's config (flags are not kept: the stand-in has no feed to tune).
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXRouter;

public class NovSdkConfig {
    public void setPrivacyController(IDJXPrivacyController controller) { }

    public void setRouter(IDJXRouter router) { }

    public static class Builder {
        public Builder debug(boolean debug) { return this; }
        public Builder newUser(boolean newUser) { return this; }
        public NovSdkConfig build() { return new NovSdkConfig(); }
    }
}
