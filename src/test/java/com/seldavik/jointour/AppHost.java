package com.seldavik.jointour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.utils.Parse;
import com.velnovex.utils.UrlAddr;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import booking.BookingServer;

/** Test set-up: the booking server on a free loopback port, the app's URLs pointed at it, host flags. */
public final class AppHost {
	public static BookingServer server;

	public static synchronized BookingServer start() throws java.io.IOException {
		if (server == null) {
			server = BookingServer.start(0);
		}
		// Each Robolectric sandbox (class loader) has its own server; the running test's gets the requests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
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

	/** Follows the Activity that from started last (startActivity is recorded, not performed). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A registered user, signed in as LoginActivity does it (0002, then 0003). */
	public static UserBean signIn(String name, String pwd) throws Exception {
		start().addUser(name, pwd);
		UserBean user = Parse.ParseLogin(UrlAddr.UserLogin("0002", name, pwd), 0);
		user.setUserName(name);
		user.setUserPass(pwd);
		user.setBlanced(Parse.ParseLogin(UrlAddr.UserInfo("0003", name, pwd, "1"), 1).getBlanced());
		SeldavikApp.getInstance().setUser(user);
		return user;
	}

	/**
	 * The tab screen HostActivity shows now. Robolectric leaves an embedded Activity's getParent() null
	 * (a phone gives the group), so it is set here; its createPendingResult also gives null, so a
	 * test hands a tab's result to the group with shadowOf(host).callOnActivityResult(0, code, null).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T current(ActivityGroup host) {
		Activity a = host.getLocalActivityManager().getCurrentActivity();
		shadowOf(a).setParent(host);
		return (T) a;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast with this text. */
	public static void toast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
