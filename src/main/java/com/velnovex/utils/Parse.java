/*
 * Static parsers that turn server responses and one bundled resource into the app's bean objects.
 * XML responses go through ObjectParse.XmlToObject into a BaseBean whose error, logonstatus, usid
 * and node maps decide what gets copied. JSON responses are read with org.json, mostly via
 * optString, so absent keys become empty strings instead of failures. Most methods catch their
 * exceptions and return an empty or partly filled result instead of throwing. ParseCitys depends
 * on ParsecityXML to pull JSON text out of an XML resource, and ParseCarList with flag 1 also
 * publishes car types to the application singleton.
 */
package com.velnovex.utils;

import android.annotation.SuppressLint;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.AdBean;
import com.seldavik.jointour.bean.CTripsBean;
import com.seldavik.jointour.bean.CarBean;
import com.seldavik.jointour.bean.CarBean.Cartype;
import com.seldavik.jointour.bean.CarTypeBean;
import com.seldavik.jointour.bean.CityBean;
import com.seldavik.jointour.bean.CityBean.Citys;
import com.seldavik.jointour.bean.CityweatherBean;
import com.seldavik.jointour.bean.HotelBean;
import com.seldavik.jointour.bean.IdCardBean;
import com.seldavik.jointour.bean.LineDetailBean;
import com.seldavik.jointour.bean.LineDetailBean.PicurlBean;
import com.seldavik.jointour.bean.LineTypeBean;
import com.seldavik.jointour.bean.LinesBean;
import com.seldavik.jointour.bean.NewsBean;
import com.seldavik.jointour.bean.OrderBean;
import com.seldavik.jointour.bean.OrderDetailBean;
import com.seldavik.jointour.bean.OrderDetailBean.Nodes;
import com.seldavik.jointour.bean.OrderListBean;
import com.seldavik.jointour.bean.Result;
import com.seldavik.jointour.bean.ScopeBean;
import com.seldavik.jointour.bean.ScopeBean.jfsl;
import com.seldavik.jointour.bean.SearchBean;
import com.seldavik.jointour.bean.ServiceBean;
import com.seldavik.jointour.bean.TripsBean;
import com.seldavik.jointour.bean.TypeBean;
import com.seldavik.jointour.bean.UserBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.ObjectParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The DefaultLocale suppression covers the String.toUpperCase() calls without a Locale that
 * ParseCarList and ParseCartypeBean use to build their JSON keys.
 */
@SuppressLint("DefaultLocale")
public class Parse {

	public static final String TAG = "Parse";
	/**
	 * Holds the BaseBean from the latest XmlToObject call. Each XML-based method assigns it before
	 * reading it, and nothing reads it after that method returns.
	 */
	private static BaseBean model = null;

