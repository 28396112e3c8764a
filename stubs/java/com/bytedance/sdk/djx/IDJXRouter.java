// Stand-in for the short-drama SDK's page router that the app supplies.
package com.bytedance.sdk.djx;

public interface IDJXRouter {
}
