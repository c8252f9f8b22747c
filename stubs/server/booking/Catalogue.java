// Stands in for the booking service's and weather feed's product data: reads catalogue.txt, one
// record a line, "type key=value|key=value|...", '#' starts a comment line.
package booking;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Catalogue {
	private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<String, List<Map<String, String>>>();
	/** Every picture name the data refers to (fields pic and pics); only these are served. */
	final Set<String> pictures = new HashSet<String>();

	/** From -Dbooking.catalogue=FILE, else booking/catalogue.txt on the classpath, else stubs/server/booking/catalogue.txt. */
	static Catalogue load() throws IOException {
		String file = System.getProperty("booking.catalogue");
		InputStream in = file != null ? new FileInputStream(file) : Catalogue.class.getResourceAsStream("catalogue.txt");
		if (in == null) in = new FileInputStream(new File("stubs/server/booking/catalogue.txt"));
		Catalogue c = new Catalogue();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				int sp = line.indexOf(' ');
				Map<String, String> rec = new LinkedHashMap<String, String>();
				for (String kv : line.substring(sp + 1).split("\\|", -1)) {
					int eq = kv.indexOf('=');
					if (eq > 0) rec.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
				}
				String type = line.substring(0, sp);
				c.records.computeIfAbsent(type, k -> new ArrayList<Map<String, String>>()).add(Collections.unmodifiableMap(rec));
				if (rec.containsKey("pic")) c.pictures.add(rec.get("pic"));
				if (rec.containsKey("pics")) for (String p : rec.get("pics").split(",")) c.pictures.add(p.split(":")[0]);
			}
		}
		return c;
	}

	List<Map<String, String>> all(String type) {
		List<Map<String, String>> l = records.get(type);
		return l == null ? Collections.<Map<String, String>>emptyList() : l;
	}

	List<Map<String, String>> where(String type, String key, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : all(type)) if (value != null && value.equals(r.get(key))) out.add(r);
		return out;
	}

	Map<String, String> find(String type, String key, String value) {
		List<Map<String, String>> l = where(type, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	String setting(String key) {
		for (Map<String, String> r : all("setting")) if (r.containsKey(key)) return r.get(key);
		throw new IllegalStateException("catalogue has no setting " + key);
	}

	/** Absolute URL on the service's host for a path such as "pics/a.png". */
	String url(String path) {
		return setting("host") + "/" + path;
	}

	String pic(String name) {
		return url("pics/" + name);
	}
}
