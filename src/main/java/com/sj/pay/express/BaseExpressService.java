/*
 * Signs a form-encoded request body and POSTs it to a gateway host read from express.properties,
 * returning the raw reply in a map under responseBody. The static block loads the settings once,
 * when the class is initialized. send encodes the parameters into one string, signs that exact
 * string, and sends the signature type and value in the signType and signMsg headers.
 */
package com.sj.pay.express;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * 快捷支付接口demo的基类：按 express.properties 的网关地址与商户密钥，签名并以表单方式POST请求
 *
 */
public class BaseExpressService {

	/**
	 * Class-wide settings read by send and sign: the <targetType>Host base URLs, md5Key and
	 * merchantPrivateKey.
	 */
	private static Properties config = new Properties();

	static {
		try (InputStream in = BaseExpressService.class.getResourceAsStream("/express.properties")) {
			config.load(in);
		} catch (IOException e) {
			// An I/O failure while loading is rethrown, so class initialization fails and no send
			// call can run without settings.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static HashMap<String, String> send(String targetType, String targetUrl, NameValuePair[] params, String signType) throws Exception {
		String requestBody = EncodingUtil.formUrlEncode(params, "UTF-8");
		// The URL is the property named targetType plus "Host", followed by targetUrl; a
		// targetType of "x" reads the property "xHost".
		PostMethod post = new PostMethod(config.getProperty(targetType + "Host") + targetUrl);
		post.setRequestEntity(new StringRequestEntity(requestBody, "application/x-www-form-urlencoded", "UTF-8"));
		post.setRequestHeader("signType", signType);
		// The signature covers the same requestBody string that becomes the entity, so the body
		// must not change between these lines.
		post.setRequestHeader("signMsg", sign(requestBody, signType));
		System.out.println("request: " + requestBody);
		try {
			new HttpClient().executeMethod(post);
			String responseBody = new String(post.getResponseBody(), "UTF-8");
			System.out.println("response: " + responseBody);
			HashMap<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("responseBody", responseBody);
			return responseMap;
		} finally {
			// Frees the connection whether executing the request or reading the reply succeeds or
			// throws.
			post.releaseConnection();
		}
	}

	/*RSA: 商户私钥对请求体做SHA1withRSA签名，Base64；MD5: 请求体拼接MD5密钥后的MD5，大写十六进制*/
	private static String sign(String requestBody, String signType) throws Exception {
		// Any signType other than "MD5" takes the RSA path below.
		if ("MD5".equals(signType)) {
			byte[] digest = MessageDigest.getInstance("MD5").digest((requestBody + config.getProperty("md5Key")).getBytes("UTF-8"));
			// %032X on a positive BigInteger gives 32 uppercase hex digits, zero-padded on the
			// left, so a digest whose first byte is zero still yields full length.
			return String.format("%032X", new BigInteger(1, digest));
		}
		// merchantPrivateKey must be Base64 of a PKCS#8 RSA private key, or decoding or
		// generatePrivate throws out of send.
		byte[] key = Base64.getDecoder().decode(config.getProperty("merchantPrivateKey"));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
		signature.update(requestBody.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

}
