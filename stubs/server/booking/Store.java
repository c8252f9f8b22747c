// Stands in for the booking service's database: users, issued sign-up codes, orders and payments,
// kept in memory for the life of the server.
package booking;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class User {
		final String name, pwd, created;
		final int seq;
		BigDecimal balance;

		User(String name, String pwd, int seq, BigDecimal balance) {
			this.name = name;
			this.pwd = pwd;
			this.seq = seq;
			this.balance = balance;
			this.created = LocalDate.now().toString();
		}
	}

	/** One order; lines are maps with the order-detail keys (itickettypeid, numb, pric, amnt, stdt, ...). */
	static final class Order {
		final String id, user, type, name, iscenicid, region, start, end, created;
		final BigDecimal total;
		final List<Map<String, String>> lines;
		volatile String state = "0", paid = "";

		Order(String id, String user, String type, List<Map<String, String>> lines) {
			Map<String, String> first = lines.get(0);
			BigDecimal t = BigDecimal.ZERO;
			for (Map<String, String> l : lines) t = t.add(new BigDecimal(l.get("amnt")));
			this.id = id;
			this.user = user;
			this.type = type;
			this.lines = lines;
			this.total = t;
			this.name = first.get("szscenicname");
			this.iscenicid = first.get("iscenicid");
			this.region = first.get("iregionalid");
			this.start = first.get("stdt");
			this.end = first.get("dtenddate");
			this.created = LocalDateTime.now().format(STAMP);
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final BigDecimal startBalance;
	private final SecureRandom random = new SecureRandom();
	private int orderSeq;

	Store(String startBalance) {
		this.startBalance = new BigDecimal(startBalance);
	}

	static boolean mobile(String name) {
		return name != null && name.matches("1\\d{10}");
	}

	/** The last sign-up code issued for this name (code 36), or null. */
	public synchronized String issuedCode(String name) {
		return codes.get(name);
	}

	/** The user's balance as "0.00", or null for an unknown user. */
	public synchronized String balance(String name) {
		User u = users.get(name);
		return u == null ? null : Wire.money(u.balance);
	}

	/** Creates a user with the starting balance (replacing one of the same name). */
	public synchronized void addUser(String name, String pwd) {
		users.put(name, new User(name, pwd, users.size() + 1, startBalance));
	}

	synchronized User user(String name) {
		return users.get(name);
	}

	synchronized boolean check(String name, String pwd) {
		User u = users.get(name);
		return u != null && u.pwd.equals(pwd);
	}

	/** Code 36: 1 issued, 2 name taken, 3 not a mobile number. */
	synchronized String issueCode(String name) {
		if (!mobile(name)) return "3";
		if (users.containsKey(name)) return "2";
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(name, code);
		System.out.println("[booking] sign-up code for " + name + ": " + code);
		return "1";
	}

	/** Code 37: 1 created, 2 name taken, 3 not a mobile number, 4 wrong code, 5 passwords empty or differing. */
	synchronized String register(String name, String pwd, String pwd2, String code) {
		if (!mobile(name)) return "3";
		if (users.containsKey(name)) return "2";
		if (code.isEmpty() || !code.equals(codes.get(name))) return "4";
		if (pwd.isEmpty() || !pwd.equals(pwd2)) return "5";
		codes.remove(name);
		addUser(name, pwd);
		return "1";
	}

	synchronized Order addOrder(String user, String type, List<Map<String, String>> lines) {
		String id = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++orderSeq);
		for (Map<String, String> l : lines) l.put("orid", id);
		Order o = new Order(id, user, type, lines);
		orders.put(id, o);
		return o;
	}

	synchronized Order order(String id) {
		return orders.get(id);
	}

	/** Code 12: null when paid, else the refusal message. */
	synchronized String pay(String orid, String name, String pwd) {
		if (!check(name, pwd)) return "密码错误";
		Order o = orders.get(orid);
		if (o == null || !o.user.equals(name)) return "订单不存在";
		if ("1".equals(o.state)) return "订单已支付";
		User u = users.get(name);
		if (u.balance.compareTo(o.total) < 0) return "余额不足";
		u.balance = u.balance.subtract(o.total);
		o.paid = LocalDate.now().toString();
		o.state = "1";
		return null;
	}

	/** The user's orders of one type (all types when type is empty), oldest first. */
	synchronized List<Order> orders(String user, String type) {
		List<Order> out = new ArrayList<Order>();
		for (Order o : orders.values())
			if (o.user.equals(user) && (type.isEmpty() || o.type.equals(type))) out.add(o);
		return out;
	}
}
