/*
 * Runs each operation end to end. Each test builds a SOAP 1.1 envelope, posts it through a
 * MessageDispatcherServlet configured from the project's src/main/webapp, and parses the reply
 * namespace-aware. That lets values pick out elements by local name, whatever prefix the reply
 * uses. The servlet is started once, and every test shares it. Expected values are the records
 * that DataService reads from vadir-data.json, and the last test captures System.err to check the
 * audit line each call writes.
 */
package gov.va.vba.vadir.ch33.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.ws.transport.http.MessageDispatcherServlet;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Each operation as a SOAP client meets it: an envelope posted through the web app's own
 * MessageDispatcherServlet and WEB-INF configuration, answered from the stand-in's data file.
 */
class ServiceOperationsTest {
	/**
	 * Default-namespace attributes spliced into each payload's root element, one per service.
	 */
	private static final String PERSON = "xmlns=\"http://www.va.gov/schema/PersonService\"";
	private static final String TOE = "xmlns=\"http://www.vadir.vba.va.gov/services/ToE\"";
	/**
	 * A WS-Security header that carries only a username; its Username becomes the user field of
	 * the audit line.
	 */
	private static final String USER_HEADER = "\n<wsse:Security xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">\n"
			+ "<wsse:UsernameToken>\n<wsse:Username>alice</wsse:Username>\n</wsse:UsernameToken>\n</wsse:Security>\n";
	private static MessageDispatcherServlet servlet;

