/*
 * Converts a BaseBean to and from a flat XML text with a pull parser on the read side and a
 * StringBuilder on the write side. XmlToObject walks the children of <root> in one pass: each
 * child is either a scalar field read with nextText, or <nodes>, whose <node> children each become
 * one map of element name to text. ObjectToXml writes the fields in a fixed order, then the nodes,
 * through element(), which drops null values and escapes the text. A value written from any object
 * reads back as its toString text.
 */
package com.velnovex.conn;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Converts between BaseBean and its XML form:
 * <root><error/><logonstatus/><usid/><pwd/><msgtp/><nodes><node><key>value</key>...</node>...</nodes></root>
 * A null field or node value is left out; an absent element reads back as null.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ObjectParse {

	/**
	 * Throws when xml is not a <root> document, e.g. the "" a failed call yields.
	 */
	public static BaseBean XmlToObject(String xml) throws XmlPullParserException, IOException {
		// A new parser is built on every call, so no parser state is shared between calls or
		// threads.
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		// nextTag skips the document start and any whitespace, so the require check sees the first
		// real tag; anything other than <root> throws.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "root");
		BaseBean bean = new BaseBean();
		// Each nextText leaves the parser on that element's end tag, so this nextTag moves to the
		// next sibling; the loop ends on </root>.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("nodes".equals(name)) {
				List<Map> nodes = new ArrayList<Map>();
				// One pass per <node>; the loop ends on </nodes>.
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					Map<String, Object> node = new LinkedHashMap<String, Object>();
					// Each child of a node becomes one entry, with the element name as key. An
					// empty element such as <k/> reads back as "", not null, and a repeated key
					// keeps its last value.
					while (parser.nextTag() == XmlPullParser.START_TAG) {
						String key = parser.getName();
						node.put(key, parser.nextText());
					}
					nodes.add(node);
				}
				// An empty <nodes></nodes> gives an empty list, not null.
				bean.setNodes(nodes);
			} else {
				// The text is read for every element, including unknown names, so an unknown
				// element is consumed and dropped rather than breaking the walk.
				String text = parser.nextText();
				if ("error".equals(name)) {
					bean.setError(text);
				} else if ("logonstatus".equals(name)) {
					bean.setLogonstatus(text);
				} else if ("usid".equals(name)) {
					bean.setUsid(text);
				} else if ("pwd".equals(name)) {
					bean.setPwd(text);
				} else if ("msgtp".equals(name)) {
					bean.setMsgtp(text);
				}
			}
		}
		return bean;
	}

	// Fields go out as error, logonstatus, usid, pwd, msgtp, then nodes. A null nodes list leaves
	// the element out, while an empty list writes <nodes></nodes>, which reads back as an empty
	// list.
	public static String ObjectToXml(BaseBean bean) {
		StringBuilder sb = new StringBuilder("<root>");
		element(sb, "error", bean.getError());
		element(sb, "logonstatus", bean.getLogonstatus());
		element(sb, "usid", bean.getUsid());
		element(sb, "pwd", bean.getPwd());
		element(sb, "msgtp", bean.getMsgtp());
		if (bean.getNodes() != null) {
			sb.append("<nodes>");
			for (Map node : bean.getNodes()) {
				sb.append("<node>");
				Iterator<Map.Entry> it = node.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = it.next();
					// The key's text becomes the tag name as it is, so it must be a valid XML name
					// for XmlToObject to read it back.
					element(sb, e.getKey().toString(), e.getValue());
				}
				sb.append("</node>");
			}
			sb.append("</nodes>");
		}
		return sb.append("</root>").toString();
	}

	// A null value writes nothing, which XmlToObject turns back into null. For example, name
	// "usid" and value "a<b" append <usid>a&lt;b</usid>.
	private static void element(StringBuilder sb, String name, Object value) {
		if (value != null) {
			sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
	}

	// & is replaced first so the & of an inserted &lt; is not escaped again: "a<b" gives "a&lt;b",
	// not "a&amp;lt;b".
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