	/**
	 * 获得景点列表信息
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<ServiceBean> ParseServiceId(String xml) {
		// Logs the raw response before parsing, so the input shows up in the log even when parsing
		// fails.
		Log.i(TAG, "====ParseServiceId====" + xml);

		ArrayList<ServiceBean> serviceBeans = new ArrayList<ServiceBean>();

		try {
			// Should XmlToObject return null, the getError() call below throws, and the catch
			// returns the still-empty list.
			model = ObjectParse.XmlToObject(xml);

			// A null or empty error string means success. Any non-empty error skips the nodes and
			// returns an empty list.
			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();
				Iterator<Map> iterator = modelList.iterator();
				while (iterator.hasNext()) {
					ServiceBean bean = new ServiceBean();
					Map mod = iterator.next();
					Log.i(TAG, "========mod===========" + mod);
					// These keys are required. A node missing one makes get() return null and
					// toString() throw, and the catch keeps only the beans added before that node.
					bean.setIscenicid(mod.get("iscenicid").toString());
					bean.setPicaddr(mod.get("picaddr").toString());
					bean.setSzscenicname(mod.get("szscenicname").toString());
					bean.setUrl(mod.get("url").toString());
					bean.setSzsimpleintroduction(mod.get(
							"szsimpleintroduction").toString());
					// Price is the one optional key here: when it is absent the bean gets "0.0",
					// e.g. a node without price still yields a bean priced "0.0".
					bean.setMactualsaleprice(mod.containsKey("price") ? mod.get("price").toString() : "0.0");
					bean.setSzaddress(mod.get("szaddress").toString());
					serviceBeans.add(bean);
				}
			} else {
				Log.d(TAG, "没有数据!");
				return serviceBeans;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "解析ParseServiceId失败！", e);
		}
		// The list can be empty or partial but is never null.
		return serviceBeans;
	}

	/**
	 * 景点门票详情
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<TripsBean> ParsetripsDetail(String xml) {

		ArrayList<TripsBean> tripsBeans = new ArrayList<TripsBean>();

		try {
			// The success test is the same as in ParseServiceId: a null or empty error string.
			model = ObjectParse.XmlToObject(xml);

			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();

				// Prints the whole node list to standard output, not to the Android log.
				System.out.println(modelList + "=============modelList===============");
				
				Iterator<Map> iterator = modelList.iterator();
				while (iterator.hasNext()) {
					Map modelMap = iterator.next();
					TripsBean bean = new TripsBean();
					// Every one of the five keys read in this loop must be present. A node lacking
					// one ends the loop through the catch, leaving the tickets already added.
					bean.setItickettypeid(modelMap.get("itickettypeid")
							.toString());// 门票id
					bean.setSztickettypename(modelMap.get("sztickettypename")
							.toString());// 类型
					bean.setMactualsaleprice(modelMap.get("mactualsaleprice")
							.toString());// 价格
					bean.setIcrowdkindid(modelMap.get("icrowdkindid")
							.toString());
					bean.setSzcrowdkindname(modelMap.get("szcrowdkindname")
							.toString());
					tripsBeans.add(bean);
				}
			} else {
				return tripsBeans;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "解析ParsetripsDetail失败！", e);
		}
		return tripsBeans;
	}

	/**
	 * 解析证件类型
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<IdCardBean> ParseIdCard(String xml) {

		ArrayList<IdCardBean> idcardList = new ArrayList<IdCardBean>();

		try {
			// Uses the same error test as the other XML parsers. A non-empty error returns an
			// empty list without the placeholder entry.
			model = ObjectParse.XmlToObject(xml);

			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();
				Iterator<Map> iterator = modelList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> map = iterator.next();
					IdCardBean bean = new IdCardBean();
					// Each node supplies a code (pmcd) and display text (pmva) pair.
					bean.setPmcd(map.get("pmcd").toString());
					bean.setPmva(map.get("pmva").toString());
					idcardList.add(bean);
				}
				// The placeholder with code "0" is appended last, and only after every node
				// parsed. Two server types give a list of three, with the placeholder at index 2.
				// If any node fails, the placeholder is never added.
				IdCardBean bean = new IdCardBean();
				bean.setPmcd("0");
				bean.setPmva("请选择类型");
				idcardList.add(bean);
			} else {
				return idcardList;
			}
		} catch (Exception e) {
			// Failures are only printed as stack traces. The caller receives whatever was added
			// before the exception.
			e.printStackTrace();
		}
		return idcardList;
	}

	/**
	 * 登录或用户信息
	 * 
	 * @param xml
	 * @return
	 */
	@SuppressWarnings("null")
	public static UserBean ParseLogin(String xml, int type) {

		UserBean userBean = new UserBean();
		try {
			// type 0 parses a login response and type 1 a user-info response. Any other value
			// returns a fresh, unfilled UserBean.
			if (type == 0) {
				model = ObjectParse.XmlToObject(xml);

				Log.i(TAG, "===ParseLogin=111==" + xml);

				if (model.getError() == null || "".equals(model.getError())) {
					// logonstatus must equal the lowercase literal "true" exactly. Any other
					// value, or null, counts as not logged in.
					if ("true".equals(model.getLogonstatus())) {
						userBean.setLogin(true);
						// usid is copied only on a successful login. On a non-empty error, neither
						// login nor usid is set.
						userBean.setUsid(model.getUsid().toString());
					} else {
						userBean.setLogin(false);
					}
				}
			} else if (type == 1) {
				Log.i(TAG, "======" + xml);
				model = ObjectParse.XmlToObject(xml);

				// This log call dereferences getUsid() before the error check. A null usid
				// therefore throws here, and the method returns an unfilled bean.
				Log.i(TAG, "===ParseUserInfo=110==" + model + "----"
						+ model.getUsid().toString());

				if (model.getError() == null || "".equals(model.getError())) {
					// In type 1 the usid is stored whenever there is no error, whether or not the
					// user is logged in.
					userBean.setUsid(model.getUsid().toString());
					if ("true".equals(model.getLogonstatus())) {
						List<Map> modelList = model.getNodes();
						Iterator<Map> iterator = modelList.iterator();
						// Each node overwrites the balance, so the last one wins. Nodes with
						// balances 10 and 20 leave "20".
						while (iterator.hasNext()) {
							Map<String, Object> map = iterator.next();
							userBean.setBlanced(map.get("balance").toString());
						}
					} else {
						// A non-logged-in user gets an empty balance string rather than a null.
						userBean.setBlanced("");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBean;
	}

	/**
	 * 用户中心
	 * 
	 * @param xml
	 * @return
	 */
	public static UserBean ParserUser(String xml) {

		UserBean userBean = new UserBean();

		try {
			model = ObjectParse.XmlToObject(xml);

			// Unlike ParseLogin, this method checks no error string. Only the logonstatus literal
			// "true" decides whether nodes are read.
			if ("true".equals(model.getLogonstatus())) {
				List<Map> modelList = model.getNodes();
				Iterator<Map> iterator = modelList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> map = iterator.next();
					// As in ParseLogin, the last node's balance replaces any earlier one.
					userBean.setBlanced(map.get("balance").toString());
				}
			} else {
				userBean.setBlanced("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBean;
	}

	/**
	 * 提交订单
	 * 
	 * @param xml
	 * @return
	 */
	public static OrderBean ParseOrderResult(String xml) {

		OrderBean bean = new OrderBean();

		try {
			model = ObjectParse.XmlToObject(xml);

			// When logonstatus is not "true", the bean is returned with no fields set.
			if ("true".equals(model.getLogonstatus())) {
				List<Map> mapList = model.getNodes();
				Iterator<Map> iterator = mapList.iterator();
				// usid is copied before the loop, so it is set even when there are zero nodes.
				bean.setUsid(model.getUsid().toString());
				while (iterator.hasNext()) {
					Map map = iterator.next();
					// The order id comes from the key "zforid". All three fields are overwritten
					// per node, so the last node's values remain.
					bean.setIsSync(map.get("isSync").toString());
					bean.setMont(map.get("mont").toString());
					bean.setOrid(map.get("zforid").toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 会员注册
	 * 
	 * @param xml
	 * @return
	 */
	public static Result ParseRegister(String xml) {
		Result result = new Result();
		try {
			model = ObjectParse.XmlToObject(xml);
			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();
				Iterator<Map> iterator = modelList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> map = iterator.next();
					// The "result" value of the last node becomes the state. With no nodes, the
					// state keeps the Result default.
					result.setState(map.get("result").toString());
				}
			} else {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析城市列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<SearchBean> ParseSearchAddress(String json) {
		// This starts as null because the catch path returns null. Of the methods here, only this
		// one and ParseWeather can return null instead of a container.
		ArrayList<SearchBean> searchBean = null;
		try {
			searchBean = new ArrayList<SearchBean>();

			Log.i(TAG, "====ParseSearchAddress===" + json);

			// Expects a top-level JSON array whose objects use upper-case keys.
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				SearchBean bean = new SearchBean();
				// optString yields "" for an absent key, so incomplete entries still produce a
				// bean instead of failing.
				bean.setSzreginalname(obj.optString("SZREGIONALNAME"));
				bean.setSzregionalid(obj.optString("SZREGIONALID"));
				searchBean.add(bean);
			}
			// Appends a catch-all entry with id "-1" after the parsed regions. Three regions give
			// four entries, with "-1" last.
			SearchBean bean = new SearchBean();
			bean.setSzreginalname("不限");
			bean.setSzregionalid("-1");
			searchBean.add(bean);
			return searchBean;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "解析失败");
		}
		// Any parse failure lands here, so callers must handle a null list.
		return null;
	}

	/**
	 * 解析酒店列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<HotelBean> ParseHotelList(String json) {
		ArrayList<HotelBean> beans = new ArrayList<HotelBean>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each top-level element must itself be an array, and only its first object is
				// read. [[{a}],[{b},{c}]] yields two hotels, from a and b, and c is ignored.
				JSONObject obj = jsonArray.getJSONArray(i).getJSONObject(0);
				HotelBean bean = new HotelBean();
				bean.setIscenicid(obj.optString("iscenicid"));
				bean.setLowprice(obj.optString("lowprice"));
				bean.setProvidername(obj.optString("providername"));
				bean.setUpadder(obj.optString("upadder"));
				bean.setAreaname(obj.optString("areaname"));
				bean.setSzsimpleintroduction(obj
						.optString("szsimpleintroduction"));
				beans.add(bean);
			}
			return beans;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return beans;

	}

	/**
	 * 解析新闻列表
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<NewsBean> ParseNewsList(String xml) {

		ArrayList<NewsBean> newsBean = new ArrayList<NewsBean>();

		try {
			model = ObjectParse.XmlToObject(xml);

			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();

				// A null or empty node list returns the empty list before any iteration.
				if (modelList != null && modelList.size() > 0) {
					Iterator<Map> iterator = modelList.iterator();
					while (iterator.hasNext()) {
						Map modelMap = iterator.next();
						NewsBean bean = new NewsBean();
						// The title is read from the key "tilte", the same key that ParseAdNews
						// and ParseGuides read. All five keys here are required.
						bean.setTitle(modelMap.get("tilte").toString());
						bean.setContent(modelMap.get("content").toString());
						bean.setDate(modelMap.get("date").toString());
						bean.setPicurl(modelMap.get("picurl").toString());
						bean.setUrl(modelMap.get("url").toString());
						newsBean.add(bean);
					}
				} else {
					return newsBean;
				}
			} else {
				return newsBean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsBean;
	}

	/**
	 * 广告
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<AdBean> ParseAdNews(String xml) {

		ArrayList<AdBean> adBeans = new ArrayList<AdBean>();

		try {
			model = ObjectParse.XmlToObject(xml);

			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();

				if (modelList != null && modelList.size() > 0) {
					Iterator<Map> iterator = modelList.iterator();
					while (iterator.hasNext()) {
						Map modelMap = iterator.next();
						AdBean bean = new AdBean();
						// Missing "tilte", "picurl" or "url" ends parsing through the catch,
						// keeping the ads already added.
						bean.setTitle(modelMap.get("tilte").toString());
						bean.setPicurl(modelMap.get("picurl").toString());
						bean.setUrl(modelMap.get("url").toString());
						adBeans.add(bean);
					}
				} else {
					return adBeans;
				}
			} else {
				return adBeans;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adBeans;
	}

	/**
	 * 首页导引
	 * 
	 * @param xml
	 * @return
	 */
	public static ArrayList<AdBean> ParseGuides(String xml) {

		ArrayList<AdBean> adBeans = new ArrayList<AdBean>();

		try {
			model = ObjectParse.XmlToObject(xml);

			if (model.getError() == null || "".equals(model.getError())) {
				List<Map> modelList = model.getNodes();

				if (modelList != null && modelList.size() > 0) {
					Iterator<Map> iterator = modelList.iterator();
					while (iterator.hasNext()) {
						Map modelMap = iterator.next();
						AdBean bean = new AdBean();
						bean.setTitle(modelMap.get("tilte").toString());
						bean.setPicurl(modelMap.get("picurl").toString());
						bean.setUrl(modelMap.get("url").toString());
						adBeans.add(bean);
					}
				} else {
					return adBeans;
				}
			} else {
				return adBeans;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adBeans;
	}

	/**
	 * 路线类型
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<LineTypeBean> ParseLinetype(String json) {
		ArrayList<LineTypeBean> linetypes = new ArrayList<LineTypeBean>();
		try {
			// Expects a top-level array of objects carrying typeid and typename.
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				LineTypeBean bean = new LineTypeBean();
				bean.setTypeid(obj.optString("typeid"));
				bean.setTypename(obj.optString("typename"));
				linetypes.add(bean);
			}
			return linetypes;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "解析路线类型失败", e);
		}
		return linetypes;
	}

	/**
	 * 路线列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<LinesBean> ParseLineList(String json) {
		ArrayList<LinesBean> lineBeans = new ArrayList<LinesBean>();

		Log.i(TAG, "====路线列表=====ParseLineList===========" + json);

		try {
			// The response must be a JSON array. A malformed string throws before the loop and
			// returns an empty list.
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {

				// A non-object element throws JSONException and ends the loop, keeping the lines
				// already parsed. Missing fields only become "".
				JSONObject obj = jsonArray.getJSONObject(i);
				LinesBean bean = new LinesBean();
				bean.setBycategorytype(obj.optString("bycategorytype"));
				bean.setDatanumber(obj.optString("datanumber"));
				bean.setDeparture(obj.optString("departure"));
				bean.setDestination(obj.optString("destination"));
				bean.setIscenicid(obj.optString("iscenicid"));
				bean.setItickettypeid(obj.optString("itickettypeid"));
				bean.setLinenotb(obj.optString("linenotb"));
				bean.setNumbers(obj.optString("numbers"));
				bean.setPicurl(obj.optString("picurl"));
				/******
				 * 获取集合日期
				 ********/
				bean.setStartingdata(obj.optString("startingdata"));
				bean.setStartingmethod(obj.optString("startingmethod"));
				bean.setSztickettypename(obj.optString("sztickettypename"));
				bean.setYoungprice(obj.optString("youngprice"));

				lineBeans.add(bean);
			}
			return lineBeans;

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "解析路线列表 ", e);
		}

		return lineBeans;
	}

	/**
	 * 路线详情
	 * 
	 * @param json
	 * @return
	 */
	public static LineDetailBean ParseLineDetail(String json) {

		LineDetailBean bean = new LineDetailBean();

		try {
			// The response is a single JSON object, not an array like the list parsers take.
			JSONObject obj = new JSONObject(json);
			bean.setChildcount(obj.optString("childcount"));
			bean.setChildprice(obj.optString("childprice"));
			bean.setCukuway(obj.optString("cukuway"));
			bean.setDatanumber(obj.optString("datanumber"));
			bean.setDaynum(obj.optString("daynum"));
			bean.setDeparture(obj.optString("departure"));
			bean.setDeposit(obj.optString("deposit"));
			bean.setDesnomn(obj.optString("desnomn"));
			bean.setDestination(obj.optString("destination"));
			bean.setIscenicid(obj.optString("iscenicid"));
			bean.setItickettypeid(obj.optString("itickettypeid"));
			bean.setLinedescript(obj.optString("linedescript"));
			bean.setLinenotb(obj.optString("linenotb"));
			bean.setLinetype(obj.optString("linetype"));
			bean.setNumbers(obj.optString("numbers"));
			bean.setPricedescript(obj.optString("pricedescript"));
			// The explicit "" default matches optString's own default for an absent key.
			bean.setTel(obj.optString("tel", ""));
			bean.setYoungprice(obj.optString("youngprice"));

			ArrayList<PicurlBean> picurlList = new ArrayList<LineDetailBean.PicurlBean>();

			// optString returns the JSON text of a nested array, so picurl works whether the
			// server sends an array or a string holding one. An absent picurl gives "", which new
			// JSONArray rejects. The catch then returns the bean with its scalar fields set but no
			// picture list.
			JSONArray jsonArray = new JSONArray(obj.optString("picurl"));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jobj = jsonArray.getJSONObject(i);
				// PicurlBean is an inner class, so each instance is created through the outer bean
				// it belongs to.
				PicurlBean dbean = bean.new PicurlBean();

				dbean.setIscenicid(jobj.optString("iscenicid"));
				dbean.setItickettypeid(jobj.optString("itickettypeid"));
				dbean.setUpadder(jobj.optString("upadder"));
				dbean.setUpname(jobj.optString("upname"));
				picurlList.add(dbean);
			}
			bean.setPicurl(picurlList);

			return bean;
		} catch (Exception e) {
			// The exception is logged and the bean is returned with whatever was set before the
			// failure.
			Log.i(TAG, "解析路线详情", e);
		}

		return bean;
	}

	/**
	 * 酒店类型
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<TypeBean> ParseHotelType(String json) {

		ArrayList<TypeBean> typeBean = new ArrayList<TypeBean>();

		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				TypeBean bean = new TypeBean();
				// The sale price maps to price and the ticket type name maps to name. Absent keys
				// give "".
				bean.setPrice(obj.optString("mactualsaleprice"));
				bean.setName(obj.optString("sztickettypename"));
				typeBean.add(bean);
			}
			return typeBean;
		} catch (Exception e) {
			Log.i(TAG, "解析酒店类型失敗", e);
		}
		return typeBean;
	}

	/**
	 * 租车列表
	 * 
	 * @param json
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static ArrayList<CarBean> ParseCarList(String json, int flag) {

		Log.i(TAG, json + "===========ParseCarList===============" + flag);
		ArrayList<CarBean> carBeans = new ArrayList<CarBean>();

		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				CarBean bean = new CarBean();
				// Keys are upper-cased at run time, e.g. "bycategorytype" becomes
				// "BYCATEGORYTYPE", so the JSON must use upper-case keys. SZGRADE below is written
				// literally in the same form.
				bean.setBycategorytype(obj.optString("bycategorytype".toUpperCase()));
				bean.setIscenicid(obj.optString("iscenicid".toUpperCase()));
				bean.setItickettypeid(obj.optString("itickettypeid".toUpperCase()));
				bean.setLinedescription(obj
						.optString("linedescription".toUpperCase()));
				bean.setMileage(obj.optString("mileage".toUpperCase()));
				bean.setMnominalfee(obj.optString("mnominalfee".toUpperCase()));
				bean.setPic(obj.optString("pic".toUpperCase()));
				bean.setPmcd(obj.optString("pmcd".toUpperCase()));
				bean.setRegion(obj.optString("region".toUpperCase()));
				bean.setSzbookdescription(obj
						.optString("szbookdescription".toUpperCase()));
				bean.setSzdata(obj.optString("szdata".toUpperCase()));
				bean.setSzgrade(obj.optString("SZGRADE"));
				bean.setSzscenicname(obj.optString("szscenicname".toUpperCase()));
				bean.setSzsimpleintroduction(obj
						.optString("szsimpleintroduction".toUpperCase()));
				bean.setSztickettypename(obj.optString("sztickettypename".toUpperCase()));
				bean.setUsetime(obj.optString("usetime".toUpperCase()));

				/**** flag 为 1 时同时解析车型列表 *****/
				if (flag == 1) {

					// optJSONArray returns null when CARTYPE is absent. length() then throws, and
					// the catch returns the cars added before this one.
					JSONArray newJsArray = obj.optJSONArray("cartype".toUpperCase());

					ArrayList<Cartype> cartypeList = new ArrayList<Cartype>();

					for (int j = 0; j < newJsArray.length(); j++) {
						JSONObject o = newJsArray.getJSONObject(j);
						Cartype cartypeBean = bean.new Cartype();

						cartypeBean.setIscenicid(o.optString("iscenicid".toUpperCase()));
						cartypeBean.setItickettypeid(o.optString(
								"itickettypeid".toUpperCase()));
						cartypeBean.setJsprice(o.optString("jsprice".toUpperCase()));
						cartypeBean.setMnominalfee(o.optString(
								"mnominalfee".toUpperCase()));
						cartypeBean.setSzbookdescription(o.optString(
								"szbookdescription".toUpperCase()));
						cartypeBean.setSzdata(o.optString("szdata".toUpperCase()));
						// Besides the upper-case key, the szgrade and szscenicname values
						// themselves are converted to upper case.
						cartypeBean.setSzgrade(o.optString("szgrade".toUpperCase()).toUpperCase());
						cartypeBean.setSzscenicname(o.optString(
								"szscenicname".toUpperCase()).toUpperCase());
						cartypeBean.setSzsimpleintroduction(o.optString(
								"szsimpleintroduction".toUpperCase()));
						
						cartypeList.add(cartypeBean);
					}
					// Every car overwrites the singleton's car type list, so after the loop it
					// holds the last car's types. With three cars it keeps the third car's list.
					SeldavikApp.getInstance().setCartypeList(cartypeList);
					bean.setCartypeList(cartypeList);
				}
				carBeans.add(bean);
			}
			return carBeans;
		} catch (Exception e) {
			Log.i(TAG, "解析租车列表", e);
		}

		return carBeans;
	}

	/**
	 * 租车线路类型
	 * 
	 * @param json
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static ArrayList<CarTypeBean> ParseCartypeBean(String json) {

		ArrayList<CarTypeBean> cartypes = new ArrayList<CarTypeBean>();

		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				CarTypeBean bean = new CarTypeBean();
				// The keys are BYCATEGORYTYPE, COU, ISCENICID and PMVA after upper-casing.
				bean.setBycategorytype(obj.optString("bycategorytype".toUpperCase()));
				bean.setCou(obj.optString("cou".toUpperCase()));
				bean.setIscenicid(obj.optString("iscenicid".toUpperCase()));
				bean.setPmva(obj.optString("pmva".toUpperCase()));
				cartypes.add(bean);
			}
			return cartypes;
		} catch (Exception e) {
			Log.i(TAG, "租车线路类型", e);
		}

		return cartypes;
	}

	/** 解析XML */
	public static ArrayList<String> ParsecityXML(int resId) {
		// The list stays null until the parser reports START_DOCUMENT.
		ArrayList<String> strList = null;
		String str = "";
		// resId must name a compiled XML resource. The parser comes from the application's
		// resources.
		XmlResourceParser parser = SeldavikApp.getInstance().getResources()
				.getXml(resId);
		try {
			// Pull-parser loop: the first event is read with getEventType and each later one with
			// next(), until END_DOCUMENT.
			for (int xmlEventType = parser.getEventType(); xmlEventType != XmlResourceParser.END_DOCUMENT; xmlEventType = parser
					.next()) {

				switch (xmlEventType) {
				case XmlResourceParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the list exists before any
					// tag is handled.
					strList = new ArrayList<String>();
					break;
				case XmlResourceParser.START_TAG:
					// The extra next() moves onto the element's text event, which the loop's own
					// next() then steps past. For <citydata>X</citydata> the trace is START_TAG,
					// TEXT read as X, then END_TAG, which adds X.
					if (parser.getName().equals("citydata")) {
						parser.next();
						str = parser.getText();

					}
					break;
				case XmlResourceParser.END_TAG:
					if (parser.getName().equals("citydata")) {

						// Adds the text captured at the matching start tag. str keeps its last
						// value between elements.
						strList.add(str);
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed in finally, so resources are released on success and on either
			// caught exception.
			parser.close();
		}
		// Logging entry 0 requires at least one citydata element. Without one, get(0) throws
		// IndexOutOfBoundsException.
		System.out.println("=======ParsecityXML====="+strList.get(0).toString());
		return strList;
	}

	/**
	 * 解析城市
	 * 
	 * @param input
	 * @return
	 */
	public static ArrayList<CityBean> ParseCitys(String input) {

		ArrayList<CityBean> citysBean = new ArrayList<CityBean>();

		try {
			// The city data comes from the R.xml.city_weather resource, not from the argument. The
			// first citydata text must be a JSON object holding a "citydata" array of provinces.
			JSONArray jsonArray = new JSONObject(ParsecityXML(R.xml.city_weather).get(0)).getJSONArray("citydata");// 解析字符串

			for (int i = 0; i < jsonArray.length(); i++) {
				CityBean cityBean = new CityBean();
				JSONObject json = jsonArray.getJSONObject(i);
				cityBean.setProvince(json.optString("province"));
				// Only JSONException is caught below, so an exception of another type raised in
				// this loop, such as from a missing "citys" array, reaches the caller.
				JSONArray jsonArray2 = json.optJSONArray("citys");
				ArrayList<Citys> citysList = new ArrayList<Citys>();

				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject obj = jsonArray2.getJSONObject(j);
					// Citys is an inner class of CityBean and is created through its province
					// bean.
					Citys city = cityBean.new Citys();
					city.setCitycode(obj.optString("citycode"));
					city.setCityname(obj.optString("cityname"));
					citysList.add(city);
				}
				cityBean.setCitys(citysList);

				citysBean.add(cityBean);
			}
			return citysBean;
		} catch (JSONException e) {
			Log.i(TAG, "解析城市失败", e);
		}
		return citysBean;
	}

	/** 解析天气 */
	public static CityweatherBean ParseWeather(String json) {

		// The bean stays null unless the whole weatherinfo object is read.
		CityweatherBean bean = null;
		try {
			// The response must contain a "weatherinfo" object. getJSONObject throws without one,
			// and the method returns null.
			JSONObject obj = new JSONObject(json)
					.getJSONObject("weatherinfo");
			bean = new CityweatherBean();
			bean.setCity(obj.optString("city"));
			bean.setCity_en(obj.optString("city_en"));
			bean.setCityid(obj.optString("cityid"));
			bean.setDate(obj.optString("date"));
			bean.setDate_y(obj.optString("date_y"));
			bean.setWeek(obj.optString("week"));
			bean.setFchh(obj.optString("fchh"));
			bean.setFl1(obj.optString("fl1"));
			bean.setFl2(obj.optString("fl2"));
			bean.setFl3(obj.optString("fl3"));
			bean.setFl4(obj.optString("fl4"));
			bean.setFl5(obj.optString("fl5"));
			bean.setFl6(obj.optString("fl6"));
			bean.setFx1(obj.optString("fx1"));
			bean.setFx2(obj.optString("fx2"));
			bean.setImg1(obj.optString("img1"));
			bean.setImg2(obj.optString("img2"));
			bean.setImg3(obj.optString("img3"));
			bean.setImg4(obj.optString("img4"));
			bean.setImg5(obj.optString("img5"));
			bean.setImg6(obj.optString("img6"));
			bean.setImg7(obj.optString("img7"));
			bean.setImg8(obj.optString("img8"));
			bean.setImg9(obj.optString("img9"));
			bean.setImg10(obj.optString("img10"));
			bean.setImg11(obj.optString("img11"));
			bean.setImg12(obj.optString("img12"));
			bean.setImg_single(obj.optString("img_single"));
			bean.setImg_title10(obj.optString("img_title10"));
			bean.setImg_title11(obj.optString("img_title11"));
			bean.setImg_title12(obj.optString("img_title12"));
			bean.setImg_title9(obj.optString("img_title9"));
			bean.setImg_title8(obj.optString("img_title8"));
			bean.setImg_title7(obj.optString("img_title7"));
			bean.setImg_title6(obj.optString("img_title6"));
			bean.setImg_title5(obj.optString("img_title5"));
			bean.setImg_title4(obj.optString("img_title4"));
			bean.setImg_title3(obj.optString("img_title3"));
			bean.setImg_title2(obj.optString("img_title2"));
			bean.setImg_title1(obj.optString("img_title1"));
			bean.setImg_title_single(obj.optString("img_title_single"));
			bean.setWind1(obj.optString("wind1"));
			bean.setWind2(obj.optString("wind2"));
			bean.setWind3(obj.optString("wind3"));
			bean.setWind4(obj.optString("wind4"));
			bean.setWind5(obj.optString("wind5"));
			bean.setWind6(obj.optString("wind6"));
			bean.setIndex(obj.optString("index"));
			bean.setIndex_d(obj.optString("index_d"));
			bean.setIndex48(obj.optString("index48"));
			bean.setIndex48_d(obj.optString("index48_d"));
			bean.setIndex48_uv(obj.optString("index48_uv"));
			bean.setIndex_uv(obj.optString("index_uv"));
			bean.setIndex_ag(obj.optString("index_ag"));
			bean.setIndex_cl(obj.optString("index_cl"));
			bean.setIndex_ls(obj.optString("index_ls"));
			bean.setIndex_co(obj.optString("index_co"));
			bean.setSt1(obj.optString("st1"));
			bean.setSt2(obj.optString("st2"));
			bean.setSt3(obj.optString("st3"));
			bean.setSt4(obj.optString("st4"));
			bean.setSt5(obj.optString("st5"));
			bean.setSt6(obj.optString("st6"));

			bean.setWeather1(obj.optString("weather1"));
			bean.setWeather2(obj.optString("weather2"));
			bean.setWeather3(obj.optString("weather3"));
			bean.setWeather4(obj.optString("weather4"));
			bean.setWeather5(obj.optString("weather5"));
			bean.setWeather6(obj.optString("weather6"));

			bean.setTemp1(obj.optString("temp1"));
			bean.setTemp2(obj.optString("temp2"));
			bean.setTemp3(obj.optString("temp3"));
			bean.setTemp5(obj.optString("temp5"));
			bean.setTemp4(obj.optString("temp4"));
			bean.setTemp6(obj.optString("temp6"));
			bean.setTempF1(obj.optString("tempF1"));
			bean.setTempF2(obj.optString("tempF2"));
			bean.setTempF3(obj.optString("tempF3"));
			bean.setTempF4(obj.optString("tempF4"));
			bean.setTempF5(obj.optString("tempF5"));
			bean.setTempF6(obj.optString("tempF6"));

		} catch (Exception e) {
			Log.i(TAG, "解析天气失败", e);
			// Resetting to null means a failure never yields a partly filled weather bean.
			bean = null;
		}
		return bean;
	}

	/**
	 * 积分系统
	 * 
	 * @param json
	 * @return
	 */
	public static ScopeBean ParseScope(String json) {

		ScopeBean bean = new ScopeBean();

		try {
			JSONObject objs = new JSONObject(json);
			// optJSONObject returns null when "userjf" is absent. The next line then throws, and
			// the unfilled bean is returned.
			JSONObject njsobj = objs.optJSONObject("userjf");
			bean.setDtmakedate(njsobj.optString("dtmakedate"));
			bean.setIsvalid(njsobj.optString("isvalid"));
			bean.setPoints(njsobj.optString("points"));
			bean.setSeq(njsobj.optString("seq"));
			bean.setUsername(njsobj.optString("username"));
			bean.setUsid(njsobj.optString("usid"));
			ArrayList<jfsl> jfslList = new ArrayList<ScopeBean.jfsl>();

			// getJSONArray requires "jfsl". Without it, the user fields set above remain but no
			// record list is attached.
			JSONArray array = objs.getJSONArray("jfsl");

			for (int i = 0; i < array.length(); i++) {
				jfsl j = bean.new jfsl();
				JSONObject obj = array.getJSONObject(i);
				j.setJfgz(obj.optString("jfgz"));
				j.setJflb(obj.optString("jflb"));
				j.setJfname(obj.optString("jfname"));
				j.setPoints(obj.optString("points"));
				j.setSdate(obj.optString("sdate"));
				j.setSeq(obj.optString("seq"));
				j.setUsid(obj.optString("usid"));
				jfslList.add(j);
				// The same list object is set on every pass, so the outcome equals setting it
				// once. With an empty jfsl array it is never set at all.
				bean.setJfslList(jfslList);
			}
			return bean;
		} catch (Exception e) {
			// Only a message is logged, without the exception. The bean keeps whatever fields were
			// set before the failure.
			Log.i(TAG, "解析积分列表失败");
		}

		return bean;
	}

	/**
	 * 订单列表
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<OrderListBean> ParseOrderList(String json) {

		// Prints the raw response to standard output before parsing.
		System.out.println("====ParseOrderList===" + json);

		ArrayList<OrderListBean> orderBeans = new ArrayList<OrderListBean>();

		try {
			// Expects a top-level array of order objects. Missing fields become "", and a
			// non-array response returns an empty list.
			JSONArray array = new JSONArray(json);

			for (int i = 0; i < array.length(); i++) {
				OrderListBean bean = new OrderListBean();
				JSONObject obj = array.getJSONObject(i);
				bean.setMont(obj.optString("mont"));// 总额
				bean.setOrid(obj.optString("orid"));// 订单號
				bean.setUsid(obj.optString("usid"));// 用户id
				bean.setDdzt(obj.optString("ddzt"));// 订单状态
				bean.setDtenddate(obj.optString("dtenddate"));
				bean.setDtstartdate(obj.optString("dtstartdate"));
				bean.setIregionalid(obj.optString("iregionalid"));
				bean.setIsallcp(obj.optString("isallcp"));
				bean.setIscenicid(obj.optString("iscenicid"));
				bean.setIsjfjf(obj.optString("isjfjf"));
				bean.setOrda(obj.optString("orda"));// 打印日期
				bean.setOrfl(obj.optString("orfl"));
				bean.setOrhm(obj.optString("orhm"));
				bean.setOrnm(obj.optString("ornm"));// 姓名
				bean.setOrph(obj.optString("orph"));// 联系电话
				bean.setZfmont(obj.optString("zfmont"));// 订单金额
				bean.setYhamnt(obj.optString("yhamnt"));
				bean.setScenictype(obj.optString("scenictype"));
				bean.setOrzj(obj.optString("orzj"));
				bean.setOrti(obj.optString("orti"));
				bean.setPmva(obj.optString("pmva"));
				bean.setSzscenicname(obj.optString("szscenicname"));
				bean.setZf(obj.optString("zf"));
				orderBeans.add(bean);
			}
			return orderBeans;
		} catch (Exception e) {
			Log.i(TAG, "解析订单失败", e);
		}
		return orderBeans;
	}

	/**
	 * 订单详情
	 * 
	 * @param json
	 * @return
	 */
	public static OrderDetailBean ParseOrderDetail(String json) {

		OrderDetailBean bean = new OrderDetailBean();

		try {
			JSONObject obj = new JSONObject(json);

			// The top-level status, username and usid are read before the nodes, so they survive a
			// failure in the node loop.
			bean.setLogonstatus(obj.optString("logonstatus"));
			bean.setUsername(obj.optString("username"));
			bean.setUsid(obj.optString("usid"));

			// optJSONArray returns null when "nodes" is absent. length() then throws, and the
			// catch leaves the node list unset.
			JSONArray array = obj.optJSONArray("nodes");

			ArrayList<Nodes> nodesLists = new ArrayList<OrderDetailBean.Nodes>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Nodes is an inner class, so each node is created through the detail bean.
				Nodes nodes = bean.new Nodes();

				nodes.setAmnt(o.optString("amnt"));
				nodes.setCardno(o.optString("cardno"));
				nodes.setDtenddate(o.optString("dtenddate"));
				nodes.setDtstartdate(o.optString("dtstartdate"));
				nodes.setHoldername(o.optString("holdername"));
				nodes.setIcrowdkindid(o.optString("icrowdkindid"));
				nodes.setIscenicid(o.optString("iscenicid"));
				nodes.setIsh(o.optString("ish"));
				nodes.setIsi(o.optString("isi"));
				nodes.setItickettypeid(o.optString("itickettypeid"));
				nodes.setNumb(o.optString("numb"));
				nodes.setOrid(o.optString("orid"));
				nodes.setPric(o.optString("pric"));
				nodes.setSzcrowdkindname(o.optString("szcrowdkindname"));
				nodes.setSztickettypename(o.optString("sztickettypename"));
				nodes.setTelphone(o.optString("telphone"));
				nodes.setUsid(o.optString("usid"));
				nodes.setYhamnt(o.optString("yhamnt"));
				nodes.setYhnumb(o.optString("yhnumb"));
				nodes.setZfmont(o.optString("zfmont"));
				nodes.setStdt(o.optString("stdt"));
				nodesLists.add(nodes);
			}
			// The list is attached only after every node parses, so a failing node leaves no
			// partial list on the bean.
			bean.setNodesList(nodesLists);
		} catch (Exception e) {
			Log.i(TAG, "解析订单详情失败", e);
		}

		return bean;
	}

	/**
	 * 解析景點收藏
	 * 
	 * @param json
	 * @return
	 */
	public static ArrayList<CTripsBean> ParseCtrips(String json) {

		ArrayList<CTripsBean> ctripsBean = new ArrayList<CTripsBean>();
		try {
			Log.i(TAG,"============ParseCtrips================"+json);
			// Expects a top-level array of favourite scenic spots. Absent keys become "" through
			// optString.
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				CTripsBean bean = new CTripsBean();
				JSONObject obj = jsonArray.getJSONObject(i);

				bean.setImaxdata(obj.optString("imaxdata"));
				bean.setIscenicid(obj.optString("iscenicid"));
				bean.setLongitude(obj.optString("longitude"));
				bean.setPicaddr(obj.optString("picaddr"));
				bean.setPrice(obj.optString("price"));
				bean.setSzaddress(obj.optString("szaddress"));
				bean.setSzgrade(obj.optString("szgrade"));
				bean.setSzlasttime(obj.optString("szlasttime"));
				bean.setSzscenicname(obj.optString("szscenicname"));
				bean.setSzsimpleintroduction(obj
						.optString("szsimpleintroduction"));
				bean.setUrl(obj.optString("url"));
				ctripsBean.add(bean);
			}
			// The list is returned whole on success. On failure the catch below returns the spots
			// parsed before the error.
			return ctripsBean;
		} catch (Exception e) {
			Log.i(TAG, "解析景点收藏失败", e);
		}
		return ctripsBean;
	}
}
