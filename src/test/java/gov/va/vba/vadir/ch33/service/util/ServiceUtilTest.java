/*
 * Tests the ServiceUtil helpers that convert between XML and java.util dates, render search
 * criteria as one string and read the user from a WS-Security header.
 */
package gov.va.vba.vadir.ch33.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.va.schema.personservice.FieldMatchType;
import gov.va.schema.personservice.SearchCriteria;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPHeader;

import org.junit.jupiter.api.Test;

class ServiceUtilTest {

	@Test
	void datesCrossBetweenXmlMonthsAndCalendarMonthsWithoutMilliseconds() throws Exception {
		Calendar fromXml = Calendar.getInstance();
		// A date with no time zone lands on the same calendar day when read back in the default
		// zone. XML month 08 is Calendar.AUGUST, which is 7 because Calendar counts months from 0.
		fromXml.setTime(ServiceUtil.convertDateFromXML(DatatypeFactory.newInstance().newXMLGregorianCalendar("2010-08-01")));
		assertEquals(2010, fromXml.get(Calendar.YEAR));
		assertEquals(Calendar.AUGUST, fromXml.get(Calendar.MONTH));
		assertEquals(1, fromXml.get(Calendar.DATE));

		Calendar local = new GregorianCalendar(2010, Calendar.AUGUST, 1, 14, 5, 30);
		local.set(Calendar.MILLISECOND, 250);
		// The 250 milliseconds are dropped, and the result carries no fraction and no zone offset.
		assertEquals("2010-08-01T14:05:30", ServiceUtil.convertToXMLDate(local.getTime()).toXMLFormat());
		assertEquals(null, ServiceUtil.convertToXMLDate(null));
	}

	@Test
	void searchCriteriaInputStringDropsOnlyAMissingBirthDate() throws Exception {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setSsn("123");
		criteria.setSsnMatchType(FieldMatchType.STARTS_WITH);
		criteria.setFirstName("John");
		criteria.setLastName("Martin");
		criteria.setDateOfBirth(DatatypeFactory.newInstance().newXMLGregorianCalendar("1975-03-14T00:00:00"));
		// Fields run ssn, ssn match type, birth date, first name, last name and last name match
		// type, with absent values printed as null.
		assertEquals("123,STARTS_WITH,1975-03-14T00:00:00,John,Martin,null", ServiceUtil.getSearchCriteriaInputString(criteria));

		criteria = new SearchCriteria();
		criteria.setLastName("Martin");
		criteria.setLastNameMatchType(FieldMatchType.EXACT);
		// Without a birth date that field is left out altogether, so five fields remain instead of
		// six.
		assertEquals("null,null,null,Martin,EXACT", ServiceUtil.getSearchCriteriaInputString(criteria));
	}

	private static SOAPHeader header(String content) throws Exception {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">\n"
				+ "<soapenv:Header>" + content + "</soapenv:Header>\n<soapenv:Body/>\n</soapenv:Envelope>";
		return MessageFactory.newInstance().createMessage(null,
				new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8))).getSOAPHeader();
	}

	@Test
	void userNameComesFromTheSecurityUsernameToken() throws Exception {
		// Other header elements, the Nonce and the whitespace text between elements are passed
		// over; the name comes from the Username element.
		assertEquals("alice", ServiceUtil.getUserNameFromHeader(header("\n  <other/>\n  <wsse:Security>\n"
				+ "    <wsse:UsernameToken>\n      <wsse:Nonce>x</wsse:Nonce>\n      <wsse:Username>alice</wsse:Username>\n"
				+ "    </wsse:UsernameToken>\n  </wsse:Security>\n")));
		// as many clients send it, with no whitespace between the elements
		assertEquals("bob", ServiceUtil.getUserNameFromHeader(header(
				"<wsse:Security><wsse:UsernameToken><wsse:Username>bob</wsse:Username></wsse:UsernameToken></wsse:Security>")));
		// A Security element without a UsernameToken, or a null header, gives an empty string
		// rather than null.
		assertEquals("", ServiceUtil.getUserNameFromHeader(header("\n  <wsse:Security>\n  </wsse:Security>\n")));
		assertEquals("", ServiceUtil.getUserNameFromHeader(null));
	}
}