	@BeforeAll
	static void startServlet() throws Exception {
		servlet = new MessageDispatcherServlet();
		// FileSystemResourceLoader resolves src/main/webapp against the working directory, so the
		// tests must run from the project root. Under Spring's default naming, the servlet name
		// spring-ws makes the servlet load WEB-INF/spring-ws-servlet.xml.
		servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()), "spring-ws"));
	}

	/**
	 * The header text goes inside soapenv:Header unchanged, so an empty string gives an empty
	 * header. The reply is parsed the same way whether it holds a result or a fault.
	 */
	private static Document post(String header, String payload) throws Exception {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
				+ "<soapenv:Header>" + header + "</soapenv:Header>\n<soapenv:Body>" + payload + "</soapenv:Body>\n</soapenv:Envelope>";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ws");
		request.setContentType("text/xml");
		request.setContent(envelope.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, elements have no local name and getElementsByTagNameNS
		// finds nothing.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	private static Document post(String payload) throws Exception {
		return post("", payload);
	}

	/** The text of every element with this local name, in document order. */
	private static List<String> values(Document answer, String localName) {
		// The wildcard namespace matches an element in any namespace, so nested elements that
		// share a local name are all collected.
		NodeList nodes = answer.getElementsByTagNameNS("*", localName);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent());
		}
		return values;
	}

	@Test
	void getPerson() throws Exception {
		Document answer = post("<getPerson " + PERSON + "><personId>1000000001</personId></getPerson>");
		assertEquals(List.of("Success"), values(answer, "callStatus"));
		assertEquals(List.of("1000000001"), values(answer, "vaId"));
		assertEquals(List.of("John"), values(answer, "firstName"));
		assertEquals(List.of("Martin"), values(answer, "lastName"));
		assertEquals(List.of("123456789"), values(answer, "socialSecurityNumber"));
		assertEquals(List.of("1975-03-14T00:00:00"), values(answer, "dateOfBirth"));
	}

	@Test
	void getContactInfo() throws Exception {
		Document answer = post("<getContactInfo " + PERSON + "><personId>1000000001</personId></getContactInfo>");
		assertEquals(List.of("1200 Elm Street"), values(answer, "addressLine1"));
		assertEquals(List.of("22201"), values(answer, "zipcode"));
		assertEquals(List.of("703-555-0142", "703-555-0199"), values(answer, "phoneNumber"));
	}

	@Test
	void getServicePeriods() throws Exception {
		Document answer = post("<getServicePeriods " + PERSON + "><personId>1000000002</personId></getServicePeriods>");
		assertEquals(List.of("Navy"), values(answer, "branchOfService"));
		assertEquals(List.of("2013-01-07T00:00:00"), values(answer, "RAD"));
		assertEquals(List.of("730"), values(answer, "obligationDays"));
		// More than one element is named endDate here, so only the first is pinned.
		assertEquals(List.of("2001-03-09T00:00:00"), values(answer, "endDate").subList(0, 1));
		// Two statute values come back, in document order.
		assertEquals(List.of("Title10", "Title32"), values(answer, "statute"));
		assertEquals(List.of("ExpirationOfTerm"), values(answer, "MGIBSeparationCode"));
	}

	@Test
	void getKickerInfo() throws Exception {
		Document answer = post("<getKickerInfo " + PERSON + "><personId>1000000001</personId></getKickerInfo>");
		assertEquals(List.of("ActiveDuty"), values(answer, "kickerType"));
		assertEquals(List.of("950 per month"), values(answer, "kickerDescription"));
		assertEquals(List.of("Eligible"), values(answer, "eligibiltyStatus"));
	}

	@Test
	void findPeopleByCriteria() throws Exception {
		Document answer = post("<findPeopleByCriteria " + PERSON + "><criteria><lastName>martin</lastName></criteria></findPeopleByCriteria>");
		// The lowercase last name matches stored names because DataService upper-cases both sides.
		// Three matches do not exceed its ROW_LIMIT of 3, so the search raises no Too_Many_Rows
		// fault.
		assertEquals(List.of("1000000001", "1000000004", "1000000005"), values(answer, "vaId"));
		assertEquals(List.of("3"), values(answer, "availableCount"));
		// John's alias follows his own first name
		assertEquals(List.of("John", "Johnny", "Emily", "Sarah"), values(answer, "firstName"));
	}

	@Test
	void getBySponsorId() throws Exception {
		Document answer = post("<getBySponsorId " + TOE + "><vaId>1000000001</vaId></getBySponsorId>");
		assertEquals(List.of("Success"), values(answer, "callStatus"));
		assertEquals(List.of("1000000004"), values(answer, "dependentVaId"));
		assertEquals(List.of("18"), values(answer, "transferredMonths"));
		assertEquals(List.of("Ch33"), values(answer, "transferProgram"));
	}

	@Test
	void getByTransfereeId() throws Exception {
		Document answer = post("<getByTransfereeId " + TOE + "><vaId>1000000004</vaId></getByTransfereeId>");
		assertEquals(List.of("1000000001"), values(answer, "sponsorVaId"));
		assertEquals(List.of("Child"), values(answer, "sponsorRelationship"));
	}

	@Test
	void faultsCarryTheCodeAndStringOfTheRequestAndADetail() throws Exception {
		Document answer = post("<getPerson " + PERSON + "><personId>0</personId></getPerson>");
		// The faultcode is PERSON_SERVICE_FAULT under the SOAP-ENV prefix, and the faultstring is
		// the invalid id message.
		assertEquals(List.of("SOAP-ENV:PERSON_SERVICE_FAULT"), values(answer, "faultcode"));
		assertEquals(List.of("Input parameter value for Person Id is invalid !"), values(answer, "faultstring"));
		// The detail element is in the service namespace, while its default namespace is the
		// schema namespace, which lookupNamespaceURI(null) returns.
		NodeList detail = answer.getElementsByTagNameNS("http://www.va.gov/schema/PersonService", "ServiceFault");
		assertEquals("PERSON_SERVICE_FAULT", detail.item(0).getTextContent());
		assertEquals("http://www.va.gov/schema/Person", detail.item(0).lookupNamespaceURI(null));

		// Id 1000000002 is no transfer's sponsor, so the lookup fails with No_Data_Found, and that
		// text becomes the faultstring.
		answer = post("<getBySponsorId " + TOE + "><vaId>1000000002</vaId></getBySponsorId>");
		assertEquals(List.of("SOAP-ENV:TOE_SERVICE_FAULT"), values(answer, "faultcode"));
		assertEquals(List.of("NO DATA FOUND"), values(answer, "faultstring"));
		detail = answer.getElementsByTagNameNS("http://www.vadir.vba.va.gov/services/ToE", "ServiceFault");
		assertEquals("TOE_SERVICE_FAULT", detail.item(0).getTextContent());
		assertEquals("http://www.vadir.vba.va.gov/schema/ToE", detail.item(0).lookupNamespaceURI(null));
	}

	@Test
	void eachCallWritesOneAuditLine() throws Exception {
		// System.err is swapped for a buffer and restored in finally, so a failing post still
		// leaves later tests printing to the console.
		PrintStream console = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as it is written.
		System.setErr(new PrintStream(captured, true));
		try {
			post(USER_HEADER, "<getPerson " + PERSON + "><personId>1000000001</personId></getPerson>");
			post(USER_HEADER, "<getByTransfereeId " + TOE + "><vaId>-3</vaId></getByTransfereeId>");
		} finally {
			System.setErr(console);
		}
		String log = captured.toString();
		// Only the end of each line is checked: user, service namespace, operation and input
		// value, then 200 for a success or the fault code and string for a fault. The trailing
		// newline pins the last field.
		assertTrue(log.contains(" | alice | http://www.va.gov/schema/PersonService | getPerson | 1000000001 | 200\n"), log);
		assertTrue(log.contains(" | alice | http://www.vadir.vba.va.gov/services/ToE | getByTransfereeId | -3"
				+ " | TOE_SERVICE_FAULT, Input parameter value for Transferee Id is invalid !\n"), log);
	}
}
