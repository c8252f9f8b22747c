// Stands in for the weather feed (GET /atad/<cityId>.html, {"weatherinfo":{...}} from today on) and the
// booking service's guide method 0021 with its files: GET /guides/<file>.pdf (a small generated PDF)
// and GET /pics/<name>.png (a generated solid-colour picture) for every picture the data names.
package booking;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Guides {
	private static final String[] SKIES = { "晴", "多云", "阴", "阵雨", "雷阵雨", "雨夹雪", "小雨", "中雨", "大雨", "小雪", "中雪", "大雪", "雾" };
	private static final int[] SKY_IMG = { 0, 1, 2, 3, 4, 6, 7, 8, 9, 14, 15, 16, 18 };
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
	private static final Pattern FORCE = Pattern.compile("(\\d+(-\\d+)?级)");

	private final Catalogue cat;

	Guides(Catalogue cat) {
		this.cat = cat;
	}

	void register(Map<String, BookingServer.Call> calls, Map<String, BookingServer.Get> gets) {
		calls.put("0021", p -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, String> g : cat.all("guide"))
				l.add(Wire.obj("picurl", cat.pic(g.get("pic")), "tilte", g.get("title"), "url", cat.url("guides/" + g.get("pdf"))));
			return Wire.ok(Wire.arg(p, 0), l);
		});
		gets.put("/atad/", rest -> {
			Map<String, String> w = cat.find("weather", "city", rest.replace(".html", ""));
			return w == null ? null : BookingServer.Page.text("application/json", Wire.json(Wire.obj("weatherinfo", weather(w, LocalDate.now()))));
		});
		gets.put("/guides/", rest -> {
			Map<String, String> g = cat.find("guide", "pdf", rest);
			return g == null ? null : new BookingServer.Page("application/pdf", pdf(g.get("en")));
		});
		gets.put("/pics/", rest -> cat.pictures.contains(rest) ? new BookingServer.Page("image/png", png(rest)) : null);
	}

	/** Six days from today: the city's skies "a" or "a转b", temperatures "high/low", winds "北风3-4级" or "微风". */
	static Map<String, Object> weather(Map<String, String> w, LocalDate today) {
		String[] sky = w.get("sky").split(","), temp = w.get("temp").split(","), wind = w.get("wind").split(",");
		Map<String, Object> o = Wire.obj("city", w.get("name"), "city_en", w.get("en"), "cityid", w.get("city"), "date", "",
				"date_y", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
				"week", WEEK[today.getDayOfWeek().getValue() - 1], "fchh", "08");
		int[] high = new int[6], low = new int[6];
		for (int i = 0; i < 6; i++) {
			String[] hl = temp[i].split("/");
			high[i] = Integer.parseInt(hl[0].trim());
			low[i] = Integer.parseInt(hl[1].trim());
			String[] dn = sky[i].split("转");
			String n = String.valueOf(i + 1);
			o.put("weather" + n, sky[i]);
			o.put("temp" + n, high[i] + "℃~" + low[i] + "℃");
			o.put("tempF" + n, (high[i] * 9 / 5 + 32) + "℉~" + (low[i] * 9 / 5 + 32) + "℉");
			o.put("wind" + n, wind[i]);
			Matcher m = FORCE.matcher(wind[i]);
			o.put("fl" + n, m.find() ? m.group(1) : "小于3级");
			for (int k = 0; k < 2; k++) {
				String s = dn[Math.min(k, dn.length - 1)];
				o.put("img" + (2 * i + k + 1), String.valueOf(img(s)));
				o.put("img_title" + (2 * i + k + 1), s);
			}
		}
		String dir = wind[0].contains("风") && !wind[0].startsWith("微") ? wind[0].substring(0, wind[0].indexOf('风') + 1) : "无持续风向";
		o.put("fx1", dir);
		o.put("fx2", dir);
		o.put("img_single", o.get("img1"));
		o.put("img_title_single", o.get("img_title1"));
		for (int i = 0; i < 6; i++) o.put("st" + (i + 1), String.valueOf(i % 2 == 0 ? high[i / 2] : low[i / 2]));
		String[] d1 = dress(high[0]), d2 = dress(high[1]);
		o.put("index", d1[0]);
		o.put("index_d", d1[1]);
		o.put("index48", d2[0]);
		o.put("index48_d", d2[1]);
		o.put("index_uv", uv(sky[0]));
		o.put("index48_uv", uv(sky[1]));
		boolean wet = sky[0].contains("雨") || sky[0].contains("雪");
		o.put("index_ag", wet ? "极不易发" : "较易发");
		o.put("index_cl", wet ? "不宜" : "适宜");
		o.put("index_ls", wet ? "不宜" : sky[0].startsWith("晴") ? "极适宜" : "适宜");
		o.put("index_co", high[0] >= 18 && high[0] <= 26 ? "舒适" : high[0] > 30 || high[0] < 5 ? "很不舒适" : "较舒适");
		return o;
	}

	private static int img(String sky) {
		for (int i = 0; i < SKIES.length; i++) if (SKIES[i].equals(sky)) return SKY_IMG[i];
		return 1;
	}

	private static String uv(String sky) {
		return sky.startsWith("晴") ? "强" : sky.startsWith("多云") ? "中等" : "最弱";
	}

	/** Dressing index and advice for the day's high temperature. */
	private static String[] dress(int high) {
		if (high >= 28) return new String[] { "炎热", "天气炎热，建议着短衫、短裙、短裤、薄型T恤衫等清凉夏季服装。" };
		if (high >= 23) return new String[] { "热", "天气热，建议着短裙、短裤、短薄外套、T恤等夏季服装。" };
		if (high >= 18) return new String[] { "舒适", "建议着长袖T恤、衬衫加单裤等服装，年老体弱者宜着针织长袖衬衫、马甲和长裤。" };
		if (high >= 13) return new String[] { "较舒适", "建议着薄外套、开衫牛仔衫裤等服装，年老体弱者应适当添加衣物。" };
		if (high >= 5) return new String[] { "较冷", "建议着厚外套加毛衣等服装，年老体弱者宜着大衣、呢外套加羊毛衫。" };
		return new String[] { "寒冷", "天气寒冷，建议着棉衣、羽绒服、皮夹克加羊毛衫等冬季服装。" };
	}

	/** A one-page PDF showing the guide's (ASCII) title. */
	static byte[] pdf(String title) {
		String text = title.replaceAll("[^ -~]", "").replace("\\", "").replace("(", "").replace(")", "");
		String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj 0 -40 Td /F1 12 Tf (www.booking.example) Tj ET";
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] at = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			at[i] = b.length();
			b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int a : at) b.append(String.format("%010d 00000 n \n", a));
		b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A 160x120 PNG of one colour chosen by the name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
