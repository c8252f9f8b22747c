package com.velnovex.utils;

import android.util.Log;

import com.velnovex.conn.WebserviceHandle;

/**
* @Description: 包含调用服务器方法
*/
public class UrlAddr {
	/**
	 * Log tag shared by every request method in this class.
	 */
	public final static String TAG = "UrlAddr";
	
	/**
	 * @Description: 加载景区详情
	 * @param methodCode 方法编号
	 * @param serviceID 服务Id
	 * @return String 加载景区详情返回xml
	 */
	public static String ServiceID(String methodCode, String serviceID) {
		// Empty string is the fallback result. Any exception from the request is caught and
		// logged, so callers receive "" instead of an exception and cannot tell a failed call from
		// an empty reply.
		String backxml = "";
		try {
			// Values are positional: the array order is the order the service receives them, so
			// reordering or dropping an element changes the request. Here the two fixed values
			// come first, followed by serviceID.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					"123456", "12345678", serviceID }, "");
			Log.d(TAG, "=========ServiceID===========" + backxml);
		} catch (Exception e) {
			Log.d(TAG, " 请求服务商", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/**
	 * @Description: 景区详情
	 * @param methodCode 方法编号
	 * @param serviceID 服务Id
	 * @param playDate 游玩日期
	 * @return String 景区详情信息回复的xml
	 */
	public static String TripsDetail(String methodCode, String serviceID,
			String playDate) {
		String backxml = "";
		try {
			// Same call shape as ServiceID, with playDate appended as the fourth value.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					"123456", "12345678", serviceID, playDate }, "");
			Log.d(TAG, "=========TicketstripsDetail===========" + backxml);
		} catch (Exception e) {
			Log.d(TAG, "获取景区详情", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
     * @Description:  请求IDcard
     * @param methodCode 方法编号
     * @return String回复xml
     */
	public static String GetIdCard(String methodCode) {
		String backxml = "";
		try {
			// Only the two fixed values are sent; no caller-supplied argument is added.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					"123456", "12345678" },  "");
			Log.d(TAG, "=========GetIdCard===========" + backxml);
		} catch (Exception e) {
			Log.d(TAG, "请求IDcard", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
    * @Description: 用户登陆请求服务器方法
    * @param methodCode 方法编号
    * @param userName 用户名
    * @param userPwd 密码
    * @return String xml登陆信息反馈
*/
	public static String UserLogin(String methodCode, String userName, String userPwd) {
		String backxml = "";
		try {
			// The values sent are the caller's userName and userPwd, not the two fixed values used
			// by the scenic-area calls.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userName, userPwd }, "");
			Log.d(TAG, "=========UserLogin===========");
		} catch (Exception e) {
			Log.d(TAG, "登陆", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/** @Description: 修改用户信息
	 * @param methodCode 方法编号
	 * @param userId  用户ID
	 * @param pwd 密码
	 * @param passenger xml格式的用户信息
	 * @return String xml格式服务器返回信息
	 */
	public static String UserInfo(String methodCode, String userId, String pwd, String passenger) {
		String backxml = "";
		try {
			// passenger is forwarded unchanged as the third value. Per its doc it is already XML,
			// and this method does no encoding of its own.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userId, pwd, passenger }, "");
			// Logs the same marker and failure text as UserLogin, so log lines from the two
			// methods look alike.
			Log.d(TAG, "=========UserLogin===========");
		} catch (Exception e) {
			Log.d(TAG, "登陆", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
    * @Description: 用户注册请求服务器方法
    * @param methodCode 方法编号
    * @param username 用户名
    * @param pwd 密码
    * @param phone 手机号码
	* @param token 唯一识别码?
    * @return String 注册返回信息
*/
	public static String UserRegister(String methodCode, String username,
			String pwd, String phone, String token) {
		
		String backxml = "";
		try {
			// Six positional values: the two fixed values, then username, pwd, phone and token in
			// that order.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					"123456", "12345678", username, pwd, phone, token }, "");
			Log.d(TAG, "=========UserRegister===========");
		} catch (Exception e) {
			Log.d(TAG, "注册", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/**
	 * @Description: 获取注册激活码
	 * @param methodCode 方法编号
	 * @param mobileNo 手机号码
	 * @param code 验证码
	 * @return String 注册验证返回信息
	 */
	public static String GetUserRegisterCode(String methodCode, String mobileNo, String code) {
		String backxml = "";
		try {
			// mobileNo and code follow the two fixed values as the third and fourth entries.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode,
					new String[] { "123456", "12345678",
							mobileNo, code }, "");
			Log.d(TAG, "=========GetUserRegisterCode===========");
		} catch (Exception e) {
			Log.d(TAG, "注册激活码", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
    * @Description: 获取推荐地址的box_city_dosearch服务器方法
    * @param methodCode 方法编号
    * @param type box_city_dosearch
    * @param cityName 城市名称
	* @param keyword 关键字
    * @return String 地址信息返回
*/
	public static String getSearchAddress(String methodCode , String type,
			String cityName, String keyword) {
		String backxml = "";
		try {
			// The doc gives box_city_dosearch as the value for type. type goes third, followed by
			// cityName and keyword.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					"123456", "12345678", type, cityName,keyword }, "");
			Log.d(TAG, backxml);
		} catch (Exception e) {
			Log.d(TAG, "==酒店城市失败===", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
     * @Description: 请求酒店列表
     * @param methodCode 方法编号
     * @param cityid 城市Id
     * @param dates 请求日期
     * @return String 酒店列表信息
     */
    public static String getHotelList(String methodCode,String cityid, String dates) {
        String backxml = "";
        try {
            // No fixed values are prepended here; cityid and dates are the only two entries.
            backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {cityid,dates},"");
            Log.d(TAG, backxml);
        } catch (Exception e) {
            Log.d(TAG, "===请求酒店列表失敗==", e);
            e.printStackTrace();
        }
        return backxml;
    }

	/**
	 * @Description: 获取酒店房间类型
	 * @param methodCode 方法编号
	 * @param username 用户名
	 * @param pwd 密码
	 * @param id 酒店Id
	 * @param rentIn 租期入住日期
	 * @param rentOut 租期退房日期
	 * @param dayLength 入住时长
	 * @return String 房间类型返回信息
	 */
	public static String getHotelType(String methodCode,String username, String pwd, String id,String rentIn,
	                                  String rentOut,String dayLength) {
		String backxml = "";
		try {
			// The six arguments are forwarded unchanged, in declaration order.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
                    username,pwd,id,rentIn,rentOut,dayLength}, "");
			Log.d(TAG, backxml);
		} catch (Exception e) {
			Log.d(TAG, "===请求酒店类型失敗==", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/** @Description: 保存订单
	 * @param methodCode 方法编号
	 * @param username 用户名
	 * @param pwd 密码
	 * @param order 系统预订订单
	 * @return String 保存订单信息
	 */
	public static String SaveOrder(String methodCode,String username,String pwd,String order) {
		String backxml = "";
		try {
			// This method, along with PayOrder, getPayConfig and PayReturnResult, does not log the
			// reply on success; only failures reach the log.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					username,pwd,order}, "");
		} catch (Exception e) {
			Log.d(TAG, "===请求保存订单失敗==", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/** @Description: 请求支付订单
	 * @param methodCode 方法编号
	 * @param orid 预订订单号
	 * @param orderName 订单名称
	 * @param pwd 密码
	 * @param cost 费用
	 * @param payment 银行
	 * @return String 请求支付信息返回
	 */
	public static String PayOrder(String methodCode,String orid,String orderName,
	                              String pwd,String cost,String payment) {
		String backxml = "";
		try {
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					orid,orderName,pwd,cost,payment}, "");
		} catch (Exception e) {
			Log.d(TAG, "===请求清求支付失敗==", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/**
	 * @Description: 支付配置
	 * @param methodCode 方法编号
	 * @param type get_orderpayment
	 * @param orderid 订单id（未使用）
	 * @return String 支付配置返回信息
	 */
	public static String getPayConfig(String methodCode, String type,String orderid) {
		String backxml = "";
		try {
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode,
					new String[] { "123456", "12345678", type }, "");
		} catch (Exception e) {
			Log.d(TAG, "===请求清求支付失敗==", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
    * @Description: 支付回调函数
    * @param methodCode 方法编号
    * @param orid 订单ID
    * @param orderName 订单名称
    * @param pwd 密码
    * @param result 结果
    * @param cost 费用
    * @param msg 信息
    * @param payment 银行
    * @return String 支付回调返回信息
*/
	public static String PayReturnResult(String methodCode, String orid,
	                                     String orderName,String pwd,String result,
	                                     String cost,String msg,String payment) {
		String backxml = "";
		try {
			// Seven positional values in parameter order. result and msg sit between pwd and cost,
			// so callers must keep this argument order.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					orid,orderName,pwd,result,cost,msg,payment}, "");
		} catch (Exception e) {
			Log.d(TAG, "===支付成功后回调失敗==", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /**
     * @Description:　新闻列表/线路景点列表
     * @param methodCode 方法编号
     * @param userName 用户名
     * @param pwd 密码
     * @param columnid 栏目ID
     * @param more 个数
     * @return String 新闻列表返回
     */
    public static String getNewsList(String methodCode, String userName, String pwd, String columnid,String more) {
        String backxml = "";
        try {
            // more is sent as the last of four values. Counts and page numbers in these calls are
            // strings, so formatting them is up to the caller.
            backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {userName,pwd,columnid,more}, "");
            Log.d(TAG, backxml);
        } catch (Exception e) {
            Log.d(TAG, "===请求新闻列表失敗==", e);
            e.printStackTrace();
        }
        return backxml;
    }

    /**
    * @Description: 新闻广告
    * @param methodCode 方法编号
    * @param userName 用户名
    * @param pwd 密码
    * @param columnid 栏目ID
    * @param page 页码
    * @return String 新闻广告返回
    */
	public static String getAdNews(String methodCode, String userName,String pwd,String columnid,String page) {
		String backxml = "";
		try {
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] { userName,pwd,columnid,page}, "");
			Log.d(TAG, backxml);
		} catch (Exception e) {
			Log.d(TAG, "===请求新闻广告失败==", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/**
	 * @Description: 攻略
	 * @param methodCode 方法编号
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param columnid 栏目ID
	 * @param page 页码
	 * @return String 攻略列表返回
	 */
	public static String getGuidesList(String methodCode, String userName,String pwd,String columnid,String page) {
		String bacXml = "";
		try {
			bacXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] { userName,pwd,columnid,page }, "");
			Log.d(TAG, bacXml);
		} catch (Exception e) {
			Log.d(TAG, "===请求攻略列表失败==", e);
			e.printStackTrace();
		}
		return bacXml;
	}

    /**
     * @Description: 获取路线类型
     * @param methodCode 方法编号
     * @param type 种类
     * @param key 显示
     * @return String 路线类型返回
     */
	public static String getLineType(String methodCode, final String type, final String key) {
		String backXml = "";
		try {
			// type and key are the only values sent; no credentials are added.
			backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] { type, key }, "");
			Log.d(TAG, backXml);
		} catch (Exception e) {
			Log.d(TAG, "获取线程类型失败", e);
			e.printStackTrace();
		}
		return backXml;
	}

    /**
    * @Description: 获取线路列表
    * @param methodCode 方法编号
    * @param type 种类
    * @param key 显示
    * @param page 页码
    * @param iscenicid 景区Id
    * @return String 线路列表返回
*/
	public static String getLineList(String methodCode, final String type, final String key, final String page,
	                                 final String iscenicid) {
		String backXml = "";
		try {
			// iscenicid goes last, after page.
			backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] { type, key, page, iscenicid }, "");
			Log.d(TAG, backXml);
		} catch (Exception e) {
			Log.d(TAG, "获取线路列表", e);
			e.printStackTrace();
		}
		return backXml;
	}

    /**
     * @Description: 获取路线详情
     * @param methodCode 方法编号
     * @param iticketId 门票ID
     * @return String 路线详情信息返回
     */
    public static String getLineDetail(String methodCode, final String iticketId) {
        String backXml = "";
        try {
            backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {iticketId}, "");
            Log.d(TAG, backXml);
        } catch (Exception e) {
            Log.d(TAG, "获取线路详情", e);
            e.printStackTrace();
        }
        return backXml;
    }

    /**
     * @Description: 获取租车列表
     * @param methodCode 方法编号
     * @param type 种类
     * @param page 页码
     * @return String 交租车列表返回
     */
	public static String getCarList(String methodCode, final String type, final String page) {
		String backXml = "";
		try {
			backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {type,page }, "");
			Log.d(TAG, backXml);
		} catch (Exception e) {
			Log.d(TAG, "租车线路列表", e);
			e.printStackTrace();
		}
		return backXml;
	}

	/** @Description: 租车详情获取租车详情
	 * @param methodCode 方法编号
	 * @param type 种类
	 * @param dataid 景区Id
	 * @return String 跟详情获取租车详情返回
	 */
	public static String getCarDetail(String methodCode, final String type, final String dataid) {
		String backXml = "";
		try {
			backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {type,dataid }, "");
			Log.d(TAG, backXml);
		} catch (Exception e) {
			Log.d(TAG, "租车详情", e);
			e.printStackTrace();
		}
		return backXml;
	}

    /**
    * @Description: 获取租车详情的所有租车路线
    * @param methodCode 方法编号
    * @param type 种类
    * @param dataid 景区Id
    * @return String 详情所有租车路线返回
*/

	public static String getCarlineType(String methodCode, final String type, final String dataid) {
		String backXml = "";
		try {
			// Same array shape as getCarDetail, type then dataid. The two calls differ only in
			// what callers pass for methodCode, type and dataid.
			backXml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {type,dataid }, "");
			Log.d(TAG, backXml);
		} catch (Exception e) {
			Log.d(TAG, "租车详情", e);
			e.printStackTrace();
		}
		return backXml;
	}

    /**
     * @Description: 获取天气信息
     * @param param 城市Id
     * @return String 天气信息
     */
	public static String getWeatherData(String param ) {
        // The city id sits between the base URL and a fixed ".html" suffix. weatherUrl ends in a
        // slash, so for param "X" the request path ends in "/X.html". A null param becomes
        // "null.html" through string concatenation.
        String url = weatherUrl+param+".html";
		// Unlike every other method in this class, the result starts as null. A failed weather
		// request therefore returns null rather than an empty string, and callers must check for
		// null.
		String backXml = null;
		try {
			backXml = HttpTookit.GetUrlStr(url, true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, url, e);
		}
		return backXml;
	}

    /**
     * Read by getWeatherData above. As a static final String literal it is a compile-time
     * constant, so declaring it after its use has no effect on its value.
     */
    public final static String weatherUrl = "http://m.weather.com.cn/atad/";

    /**
     * @Description: 获取用户积分
     * @param methodCode 方法编号
     * @param userid 用户Id
     * @return String 用户积分信息返回
     */
	public static String getScope(String methodCode, final String userid) {
		String backxml = "";
		try {
			// userid comes first here and the two fixed values follow it, the reverse of the order
			// used by the scenic-area calls.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userid, "123456", "12345678" }, "");
			Log.d(TAG, backxml);
		} catch (Exception e) {
			Log.d(TAG, "获取用户积分", e);
			e.printStackTrace();
		}
		return backxml;
	}

    /** @Description: 获取用户积分历史记录
	 * @param methodCode 方法编号
	 * @param type 种类
	 * @param userid 用户Id
	 * @param page 页码
	 * @return String 用户积分历史记录返回
	 */
	public static String getScopeList(String methodCode, final String userid,
			String type, String page) {
		String backxml = "";
		try {
			// userid is followed by a single fixed value, then type and page. The parameter list
			// declares userid before type, matching this array order.
			backxml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userid, "12345678", type, page }, "");
			Log.d(TAG, backxml);
		} catch (Exception e) {
			Log.d(TAG, "获取用户积分历史记录", e);
			e.printStackTrace();
		}
		return backxml;
	}

	/**
	 * @Description: 获取订单列表
	 * @param methodCode 方法编号
	 * @param userid 用户Id
	 * @param pwd 密码
	 * @param page 页码
	 * @param ordertype 订单种类
	 * @param dealstate 处理方式
	 * @return String 订单列表id
	 */
	public static String getOrderList(String methodCode, final String userid, String pwd,
			String page, String ordertype, String dealstate) {
		String xml = "";
		try {
			// Five values in parameter order: userid, pwd, page, ordertype, dealstate.
			xml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userid, pwd, page, ordertype, dealstate }, "");
			Log.d(TAG, xml);
		} catch (Exception e) {
			Log.d(TAG, "获取订单列表失败", e);
			e.printStackTrace();
		}
		return xml;
	}
	/**
	 * @Description: 获取订单详情
	 * @param methodCode 方法编号
	 * @param userid 用户id
	 * @param pwd 密码
	 * @param orderid 订单Id
	 * @param priceid 价格Id
	 * @return String 订单详情信息返回
	 */
	public static String getOrderDetail(String methodCode, final String userid,
			String pwd, String orderid, String priceid) {
		String xml = "";
		try {
			xml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode, new String[] {
					userid, pwd, orderid, priceid }, "");
			Log.d(TAG, xml);
		} catch (Exception e) {
			Log.d(TAG, "获取取订单详情失败", e);
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * @Description: 获取特价票列表
	 * @param methodCode 方法编号
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return String 特价票列表返回字符串
	 */
	public static String getTicketsTj(String methodCode,String start,String end){
		String xml="";
		try {
			// start and end are sent as given, with no date formatting or range check.
			xml = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode,new String[] {start,end},"");
			Log.d(TAG, xml);
		} catch (Exception e) {
			Log.d(TAG, "获取特价票失败", e);
			e.printStackTrace();
		}
		return xml;
	}
	/**
	 * @Description: 获取景区收藏列表
	 * @param methodCode 方法编号
	 * @param userId 用户Id
	 * @param pwd 密码
	 * @param page 页码
	 * @param type 种类
	 * @return String 景区收藏列表返回字符串
	 */
	public static String getCollection(String methodCode,String userId,String pwd,String page,
	                                   String type){

		String back="";
		try {
			back = WebserviceHandle.getWebserviceXml("getMessInfo", methodCode,new String[] {
					userId, pwd, page, type}, "");
			Log.d(TAG, back);
		}catch (Exception e){
			Log.d(TAG, "获取景区收藏失败", e);
			e.printStackTrace();
		}
		return back;
	}
}
