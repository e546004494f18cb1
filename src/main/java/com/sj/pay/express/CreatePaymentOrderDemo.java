/*
 * Creates a payment order and hands back the session token from the reply. action builds a fixed
 * list of order parameters with a fresh request time and a random order number, and passes them to
 * the inherited send together with the type, path and sign type that targetType selects from
 * serviceParams. It then parses the response body as JSON and returns its sessionToken in a new
 * map. PaymentPrecheckDemo in this package calls action first to get that token.
 */
package com.sj.pay.express;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 前台接口创建支付订单demo
 *
 */
public class CreatePaymentOrderDemo extends BaseExpressService {

	/**
	 * Keyed as environment prefix plus TargetType, TargetUrl or SignType, giving three entries for
	 * each of the five prefixes.
	 */
	private static HashMap<String, String> serviceParams = new HashMap<String, String>();
	/**
	 * Picks the prefix used in action; a prefix with no entries makes all three lookups return
	 * null.
	 */
	private static String targetType = "test";
	private static String signType = "RSA";
	
	static{	
		 serviceParams.put("testTargetType","test");
		 serviceParams.put("testTargetUrl","/api-acquire-channel/services/express/createPaymentOrder");
		 serviceParams.put("testSignType",signType);
		 
		 serviceParams.put("localTargetType","local");
		 serviceParams.put("localTargetUrl","/api-acquire-channel/services/express/createPaymentOrder");
		 serviceParams.put("localSignType",signType);
		 
		 serviceParams.put("masTargetType","mas");
		 serviceParams.put("masTargetUrl","/service-tx/services/express/createPaymentOrder");
		 serviceParams.put("masSignType",signType);
		 
		 serviceParams.put("preTargetType","pre");
		 serviceParams.put("preTargetUrl","/api-acquire-channel/services/express/createPaymentOrder");
		 serviceParams.put("preSignType",signType);
		
		 serviceParams.put("prodTargetType","prod");
		 serviceParams.put("prodTargetUrl","/api-acquire-channel/services/express/createPaymentOrder");
		 serviceParams.put("prodSignType",signType);
}

	/**
	 * Runs one order creation and discards the returned map.
	 */
	public static void main(String[] args) throws Exception {
		action();
	}
	
public static HashMap<String, String> action () throws Exception {
		
		HashMap<String, String> returnMap = new HashMap<String, String>();		
		// Built on each call, never shared; gives 14 digits from year to second in the default
		// time zone.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
		String requestTime = sdf.format(new Date());
		// A new UUID per call, 36 characters with hyphens, so no two runs reuse an order number.
		String merchantOrderNo = UUID.randomUUID().toString();
			
		/*请求*/	
		NameValuePair[] params = {	new NameValuePair("merchantNo","245888"),
				                    new NameValuePair("charset","UTF-8"),	
				                    new NameValuePair("requestTime",requestTime),
				                    new NameValuePair("merchantOrderNo",merchantOrderNo),                                                                                                     
								    new NameValuePair("productName","apple"),	
								    new NameValuePair("currency","CNY"),	
								    new NameValuePair("amount","0.01"),	
								    new NameValuePair("notifyUrl","https://mastest.example/web-acquire-channel/merchantCallBack.htm")	                 
        							};
		// With targetType "test" the keys are testTargetType, testTargetUrl and testSignType, so
		// send gets "test", the createPaymentOrder path and "RSA".
		HashMap<String, String> responseMap = send(serviceParams.get(targetType+"TargetType"),serviceParams.get(targetType+"TargetUrl"), params, serviceParams.get(targetType+"SignType"));

		// Throws if the body is not JSON; a reply without sessionToken leaves null in the returned
		// map.
		JSONObject jsonObject = JSONObject.parseObject(responseMap.get("responseBody"));
		System.out.println(jsonObject.get("sessionToken"));
		// The cast throws ClassCastException if sessionToken comes back as a number or object
		// rather than a string.
		returnMap.put("sessionToken", (String) jsonObject.get("sessionToken"));
		return returnMap;
	}

}
