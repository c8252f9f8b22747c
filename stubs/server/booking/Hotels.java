// Stands in for the booking service's hotel methods: 43 regions, 44 hotel list, 45 room types,
// order type 06 pricing.
package booking;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Hotels {
	private final Catalogue cat;

	Hotels(Catalogue cat) {
		this.cat = cat;
	}

	void register(Map<String, BookingServer.Call> calls, Map<String, BookingServer.Pricer> pricers) {
		calls.put("43", p -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, String> r : cat.all("region")) l.add(Wire.obj("SZREGIONALNAME", r.get("name"), "SZREGIONALID", r.get("id")));
			return Wire.json(l);
		});
		calls.put("44", this::list);
		calls.put("45", this::rooms);
		pricers.put("06", this::price);
	}

	/** One hotel as codes 44 and 54 send it; lowprice is its cheapest room. */
	static Map<String, Object> item(Catalogue cat, Map<String, String> h) {
		BigDecimal low = null;
		for (Map<String, String> r : cat.where("room", "hotel", h.get("id"))) {
			BigDecimal v = new BigDecimal(r.get("price"));
			if (low == null || v.compareTo(low) < 0) low = v;
		}
		return Wire.obj("iscenicid", h.get("id"), "lowprice", low == null ? "" : Wire.money(low), "providername", h.get("name"),
				"upadder", cat.pic(h.get("pic")), "areaname", h.get("area"), "szsimpleintroduction", h.get("intro"));
	}

	/** [regionId, "2"]: the region's hotels; "" and "-1" mean every region. */
	private String list(String[] p) {
		String region = Wire.arg(p, 0);
		List<Object> l = new ArrayList<Object>();
		for (Map<String, String> h : cat.all("hotel"))
			if (Wire.all(region) || "-1".equals(region) || region.equals(h.get("region")))
				l.add(Collections.singletonList(item(cat, h)));
		return Wire.json(l);
	}

	/** [.., .., hotelId, checkIn, checkOut, "02"]: the hotel's room types, price a night. */
	private String rooms(String[] p) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, String> r : cat.where("room", "hotel", Wire.arg(p, 2)))
			l.add(Wire.obj("itickettypeid", r.get("id"), "sztickettypename", r.get("name"), "mactualsaleprice", r.get("price")));
		return Wire.json(l);
	}

	/**
	 * Order type 06: iscenicid = hotel, ticketid = room id (or sztickettypename = room name), date = check-in,
	 * enddate = check-out, numb = rooms; the line price is a room for the whole stay.
	 */
	private Map<String, String> price(Map<String, String> n) {
		Map<String, String> h = cat.find("hotel", "id", n.getOrDefault("iscenicid", "").trim());
		if (h == null) throw new IllegalArgumentException("酒店不存在");
		Map<String, String> room = null;
		for (Map<String, String> r : cat.where("room", "hotel", h.get("id")))
			if (r.get("id").equals(n.getOrDefault("ticketid", "").trim()) || r.get("name").equals(n.getOrDefault("sztickettypename", "").trim()))
				room = r;
		if (room == null) throw new IllegalArgumentException("房型不存在");
		LocalDate in = Wire.date(n.get("date")), out = Wire.date(n.get("enddate"));
		if (in == null || out == null || !out.isAfter(in)) throw new IllegalArgumentException("入住或离店日期不正确");
		long nights = ChronoUnit.DAYS.between(in, out);
		Map<String, String> l = Tickets.line(room.get("id"), room.get("name"), "", nights + "晚", h.get("id"), h.get("name"),
				new BigDecimal(room.get("price")).multiply(BigDecimal.valueOf(nights)).toPlainString(), in.toString(), out.toString());
		l.put("iregionalid", h.get("region"));
		return l;
	}
}
