// Stands in for the booking service's scenic-spot and order methods: 0007 spots, 17 ticket types,
// 34 id types, 10 save order, 12 pay, 50 order list, 11 order detail, 54 favourites lookup; GET /spots/<id>.html.
package booking;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Tickets {
	/** The password the app sends for a guest booking (BookFillOrderActivity). */
	static final String GUEST_PWD = "12345678";
	static final String[] STATES = { "未支付", "已支付" };

	private final Store store;
	private final Catalogue cat;
	private final Map<String, BookingServer.Pricer> pricers;

	Tickets(Store store, Catalogue cat, Map<String, BookingServer.Pricer> pricers) {
		this.store = store;
		this.cat = cat;
		this.pricers = pricers;
	}

	void register(Map<String, BookingServer.Call> calls, Map<String, BookingServer.Get> gets) {
		calls.put("0007", this::spots);
		calls.put("17", this::ticketTypes);
		calls.put("34", p -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, String> t : cat.all("idtype")) l.add(Wire.obj("pmcd", t.get("code"), "pmva", t.get("name")));
			return Wire.ok(Wire.arg(p, 0), l);
		});
		calls.put("10", this::save);
		calls.put("12", this::pay);
		calls.put("50", this::orderList);
		calls.put("11", this::orderDetail);
		calls.put("54", this::favourites);
		pricers.put("01", this::priceTicket);
		gets.put("/spots/", this::page);
	}

	private String lowest(String spot) {
		BigDecimal min = null;
		for (Map<String, String> t : cat.where("ticket", "spot", spot)) {
			BigDecimal v = new BigDecimal(t.get("price"));
			if (min == null || v.compareTo(min) < 0) min = v;
		}
		return min == null ? "0.0" : Wire.money(min);
	}

	/** [.., .., iscenicid]: every spot, or only the named one. */
	private String spots(String[] p) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, String> s : cat.all("spot")) {
			if (!Wire.all(Wire.arg(p, 2)) && !Wire.arg(p, 2).equals(s.get("id"))) continue;
			l.add(Wire.obj("iscenicid", s.get("id"), "picaddr", cat.pic(s.get("pic")), "szscenicname", s.get("name"),
					"url", cat.url("spots/" + s.get("id") + ".html"), "szsimpleintroduction", s.get("intro"),
					"price", lowest(s.get("id")), "szaddress", s.get("addr")));
		}
		return Wire.ok(Wire.arg(p, 0), l);
	}

	/** [.., .., iscenicid, date]: the spot's ticket types; the date must be a date when given. */
	private String ticketTypes(String[] p) {
		String spot = Wire.arg(p, 2), day = Wire.arg(p, 3);
		if (cat.find("spot", "id", spot) == null) return Wire.fail(Wire.arg(p, 0), "景区不存在", null);
		if (!day.isEmpty() && Wire.date(day) == null) return Wire.fail(Wire.arg(p, 0), "日期不正确", null);
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, String> t : cat.where("ticket", "spot", spot))
			l.add(Wire.obj("itickettypeid", t.get("id"), "sztickettypename", t.get("name"), "mactualsaleprice", t.get("price"),
					"icrowdkindid", t.get("crowd"), "szcrowdkindname", t.get("crowdname")));
		return Wire.ok(Wire.arg(p, 0), l);
	}

	/** Order type 01: ticketid = itickettypeid of the spot iscenicid, date = visit date. */
	private Map<String, String> priceTicket(Map<String, String> n) {
		Map<String, String> t = cat.find("ticket", "id", n.get("ticketid"));
		if (t == null || (n.get("iscenicid") != null && !n.get("iscenicid").isEmpty() && !t.get("spot").equals(n.get("iscenicid"))))
			throw new IllegalArgumentException("门票不存在");
		LocalDate d = Wire.date(n.get("date"));
		if (d == null) throw new IllegalArgumentException("游玩日期不正确");
		Map<String, String> spot = cat.find("spot", "id", t.get("spot"));
		return line(t.get("id"), t.get("name"), t.get("crowd"), t.get("crowdname"), spot.get("id"), spot.get("name"),
				t.get("price"), d.toString(), d.toString());
	}

	/** The priced part of an order line, as every pricer returns it. */
	static Map<String, String> line(String ticketId, String ticketName, String crowd, String crowdName, String spotId,
			String spotName, String price, String start, String end) {
		Map<String, String> l = new LinkedHashMap<String, String>();
		l.put("itickettypeid", ticketId);
		l.put("sztickettypename", ticketName);
		l.put("icrowdkindid", crowd);
		l.put("szcrowdkindname", crowdName);
		l.put("iscenicid", spotId);
		l.put("szscenicname", spotName);
		l.put("pric", Wire.money(new BigDecimal(price)));
		l.put("stdt", start);
		l.put("dtstartdate", start);
		l.put("dtenddate", end);
		return l;
	}

	/** [userName, pwd, order BaseBean XML]: a guest (pwd 12345678) books by phone; an unknown phone gets an account. */
	private String save(String[] p) {
		String name = Wire.arg(p, 0), pwd = p.length > 1 ? p[1] : "";
		if (!store.check(name, pwd)) {
			if (!GUEST_PWD.equals(pwd)) return Wire.fail(name, "用户名或密码错误", null);
			if (store.user(name) == null) {
				if (!Store.mobile(name)) return Wire.fail(name, "请填写正确的手机号码", null);
				store.addUser(name, cat.setting("guestpwd"));
				System.out.println("[booking] guest account " + name + ", password " + cat.setting("guestpwd"));
			}
		}
		String type;
		List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(Wire.arg(p, 2).getBytes(StandardCharsets.UTF_8)));
			NodeList t = d.getElementsByTagName("msgtp");
			type = t.getLength() == 0 ? "" : t.item(0).getTextContent().trim();
			NodeList l = d.getElementsByTagName("node");
			for (int i = 0; i < l.getLength(); i++) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (Node c = l.item(i).getFirstChild(); c != null; c = c.getNextSibling())
					if (c.getNodeType() == Node.ELEMENT_NODE) m.put(c.getNodeName(), c.getTextContent());
				nodes.add(m);
			}
		} catch (Exception e) {
			return Wire.fail(name, "订单格式不正确", null);
		}
		if (type.isEmpty()) type = "01";
		BookingServer.Pricer pricer = pricers.get(type);
		if (pricer == null) return Wire.fail(name, "不支持的订单类型", null);
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		try {
			for (Map<String, String> n : nodes) {
				if ("0".equals(n.getOrDefault("numb", "").trim())) continue;
				int numb = Wire.count(n.getOrDefault("numb", ""));
				if (numb < 0) throw new IllegalArgumentException("数量不正确");
				Map<String, String> l = pricer.price(n);
				BigDecimal amnt = new BigDecimal(l.get("pric")).multiply(BigDecimal.valueOf(numb));
				l.put("numb", String.valueOf(numb));
				l.put("amnt", Wire.money(amnt));
				l.put("zfmont", Wire.money(amnt));
				l.put("yhamnt", "0.00");
				l.put("yhnumb", "0");
				l.put("ish", "0");
				l.put("isi", String.valueOf(lines.size() + 1));
				l.put("usid", name);
				for (String k : new String[] { "holdername", "telphone", "cardno", "orzj" })
					l.put(k, n.getOrDefault(k, "").trim());
				lines.add(l);
			}
		} catch (IllegalArgumentException e) {
			return Wire.fail(name, e.getMessage(), null);
		}
		if (lines.isEmpty()) return Wire.fail(name, "没有选择产品", null);
		Store.Order o = store.addOrder(name, type, lines);
		return Wire.ok(name, Wire.list(Wire.obj("isSync", "1", "mont", Wire.money(o.total), "zforid", o.id)));
	}

	/** [orid, userName, pwd, cost, payment]: pays the order's total from the user's balance. */
	private String pay(String[] p) {
		String name = Wire.arg(p, 1), pwd = p.length > 2 ? p[2] : "";
		String err = store.pay(Wire.arg(p, 0), name, pwd);
		if (err == null) return Wire.ok(name, Wire.list(Wire.obj("result", "1", "balance", store.balance(name))));
		return Wire.bean(err, store.check(name, pwd) ? "true" : "false", name, Wire.list(Wire.obj("result", "0")));
	}

	/** [usid, pwd, "", type, state]: state "0" unpaid, "1" paid, '' or empty all. */
	private String orderList(String[] p) {
		String name = Wire.arg(p, 0), state = Wire.arg(p, 4);
		List<Object> l = new ArrayList<Object>();
		if (!store.check(name, p.length > 1 ? p[1] : "")) return "[]";
		for (Store.Order o : store.orders(name, Wire.arg(p, 3))) {
			String st = o.state;
			if (!Wire.all(state) && !state.equals(st)) continue;
			Map<String, String> f = o.lines.get(0);
			l.add(Wire.obj("mont", Wire.money(o.total), "orid", o.id, "usid", o.user, "ddzt", st, "dtenddate", o.end,
					"dtstartdate", o.start, "iregionalid", o.region, "isallcp", "0", "iscenicid", o.iscenicid, "isjfjf", st,
					"orda", o.created, "orfl", o.type, "orhm", f.get("cardno"), "ornm", f.get("holdername"),
					"orph", f.get("telphone"), "zfmont", Wire.money(o.total), "yhamnt", "0.00", "scenictype", o.type,
					"orzj", f.get("orzj"), "orti", o.paid, "pmva", STATES[Integer.parseInt(st)], "szscenicname", o.name,
					"zf", "1"));
		}
		return Wire.json(l);
	}

	/** [usid, pwd, orid, iscenicid]: the order's lines. */
	private String orderDetail(String[] p) {
		String name = Wire.arg(p, 0);
		Store.Order o = store.order(Wire.arg(p, 2));
		boolean ok = store.check(name, p.length > 1 ? p[1] : "") && o != null && o.user.equals(name);
		return Wire.json(Wire.obj("logonstatus", ok ? "true" : "false", "username", name, "usid", name,
				"nodes", ok ? o.lines : Collections.emptyList()));
	}

	/** [key, pwd, "id1,id2", type]: type 06 hotels (as code 44), else scenic spots. */
	private String favourites(String[] p) {
		boolean hotels = "06".equals(Wire.arg(p, 3));
		List<Object> l = new ArrayList<Object>();
		for (String id : Wire.arg(p, 2).replace("'", "").split(",")) {
			Map<String, String> r = cat.find(hotels ? "hotel" : "spot", "id", id.trim());
			if (r == null) continue;
			if (hotels) l.add(Collections.singletonList(Hotels.item(cat, r)));
			else l.add(Wire.obj("imaxdata", r.get("max"), "iscenicid", r.get("id"), "longitude", r.get("lng"),
					"picaddr", cat.pic(r.get("pic")), "price", lowest(r.get("id")), "szaddress", r.get("addr"),
					"szgrade", r.get("grade"), "szlasttime", r.get("hours"), "szscenicname", r.get("name"),
					"szsimpleintroduction", r.get("intro"), "url", cat.url("spots/" + r.get("id") + ".html")));
		}
		return Wire.json(l);
	}

	/** /spots/<id>.html: the spot's page. */
	private BookingServer.Page page(String rest) {
		Map<String, String> s = cat.find("spot", "id", rest.replace(".html", ""));
		if (s == null) return null;
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(Wire.esc(s.get("name")))
				.append("</title></head><body><h1>").append(Wire.esc(s.get("name"))).append("</h1><p>")
				.append(Wire.esc(s.get("intro"))).append("</p><p>地址：").append(Wire.esc(s.get("addr")))
				.append("</p><p>开放时间：").append(Wire.esc(s.get("hours"))).append("</p><ul>");
		for (Map<String, String> t : cat.where("ticket", "spot", s.get("id")))
			b.append("<li>").append(Wire.esc(t.get("name"))).append(" ¥").append(t.get("price")).append("</li>");
		return BookingServer.Page.text("text/html", b.append("</ul></body></html>").toString());
	}
}
