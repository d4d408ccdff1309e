/*
 * Drives PersonServiceHandler and TOEServiceHandler directly as EndpointInterceptors, with two
 * users' calls overlapping on two threads. It reads their audit lines from a captured System.err
 * to see that each call keeps its own user and return code.
 */
package gov.va.vba.vadir.ch33.service.handler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.soap.MessageFactory;

import org.junit.jupiter.api.Test;
import org.springframework.ws.context.DefaultMessageContext;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.EndpointInterceptor;
import org.springframework.ws.soap.saaj.SaajSoapMessageFactory;

class AuditHandlerTest {

	/**
	 * Builds a SAAJ-backed MessageContext whose header names the user. The payload roots are empty
	 * elements, which is why the expected lines have an empty input field.
	 */
	private static MessageContext call(String user, String payload) throws Exception {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Header>"
				+ "<wsse:Security xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
				+ "<wsse:UsernameToken><wsse:Username>" + user + "</wsse:Username></wsse:UsernameToken></wsse:Security>"
				+ "</soapenv:Header><soapenv:Body>" + payload + "</soapenv:Body></soapenv:Envelope>";
		SaajSoapMessageFactory factory = new SaajSoapMessageFactory(MessageFactory.newInstance());
		return new DefaultMessageContext(factory.createWebServiceMessage(
				new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8))), factory);
	}

	@Test
	void callsHandledAtTheSameTimeKeepTheirOwnUserAndReturnCode() throws Exception {
		// Map.of has no fixed iteration order, but each handler's run is self-contained, so the
		// order does not matter.
		Map<EndpointInterceptor, String> handlers = Map.of(
				new PersonServiceHandler(), "<getPerson xmlns=\"http://www.va.gov/schema/PersonService\"/>",
				new TOEServiceHandler(), "<getBySponsorId xmlns=\"http://www.vadir.vba.va.gov/services/ToE\"/>");
		ExecutorService first = Executors.newSingleThreadExecutor();
		ExecutorService second = Executors.newSingleThreadExecutor();
		PrintStream console = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			for (Map.Entry<EndpointInterceptor, String> handler : handlers.entrySet()) {
				MessageContext alice = call("alice", handler.getValue());
				MessageContext bob = call("bob", handler.getValue());
				// bob's call starts while alice's is under way, and ends after hers without a response
				first.submit(() -> handler.getKey().handleRequest(alice, null)).get();
				second.submit(() -> handler.getKey().handleRequest(bob, null)).get();
				first.submit(() -> {
					handler.getKey().handleResponse(alice, null);
					handler.getKey().afterCompletion(alice, null, null);
					return null;
				}).get();
				// The second user never gets handleResponse, so that line ends with an empty
				// return code.
				second.submit(() -> {
					handler.getKey().afterCompletion(bob, null, null);
					return null;
				}).get();
			}
		} finally {
			System.setErr(console);
			// Shutting down lets the two executor threads end.
			first.shutdown();
			second.shutdown();
		}
		String log = captured.toString();
		assertTrue(log.contains(" | alice | http://www.va.gov/schema/PersonService | getPerson |  | 200\n"), log);
		assertTrue(log.contains(" | bob | http://www.va.gov/schema/PersonService | getPerson |  | \n"), log);
		assertTrue(log.contains(" | alice | http://www.vadir.vba.va.gov/services/ToE | getBySponsorId |  | 200\n"), log);
		assertTrue(log.contains(" | bob | http://www.vadir.vba.va.gov/services/ToE | getBySponsorId |  | \n"), log);
	}
}
