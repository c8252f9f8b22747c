// Stands in for the booking service's car-hire methods: 47 car routes, 48 cars with their models,
// order type 10 pricing.
package booking;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Cars {
	private final Catalogue cat;

	Cars(Catalogue cat) {
		this.cat = cat;
	}

	void register(Map<String, BookingServer.Call> calls, Map<String, BookingServer.Pricer> pricers) {
		calls.put("47", p -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, String> r : cat.all("carroute"))
				l.add(Wire.obj("BYCATEGORYTYPE", r.get("id"), "COU", String.valueOf(cat.where("car", "route", r.get("id")).size()),
						"ISCENICID", r.get("provider"), "PMVA", r.get("name")));
			return Wire.json(l);
		});
		calls.put("48", this::cars);
		pricers.put("10", this::price);
	}

	/** [bycategorytype, page]: the route's cars ("" = all routes); one page holds them all, so the second value is unused. */
	private String cars(String[] p) {
		String route = Wire.arg(p, 0);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> c : cat.all("car")) {
			if (!Wire.all(route) && !route.equals(c.get("route"))) continue;
			List<Map<String, String>> models = cat.where("carmodel", "car", c.get("id"));
			List<Object> types = new ArrayList<Object>();
			BigDecimal low = null;
			int seats = 0;
			for (Map<String, String> m : models) {
				types.add(Wire.obj("ISCENICID", c.get("id"), "ITICKETTYPEID", m.get("id"), "JSPRICE", m.get("js"),
						"MNOMINALFEE", m.get("fee"), "SZBOOKDESCRIPTION", c.get("book"), "SZDATA", c.get("data"),
						"SZGRADE", m.get("seats"), "SZSCENICNAME", m.get("name"), "SZSIMPLEINTRODUCTION", m.get("intro")));
				BigDecimal fee = new BigDecimal(m.get("fee"));
				if (low == null || fee.compareTo(low) < 0) low = fee;
				seats = Math.max(seats, Integer.parseInt(m.get("seats")));
			}
			out.add(Wire.obj("BYCATEGORYTYPE", c.get("route"), "ISCENICID", c.get("id"),
					"ITICKETTYPEID", models.isEmpty() ? "" : models.get(0).get("id"), "LINEDESCRIPTION", c.get("desc"),
					"MILEAGE", c.get("mileage"), "MNOMINALFEE", low == null ? "" : low.toPlainString(), "PIC", cat.pic(c.get("pic")),
					"PMCD", c.get("route"), "REGION", c.get("region"), "SZBOOKDESCRIPTION", c.get("book"), "SZDATA", c.get("data"),
					"SZGRADE", String.valueOf(seats), "SZSCENICNAME", c.get("company"), "SZSIMPLEINTRODUCTION", c.get("intro"),
					"SZTICKETTYPENAME", c.get("name"), "USETIME", c.get("usetime"), "CARTYPE", types));
		}
		return Wire.json(out);
	}

	/** Order type 10: iscenicid = car, ticketid = model id (or sztickettypename = model name), date = use day, numb = cars. */
	private Map<String, String> price(Map<String, String> n) {
		Map<String, String> c = cat.find("car", "id", n.getOrDefault("iscenicid", "").trim());
		if (c == null) throw new IllegalArgumentException("车辆线路不存在");
		Map<String, String> model = null;
		for (Map<String, String> m : cat.where("carmodel", "car", c.get("id")))
			if (m.get("id").equals(n.getOrDefault("ticketid", "").trim()) || m.get("name").equals(n.getOrDefault("sztickettypename", "").trim()))
				model = m;
		if (model == null) throw new IllegalArgumentException("车型不存在");
		LocalDate d = Wire.date(n.get("date"));
		if (d == null) throw new IllegalArgumentException("用车日期不正确");
		return Tickets.line(model.get("id"), model.get("name"), "", model.get("seats") + "座", c.get("id"), c.get("name"),
				model.get("js"), d.toString(), d.toString());
	}
}
