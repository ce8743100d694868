// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): its check interface, implemented by the SDK-internal
// BridgeCallback that the project carries in the SDK's own package.
package com.yuntongxun.ecsdk.core.util.check;

public interface Check {
    boolean check();
}
