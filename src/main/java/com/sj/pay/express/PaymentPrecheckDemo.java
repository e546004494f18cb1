/*
 * Sends a payment precheck for a new order. action first calls CreatePaymentOrderDemo.action, so
 * each run makes two requests, and passes the session token from that order into a fixed set of
 * card, identity and risk parameters. The request goes through the inherited send with the type,
 * path and sign type that targetType picks from serviceParams. Only the session token is returned;
 * the precheck reply is not read.
 */
package com.sj.pay.express;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.httpclient.NameValuePair;

/**
 * 支付信息预校验
 *
 */
public class PaymentPrecheckDemo extends BaseExpressService {

	/**
	 * Five environment prefixes, each with a type, a precheckForPayment path and the sign type.
	 */
	private static HashMap<String, String> serviceParams = new HashMap<String, String>();
	private static String targetType = "test";
	private static String signType = "RSA";
	
	static{	
		 serviceParams.put("testTargetType","test");
		 serviceParams.put("testTargetUrl","/api-acquire-channel/services/express/precheckForPayment");
		 serviceParams.put("testSignType",signType);
		 
		 serviceParams.put("localTargetType","local");
		 serviceParams.put("localTargetUrl","/api-acquire-channel/services/express/precheckForPayment");
		 serviceParams.put("localSignType",signType);
		 
		 serviceParams.put("masTargetType","mas");
		 serviceParams.put("masTargetUrl","/service-tx/services/express/precheckForPayment");
		 serviceParams.put("masSignType",signType);
		 
		 serviceParams.put("preTargetType","pre");
		 serviceParams.put("preTargetUrl","/api-acquire-channel/services/express/precheckForPayment");
		 serviceParams.put("preSignType",signType);
		
		 serviceParams.put("prodTargetType","prod");
		 serviceParams.put("prodTargetUrl","/api-acquire-channel/services/express/precheckForPayment");
		 serviceParams.put("prodSignType",signType);
}

	public static void main(String[] args) throws Exception {
		action();
	}
	
public static HashMap<String, String> action () throws Exception {
	
		// Must come first: the precheck needs the token that only order creation yields.
		HashMap<String, String> preActionResult = CreatePaymentOrderDemo.action();
		
		HashMap<String, String> returnMap = new HashMap<String, String>();
		// Copied before the request is sent, so callers get the token even though the precheck
		// reply is ignored.
		returnMap.put("sessionToken", preActionResult.get("sessionToken"));	
		
		// Local formatter, 14 digits from year to second.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
		String requestTime = sdf.format(new Date());

		/*请求*/      /*注意不同银行卡的赋值*/
				NameValuePair[] params = {	new NameValuePair("merchantNo","245888"),
					                        new NameValuePair("charset","UTF-8"),	
					                        new NameValuePair("requestTime",requestTime),                                                                                                       
									        new NameValuePair("sessionToken",preActionResult.get("sessionToken")),	
									        new NameValuePair("agreementNo",""),
									        new NameValuePair("isResendValidateCode","false"),
									        new NameValuePair("outMemberId", UUID.randomUUID().toString().substring(0, 30)),
									        new NameValuePair("bankCode","COMM"),
									        new NameValuePair("bankCardType","DR"),
									        new NameValuePair("bankCardNo","6222000000000000001"),
									        new NameValuePair("realName","测试用户"),
									        new NameValuePair("idNo","110101199001011234"),
									        new NameValuePair("idType","IC"),
									        new NameValuePair("mobileNo","13000000001"),
									        new NameValuePair("userIp","127.0.0.1"),
									        new NameValuePair("riskExtItems","{\"outMemberId\":\"outMemberId\",\"outMemberRegistTime\":\"20110707112233\",\"outMemberRegistIP\":\"127.0.0.1\",\"outMemberVerifyStatus\":\"1\",\"outMemberName\":\"aa\",\"outMemberMobile\":\"13000000002\"}")	                 
			        					 };
		// The returned map from send is dropped, so a failed precheck is not reported to the
		// caller.
		send(serviceParams.get(targetType+"TargetType"),serviceParams.get(targetType+"TargetUrl"), params, serviceParams.get(targetType+"SignType"));

		return returnMap;
	}

}
