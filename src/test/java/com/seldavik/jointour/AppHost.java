package com.seldavik.jointour;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

import booking.BookingServer;

/** Test set-up: the booking server on a free loopback port, the app's URLs pointed at it, host flags. */
public final class AppHost {
	public static BookingServer server;

	public static synchronized BookingServer start() throws java.io.IOException {
		if (server == null) {
			server = BookingServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			System.setProperty("http.nonProxyHosts", "");
		}
		// HostActivity's LocalActivityManager path asks an sdk-sandbox check that Robolectric can't answer.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		return server;
	}

	/** Runs main-looper work until cond holds (screens load on plain threads and post back). */
	public static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
