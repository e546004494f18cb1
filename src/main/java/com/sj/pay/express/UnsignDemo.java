/*
 * Sends one unsign request for a fixed agreement number and principal ID. action stamps the
 * request time and passes the parameters to the inherited send, using the type, path and sign type
 * that targetType "test" selects from serviceParams, the same lookup pattern as the other request
 * classes. The reply is discarded and action returns an empty map.
 */
package com.sj.pay.express;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 解约接口
 *
 */
public class UnsignDemo extends BaseExpressService {

	/**
	 * Keys are an environment prefix plus TargetType, TargetUrl or SignType, with an unsign path
	 * for each.
	 */
	private static HashMap<String, String> serviceParams = new HashMap<String, String>();
	private static String targetType = "test";
	private static String signType = "RSA";
	
	static{	
		 serviceParams.put("testTargetType","test");
		 serviceParams.put("testTargetUrl","/api-acquire-channel/services/express/unsign");
		 serviceParams.put("testSignType",signType);
		 
		 serviceParams.put("localTargetType","local");
		 serviceParams.put("localTargetUrl","/api-acquire-channel/services/express/unsign");
		 serviceParams.put("localSignType",signType);
		 
		 serviceParams.put("masTargetType","mas");
		 serviceParams.put("masTargetUrl","/service-tx/services/express/unsign");
		 serviceParams.put("masSignType",signType);
		 
		 serviceParams.put("preTargetType","pre");
		 serviceParams.put("preTargetUrl","/api-acquire-channel/services/express/unsign");
		 serviceParams.put("preSignType",signType);
		
		 serviceParams.put("prodTargetType","prod");
		 serviceParams.put("prodTargetUrl","/api-acquire-channel/services/express/unsign");
		 serviceParams.put("prodSignType",signType);
	}

	public static void main(String[] args) throws Exception {
		action();
	}
	
/**
 * Takes no input; agreementNo and principalId are fixed in the parameter list below.
 */
public static HashMap<String, String> action () throws Exception {
		
		HashMap<String, String> returnMap = new HashMap<String, String>();		
		// Built per call; yields 14 digits from year to second.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
		String requestTime = sdf.format(new Date());
			
		/*请求*/	
		NameValuePair[] params = {	new NameValuePair("merchantNo","245888"),
				                    new NameValuePair("charset","UTF-8"),	
				                    new NameValuePair("requestTime",requestTime),  
								    new NameValuePair("agreementNo","21868"),
								    new NameValuePair("principalId","103100000000000111637220")	                 
        							};
		// The reply from send is ignored, so success or failure shows only through an exception.
		send(serviceParams.get(targetType+"TargetType"),serviceParams.get(targetType+"TargetUrl"), params, serviceParams.get(targetType+"SignType"));
		// Always empty; nothing is put into it.
		return returnMap;
	}

}
