// Stands in for the booking service's account methods: 0002 sign-in, 0003 balance, 36 sign-up code,
// 37 sign-up, 51 points.
package booking;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Accounts {
	private final Store store;

	Accounts(Store store) {
		this.store = store;
	}

	void register(Map<String, BookingServer.Call> calls) {
		calls.put("0002", this::signIn);
		calls.put("0003", this::balance);
		calls.put("36", p -> result(Wire.arg(p, 0), store.issueCode(Wire.arg(p, 0))));
		calls.put("37", p -> result(Wire.arg(p, 0), store.register(Wire.arg(p, 0), p.length > 1 ? p[1] : "",
				p.length > 2 ? p[2] : "", Wire.arg(p, 3))));
		calls.put("51", this::points);
	}

	private static String result(String name, String r) {
		return Wire.ok(name, Wire.list(Wire.obj("result", r)));
	}

	/** [name, pwd]: the password is compared as sent. */
	private String signIn(String[] p) {
		String name = Wire.arg(p, 0);
		if (store.check(name, p.length > 1 ? p[1] : "")) return Wire.ok(name, Collections.<Map<String, ?>>emptyList());
		return Wire.fail(name, "用户名或密码错误", null);
	}

	/** [name, pwd, "1"]: one node {balance}. */
	private String balance(String[] p) {
		String name = Wire.arg(p, 0);
		if (!store.check(name, p.length > 1 ? p[1] : "")) return Wire.fail(name, "用户名或密码错误", null);
		return Wire.ok(name, Wire.list(Wire.obj("balance", store.balance(name))));
	}

	/**
	 * [usid, pwd, start, end]: one point per whole yuan of each paid order; the history is limited to
	 * payments between start and end (either may be '' or empty), the total covers every payment.
	 */
	private String points(String[] p) {
		Store.User u = store.user(Wire.arg(p, 0));
		if (u == null) return "{}";
		LocalDate from = Wire.all(Wire.arg(p, 2)) ? null : Wire.date(Wire.arg(p, 2));
		LocalDate to = Wire.all(Wire.arg(p, 3)) ? null : Wire.date(Wire.arg(p, 3));
		List<Object> history = new ArrayList<Object>();
		long total = 0;
		for (Store.Order o : store.orders(u.name, "")) {
			if (!"1".equals(o.state)) continue;
			long pts = o.total.setScale(0, RoundingMode.DOWN).longValue();
			total += pts;
			LocalDate day = LocalDate.parse(o.paid);
			if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
			history.add(Wire.obj("jfgz", "消费1元积1分", "jflb", "1", "jfname", "订单" + o.id, "points", String.valueOf(pts),
					"sdate", o.paid, "seq", String.valueOf(history.size() + 1), "usid", u.name));
		}
		return Wire.json(Wire.obj("userjf", Wire.obj("dtmakedate", u.created, "isvalid", "1", "points", String.valueOf(total),
				"seq", String.valueOf(u.seq), "username", u.name, "usid", u.name), "jfsl", history));
	}
}
