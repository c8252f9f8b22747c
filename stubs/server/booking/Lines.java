// Stands in for the booking service's tour-line methods: 46 line types, 40 line search, 41 line detail,
// order type 07 pricing, GET /lines/<id>/<trip|fee|notice>.html.
package booking;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Lines {
	private final Catalogue cat;

	Lines(Catalogue cat) {
		this.cat = cat;
	}

	void register(Map<String, BookingServer.Call> calls, Map<String, BookingServer.Get> gets,
			Map<String, BookingServer.Pricer> pricers) {
		calls.put("46", p -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, String> t : cat.all("linetype")) l.add(Wire.obj("typeid", t.get("id"), "typename", t.get("name")));
			return Wire.json(l);
		});
		calls.put("40", this::search);
		calls.put("41", this::detail);
		pricers.put("07", this::price);
		gets.put("/lines/", this::page);
	}

	private static boolean set(String s) {
		return !Wire.all(s);
	}

	/** [keyword, typeid, days, "1"]: keyword in the name, departure or destination; empties match all. */
	private String search(String[] p) {
		String key = Wire.arg(p, 0), type = Wire.arg(p, 1), days = Wire.arg(p, 2);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> l : cat.all("line")) {
			if (set(key) && !(l.get("name").contains(key) || l.get("from").contains(key) || l.get("to").contains(key))) continue;
			if (set(type) && !type.equals(l.get("type"))) continue;
			if (set(days) && !days.equals(l.get("days"))) continue;
			out.add(Wire.obj("bycategorytype", l.get("type"), "datanumber", l.get("days"), "departure", l.get("from"),
					"destination", l.get("to"), "iscenicid", l.get("provider"), "itickettypeid", l.get("id"),
					"linenotb", l.get("code"), "numbers", l.get("numbers"), "picurl", cat.pic(l.get("pic")),
					"startingdata", l.get("start"), "startingmethod", l.get("method"), "sztickettypename", l.get("name"),
					"youngprice", l.get("adult")));
		}
		return Wire.json(out);
	}

	/** [itickettypeid]: one line; prices are whole-yuan strings or "" (price on request). */
	private String detail(String[] p) {
		Map<String, String> l = cat.find("line", "id", Wire.arg(p, 0));
		if (l == null) return "{}";
		List<Object> pics = new ArrayList<Object>();
		for (String pic : l.get("pics").split(",")) {
			String[] nc = pic.split(":", 2);
			pics.add(Wire.obj("iscenicid", l.get("provider"), "itickettypeid", l.get("id"), "upadder", cat.pic(nc[0]),
					"upname", nc.length > 1 ? nc[1] : ""));
		}
		Map<String, String> type = cat.find("linetype", "id", l.get("type"));
		String base = "lines/" + l.get("id") + "/";
		return Wire.json(Wire.obj("childcount", l.get("childcount"), "childprice", l.get("child"), "cukuway", l.get("way"),
				"datanumber", l.get("days"), "daynum", l.get("daynum"), "departure", l.get("from"), "deposit", l.get("deposit"),
				"desnomn", cat.url(base + "notice.html"), "destination", l.get("to"), "iscenicid", l.get("provider"),
				"itickettypeid", l.get("id"), "linedescript", cat.url(base + "trip.html"), "linenotb", l.get("code"),
				"linetype", type == null ? "" : type.get("name"), "numbers", l.get("numbers"),
				"pricedescript", cat.url(base + "fee.html"), "tel", l.get("tel"), "youngprice", l.get("adult"), "picurl", pics));
	}

	/** Order type 07: ticketid = the line's itickettypeid, icrowdkindid "2" child else adult, date = departure day. */
	private Map<String, String> price(Map<String, String> n) {
		Map<String, String> l = cat.find("line", "id", n.get("ticketid"));
		if (l == null) throw new IllegalArgumentException("线路不存在");
		boolean child = "2".equals(n.getOrDefault("icrowdkindid", "").trim());
		String price = l.get(child ? "child" : "adult");
		if (price.isEmpty()) throw new IllegalArgumentException("价格电询");
		LocalDate d = Wire.date(n.get("date"));
		if (d == null) throw new IllegalArgumentException("出发日期不正确");
		LocalDate back = d.plusDays(Long.parseLong(l.get("days")) - 1);
		return Tickets.line(l.get("id"), l.get("name"), child ? "2" : "1", child ? "儿童" : "成人", l.get("provider"),
				l.get("name"), price, d.toString(), back.toString());
	}

	/** lines/<id>/<trip|fee|notice>.html */
	private BookingServer.Page page(String rest) {
		String[] part = rest.split("/");
		Map<String, String> l = part.length == 2 ? cat.find("line", "id", part[0]) : null;
		String kind = part.length == 2 ? part[1].replace(".html", "") : "";
		if (l == null || !(kind.equals("trip") || kind.equals("fee") || kind.equals("notice"))) return null;
		String title = l.get("name") + ("trip".equals(kind) ? " 行程介绍" : "fee".equals(kind) ? " 费用说明" : " 预订须知");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(Wire.esc(title))
				.append("</title></head><body><h2>").append(Wire.esc(title)).append("</h2>");
		for (String para : l.get(kind).split("；")) b.append("<p>").append(Wire.esc(para)).append("</p>");
		return BookingServer.Page.text("text/html", b.append("</body></html>").toString());
	}
}
