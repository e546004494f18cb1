/*
 * Runs each demo's action against an ExpressGatewayStub server on port 8090. The server is started
 * once before all tests and stopped after them. Each test checks what action returns against the
 * JSON the demo printed. run swaps System.out for a buffer while the demo runs, so the printed
 * request and response lines can be inspected. It then echoes that text to the real output. The
 * assertions read only the last "response: " line, so a demo that makes several calls is judged by
 * its final reply.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sj.pay.express.UnsignDemo;
import com.sj.pay.express.mgw.PaymentConfirmDemo;
import com.sj.pay.express.mgw.PrecheckForSignDemo;
import com.sj.pay.express.mgw.QueryAgreementDemo;
import com.sun.net.httpserver.HttpServer;

/**
 * Each demo's action() against the gateway stand-in, at the address express.properties names.
 */
public class ExpressDemosTest {

	/**
	 * One server is shared by all tests, and the session tokens it records carry over from one
	 * test to the next.
	 */
	private static HttpServer gateway;
	/**
	 * Holds the output of the latest run call; lastResponse reads it, so a test must call run
	 * first.
	 */
	private String printed;

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = ExpressGatewayStub.start(8090);
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop(0);
	}

	/*runs the demo, keeping what it prints in printed*/
	private HashMap<String, String> run(Callable<HashMap<String, String>> demo) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep the captured text complete and decodable with the same charset
		// used in the finally block.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			return demo.call();
		} finally {
			// Restores the real stream even when the demo throws, then replays the captured text
			// so it still shows in the test log.
			System.setOut(out);
			printed = buffer.toString("UTF-8");
			System.out.print(printed);
		}
	}

	private String lastResponse() {
		// Returns everything from the last "response: " marker onward; with no such marker,
		// lastIndexOf gives -1 and substring throws.
		return printed.substring(printed.lastIndexOf("response: "));
	}

	@Test
	public void createPaymentOrderGetsAnIssuedSessionTokenWithRsa() throws Exception {
		String sessionToken = run(com.sj.pay.express.CreatePaymentOrderDemo::action).get("sessionToken");
		// The token must be one the server issued and recorded, not merely a non-null value.
		assertTrue(ExpressGatewayStub.sessionTokens.contains(sessionToken));
	}

	@Test
	public void mgwCreatePaymentOrderGetsAnIssuedSessionTokenWithMd5() throws Exception {
		String sessionToken = run(com.sj.pay.express.mgw.CreatePaymentOrderDemo::action).get("sessionToken");
		assertTrue(ExpressGatewayStub.sessionTokens.contains(sessionToken));
	}

	@Test
	public void paymentPrecheckIsAcceptedForTheOrderItCreated() throws Exception {
		String sessionToken = run(com.sj.pay.express.PaymentPrecheckDemo::action).get("sessionToken");
		// Success needs a sessionToken the server had recorded, and the second check ties the
		// echoed token to the one action returned.
		assertTrue(lastResponse().contains("\"returnCode\":\"SUCCESS\",\"returnMessage\":\"precheckForPayment accepted\""));
		assertTrue(lastResponse().contains("\"sessionToken\":\"" + sessionToken + "\""));
	}

	@Test
	public void mgwPaymentPrecheckIsAcceptedForTheOrderItCreated() throws Exception {
		String sessionToken = run(com.sj.pay.express.mgw.PaymentPrecheckDemo::action).get("sessionToken");
		assertTrue(lastResponse().contains("\"returnCode\":\"SUCCESS\",\"returnMessage\":\"precheckForPayment accepted\""));
		assertTrue(lastResponse().contains("\"sessionToken\":\"" + sessionToken + "\""));
	}

	@Test
	public void paymentConfirmWithTheShippedEmptySessionTokenIsRefused() throws Exception {
		run(PaymentConfirmDemo::action);
		// The server accepts only tokens it handed out from createPaymentOrder, so a refusal is
		// the expected outcome.
		assertTrue(lastResponse().contains("\"returnCode\":\"FAIL\",\"returnMessage\":\"unknown sessionToken\""));
	}

	@Test
	public void precheckForSignPasses() throws Exception {
		String requestNo = run(PrecheckForSignDemo::action).get("requestNo");
		assertTrue(lastResponse().contains("\"returnCode\":\"SUCCESS\""));
		// The server copies requestNo from the request form, so a match shows the demo sent the
		// value it returned.
		assertTrue(lastResponse().contains("\"requestNo\":\"" + requestNo + "\""));
	}

	@Test
	public void queryAgreementAnswersTheAgreement() throws Exception {
		run(QueryAgreementDemo::action);
		assertTrue(lastResponse().contains("\"returnCode\":\"SUCCESS\""));
		// The server echoes agreementNo from the request form, so this checks that the demo sent
		// 316461.
		assertTrue(lastResponse().contains("\"agreementNo\":\"316461\""));
	}

	@Test
	public void unsignAnswersTheAgreement() throws Exception {
		run(UnsignDemo::action);
		assertTrue(lastResponse().contains("\"returnCode\":\"SUCCESS\""));
		// The same echo applies here: the demo must have sent agreementNo 21868.
		assertTrue(lastResponse().contains("\"agreementNo\":\"21868\""));
	}

}
