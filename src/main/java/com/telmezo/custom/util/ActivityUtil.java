package com.telmezo.custom.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityUtil
{
	/** FragmentActivity accepts request codes below 0x10000 only. */
	private static final int MAX_REQUEST_CODE = 0xFFFF;

	private static final AtomicInteger _lastRequestCode = new AtomicInteger( 0 );

	private ActivityUtil()
	{
	}

	/**
	 * A request code no other caller in this process got.
	 */
	public static int nextRequestCode()
	{
		int code = _lastRequestCode.incrementAndGet();
		if ( code > MAX_REQUEST_CODE )
		{
			throw new IllegalStateException( "Out of request codes" );
		}
		return code;
	}
}
