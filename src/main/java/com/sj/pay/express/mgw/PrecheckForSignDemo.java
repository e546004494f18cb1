/*
 * Sends a precheck before signing with a fixed set of card and identity parameters. action makes a
 * new requestNo, returns it in a map and includes it in the request, while outMemberId comes from
 * a second, separate UUID. The parameters go through the inherited send with the type, path and
 * sign type that targetType "prod" picks from serviceParams. The reply is not read, so the caller
 * gets only the requestNo.
 */
package com.sj.pay.express.mgw;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 签约前校验接口（同步调用）
 *
 */
public class PrecheckForSignDemo extends BaseExpressService {

	/**
	 * Five environment prefixes, each with a precheckForSign path and the sign type.
	 */
	private static HashMap<String, String> serviceParams = new HashMap<String, String>();
	private static String targetType = "prod";
	private static String signType = "RSA";
	
	static{	
		 serviceParams.put("testTargetType","test");
		 serviceParams.put("testTargetUrl","/api-acquire-channel/services/express/precheckForSign");
		 serviceParams.put("testSignType",signType);
		 
		 serviceParams.put("localTargetType","local");
		 serviceParams.put("localTargetUrl","/api-acquire-channel/services/express/precheckForSign");
		 serviceParams.put("localSignType",signType);
		 
		 serviceParams.put("masTargetType","mas");
		 serviceParams.put("masTargetUrl","/service-tx/services/express/precheckForSign");
		 serviceParams.put("masSignType",signType);
		 
		 serviceParams.put("preTargetType","pre");
		 serviceParams.put("preTargetUrl","/api-acquire-channel/services/express/precheckForSign");
		 serviceParams.put("preSignType",signType);
		
		 serviceParams.put("prodTargetType","prod");
		 serviceParams.put("prodTargetUrl","/api-acquire-channel/services/express/precheckForSign");
		 serviceParams.put("prodSignType",signType);
}

	public static void main(String[] args) throws Exception {
		action();
	}
	
public static HashMap<String, String> action () throws Exception {
	
		HashMap<String, String> returnMap = new HashMap<String, String>();		
		
		// The first 30 of a UUID's 36 characters, e.g. 8+1+4+1+4+1+4+1 = 24 through the fourth
		// hyphen, plus 6 of the last 12 hex digits.
		String requestNo = UUID.randomUUID().toString().substring(0, 30);
		// Put in the map before sending, so the caller has it even if the request fails later.
		returnMap.put("requestNo", requestNo);	
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
		// Built per call; 14 digits from year to second.
		String requestTime = sdf.format(new Date());

		/*请求*/                                                                                                            
	NameValuePair[] params = {	new NameValuePair("merchantNo","245888"),
                        new NameValuePair("charset","UTF-8"),	
                        new NameValuePair("requestTime",requestTime),
                        new NameValuePair("requestNo",requestNo),
                        new NameValuePair("isResendValidateCode","false"),
                        new NameValuePair("outMemberId", UUID.randomUUID().toString().substring(0, 30)),
                        new NameValuePair("bankCode","CMB"),
                        new NameValuePair("bankCardType","DR"),
                        new NameValuePair("bankCardNo","6226000000000001"),
                        new NameValuePair("realName","测试用户"),
                        new NameValuePair("idNo","110101199001011234"),
                        new NameValuePair("idType","IC"),
                        new NameValuePair("mobileNo","13000000001"),
                        new NameValuePair("userIp","127.0.0.1")
				        };
		
		// The reply is discarded; only requestNo reaches the caller.
		send(serviceParams.get(targetType+"TargetType"),serviceParams.get(targetType+"TargetUrl"), params, serviceParams.get(targetType+"SignType"));
		return returnMap;
		}

}
