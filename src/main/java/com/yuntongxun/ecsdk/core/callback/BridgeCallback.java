/*
 * Adapts a CallbackHost to Check: check returns the host's isVoipCallbackMsg result.
 */
package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.core.util.check.Check;

/**
 * 桥接口类
 */
final class BridgeCallback implements Check
{

	final CallbackHost host;

	BridgeCallback(CallbackHost host)
	{
		this.host = host;
	}

	@Override
	public final boolean check()
	{
		return host.isVoipCallbackMsg();
	}
}
