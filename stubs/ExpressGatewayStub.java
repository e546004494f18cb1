/*
 * Stand-in for the payment gateway's express API: the real gateway can't be had here.
 * It checks merchant 245888's signature and answers each service from the request,
 * in memory only. Start it with: java stubs/ExpressGatewayStub.java [port]  (8090 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressGatewayStub {

	/*the pair of merchantPrivateKey in express.properties*/
	static final String MERCHANT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh+aclpZCM8QILQ/aWW+1F1ll1IsGcai4XA7rN/b9hdi1cm4M0LWfJwQtSGiFxF5cSjcUW+WhZ+WQzDlo6iAwDhx5k1IJSlMlkLkI9CoeN/CbMEWdaqrkvQRibEZlMN6Jy3Gh8uWIcW7fBZBfD+Ubl9UDOaHiYxX0kxXgAp05ZdMC3ukPQ7RJ9oWVeBllnF2ZGIT331Ov1LrvaLHLchX9MVaoHtbeMbu0hHkGW4lcbrF/sW+J5kWj+7DWXTHqthx7IAITftcxeYPfqJNpc7zXpaVBhhNQjRS1eSzdlSpYoD2T6jT1fERHGh6P+5SyOBu5QPejr7tfux/BHSKYwsFlMwIDAQAB";
	static final String MERCHANT_MD5_KEY = "ca14c3798eae7f6019baf5d7e11b5d22";

	private static final Pattern SERVICE_PATH = Pattern.compile(".*/services/express/(\\w+)");
	static final Set<String> sessionTokens = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("express gateway stand-in listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ExpressGatewayStub::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Matcher service = SERVICE_PATH.matcher(exchange.getRequestURI().getPath());
		if (!"POST".equals(exchange.getRequestMethod()) || !service.matches()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String body = read(exchange.getRequestBody());
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer = verified(body, exchange.getRequestHeaders().getFirst("signType"), exchange.getRequestHeaders().getFirst("signMsg"))
				? answer(service.group(1), form)
				: json("FAIL", "signature missing or not matching");
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String answer(String service, Map<String, String> form) {
		switch (service) {
		case "createPaymentOrder":
			String sessionToken = UUID.randomUUID().toString().replace("-", "");
			sessionTokens.add(sessionToken);
			return json("SUCCESS", "payment order created", "merchantOrderNo", form.get("merchantOrderNo"), "sessionToken", sessionToken);
		case "precheckForPayment":
		case "payment":
			return sessionTokens.contains(form.get("sessionToken"))
					? json("SUCCESS", service + " accepted", "sessionToken", form.get("sessionToken"))
					: json("FAIL", "unknown sessionToken");
		case "precheckForSign":
			return json("SUCCESS", "precheck for sign passed", "requestNo", form.get("requestNo"));
		case "queryAgreement":
		case "unsign":
			return json("SUCCESS", service + " done", "agreementNo", form.get("agreementNo"));
		default:
			return json("FAIL", "unknown service " + service);
		}
	}

	private static boolean verified(String body, String signType, String signMsg) {
		if (signMsg == null) {
			return false;
		}
		try {
			if ("MD5".equals(signType)) {
				byte[] digest = MessageDigest.getInstance("MD5").digest((body + MERCHANT_MD5_KEY).getBytes("UTF-8"));
				return String.format("%032X", new BigInteger(1, digest)).equals(signMsg);
			}
			if ("RSA".equals(signType)) {
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(MERCHANT_PUBLIC_KEY))));
				signature.update(body.getBytes("UTF-8"));
				return signature.verify(Base64.getDecoder().decode(signMsg));
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/*returnCode and returnMessage, then name/value pairs*/
	private static String json(String returnCode, String returnMessage, String... pairs) {
		StringBuilder json = new StringBuilder("{\"returnCode\":" + quote(returnCode) + ",\"returnMessage\":" + quote(returnMessage));
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(',').append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	private static String quote(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

}
