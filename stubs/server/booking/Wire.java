// Stands in for the booking service and weather feed: the wire helpers they share (BaseBean XML,
// JSON, lenient dates, money).
package booking;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Wire {
	private Wire() {
	}

	/** Parameter i, or "" when the client sent fewer. */
	static String arg(String[] p, int i) {
		return i < p.length && p[i] != null ? p[i].trim() : "";
	}

	/** The client's "all/none" markers: "" and the two-character string ''. */
	static boolean all(String s) {
		return s == null || s.trim().isEmpty() || "''".equals(s.trim());
	}

	static String esc(String s) {
		if (s == null) return "";
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '&') b.append("&amp;");
			else if (c == '<') b.append("&lt;");
			else if (c == '>') b.append("&gt;");
			else if (c == '"') b.append("&quot;");
			else b.append(c);
		}
		return b.toString();
	}

	/** BaseBean XML as read by ObjectParse.XmlToObject. */
	static String bean(String error, String logon, String usid, List<? extends Map<String, ?>> nodes) {
		StringBuilder b = new StringBuilder("<root><error>").append(esc(error)).append("</error><logonstatus>")
				.append(esc(logon)).append("</logonstatus><usid>").append(esc(usid))
				.append("</usid><pwd></pwd><msgtp></msgtp><nodes>");
		for (Map<String, ?> n : nodes) {
			b.append("<node>");
			for (Map.Entry<String, ?> e : n.entrySet())
				b.append('<').append(e.getKey()).append('>').append(esc(String.valueOf(e.getValue())))
						.append("</").append(e.getKey()).append('>');
			b.append("</node>");
		}
		return b.append("</nodes></root>").toString();
	}

	static String ok(String usid, List<? extends Map<String, ?>> nodes) {
		return bean("", "true", usid, nodes);
	}

	static String fail(String usid, String error, Map<String, ?> node) {
		return bean(error, "false", usid, node == null ? Collections.<Map<String, ?>>emptyList()
				: Collections.singletonList(node));
	}

	/** An ordered map from key, value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	static List<Map<String, Object>> list(Map<String, Object> one) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		l.add(one);
		return l;
	}

	/** JSON text of maps, collections and strings (everything else is written as its string). */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		json(b, o);
		return b.toString();
	}

	private static void json(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				json(b, String.valueOf(e.getKey()));
				b.append(':');
				json(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object e : (Collection<?>) o) {
				b.append(sep);
				json(b, e);
				sep = ",";
			}
			b.append(']');
		} else {
			b.append('"');
			for (char c : String.valueOf(o == null ? "" : o).toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}

	private static final Pattern DIGITS = Pattern.compile("\\d+");

	/** yyyy-MM-dd, yyyy-0M-d, yyyy/M/d, yyyyMMdd, with or without a time after it; null if none. */
	static LocalDate date(String s) {
		if (s == null) return null;
		Matcher m = DIGITS.matcher(s);
		List<Integer> n = new ArrayList<Integer>();
		while (m.find() && n.size() < 3) {
			String g = m.group();
			if (n.isEmpty() && g.length() == 8) {
				n.add(Integer.parseInt(g.substring(0, 4)));
				n.add(Integer.parseInt(g.substring(4, 6)));
				n.add(Integer.parseInt(g.substring(6)));
			} else if (g.length() <= 4) n.add(Integer.parseInt(g));
			else return null;
		}
		try {
			return n.size() == 3 ? LocalDate.of(n.get(0), n.get(1), n.get(2)) : null;
		} catch (DateTimeException e) {
			return null;
		}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A positive whole number, or -1. */
	static int count(String s) {
		try {
			int n = Integer.parseInt(s.trim());
			return n > 0 ? n : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
