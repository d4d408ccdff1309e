/*
 * Checks the rules that PersonService and TOEService apply around their framework call. The
 * framework service here is a lambda that adds each Facade it receives to lookups and then either
 * throws the current failure or returns an empty list. Every test runs inside a transport context
 * that wraps the mock request, because the endpoints report a fault by setting fault code and
 * fault string attributes on that request. An empty lookups list therefore shows that a request
 * was refused before any framework call, and the recorded Facades show what an endpoint sent.
 */
package gov.va.vba.vadir.ch33.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.schema.personservice.FieldMatchType;
import gov.va.schema.personservice.FindPeopleByCriteria;
import gov.va.schema.personservice.GetPerson;
import gov.va.schema.personservice.InsufficientCriteriaFault;
import gov.va.schema.personservice.SearchCriteria;
import gov.va.schema.personservice.ServiceFault;
import gov.va.schema.personservice.TooManyRowsFault;
import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.util.ServiceOperation;
import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.services.toe.GetBySponsorId;
import gov.va.vba.vadir.services.toe.GetByTransfereeId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.ws.transport.context.DefaultTransportContext;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpServletConnection;

/** The rules the endpoints apply around the framework call, with a framework that records each Facade. */
class EndpointRulesTest {
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final List<Facade> lookups = new ArrayList<Facade>();
	private final PersonService personService = new PersonService();
	private final TOEService toeService = new TOEService();
	/**
	 * While null, the framework answers with an empty list; once a test sets it, every later
	 * framework call in that test throws it.
	 */
	private VADIRServiceException failure;

	@BeforeEach
	void callInTransport() {
		personService.setFrameworkService(facade -> {
			// Recording comes before the throw, so lookups counts calls that reached the framework
			// even when they fail.
			lookups.add(facade);
			if (failure != null) {
				throw failure;
			}
			return new ArrayList<Object>();
		});
		// Both endpoints share the one lambda, so their Facades land in the same lookups list.
		toeService.setFrameworkService(personService.getFrameworkService());
		// The endpoints reach the request through TransportContextHolder, which holds it per
		// thread, and that is how the fault attributes they set end up on the request field.
		TransportContextHolder.setTransportContext(new DefaultTransportContext(
				new HttpServletConnection(request, new MockHttpServletResponse()) { }));
	}

	@AfterEach
	void leaveTransport() {
		// Clearing the holder keeps this test's context from being seen by later code on the same
		// thread.
		TransportContextHolder.setTransportContext(null);
	}

	@Test
	void zeroAndNegativeIdsFailBeforeAnyLookup() {
		// Both zero and a negative id are refused; each call overwrites the request attributes, so
		// every assertion reads what the call just before it set.
		for (long id : new long[] { 0, -7 }) {
			GetPerson person = new GetPerson();
			person.setPersonId(id);
			assertThrows(ServiceFault.class, () -> personService.getPerson(person));
			assertEquals(Ch33Constants.PERSON_SERVICE_FAULT, request.getAttribute(Ch33Constants.FAULT_CODE));

			GetBySponsorId sponsor = new GetBySponsorId();
			sponsor.setVaId(id);
			assertThrows(gov.va.vba.vadir.services.toe.ServiceFault.class, () -> toeService.getBySponsorId(sponsor));
			assertEquals("Input parameter value for Sponsor Id is invalid !", request.getAttribute(Ch33Constants.FAULT_STRING));

			GetByTransfereeId transferee = new GetByTransfereeId();
			transferee.setVaId(id);
			assertThrows(gov.va.vba.vadir.services.toe.ServiceFault.class, () -> toeService.getByTransfereeId(transferee));
			assertEquals(Ch33Constants.TOE_SERVICE_FAULT, request.getAttribute(Ch33Constants.FAULT_CODE));
			assertEquals("Input parameter value for Transferee Id is invalid !", request.getAttribute(Ch33Constants.FAULT_STRING));
		}
		// None of the six refused calls built a Facade, so the id checks run before the framework
		// is called.
		assertTrue(lookups.isEmpty());
	}

	@Test
	void missingOrEmptyCriteriaAreInsufficient() throws Exception {
		FindPeopleByCriteria find = new FindPeopleByCriteria();
		// A request with no criteria at all is refused.
		assertThrows(InsufficientCriteriaFault.class, () -> personService.findPeopleByCriteria(find));

		SearchCriteria criteria = new SearchCriteria();
		criteria.setSsn("");
		criteria.setFirstName("");
		criteria.setLastName("");
		// A match type on its own is not a criterion, and empty strings count as absent.
		criteria.setSsnMatchType(FieldMatchType.STARTS_WITH);
		find.setCriteria(criteria);
		assertThrows(InsufficientCriteriaFault.class, () -> personService.findPeopleByCriteria(find));
		assertEquals("Insufficient Search Criteria ", request.getAttribute(Ch33Constants.FAULT_STRING));
		assertTrue(lookups.isEmpty());

		// A date of birth alone is enough; lookups.get(0) is this call's Facade because the two
		// refused calls recorded none.
		criteria.setDateOfBirth(DatatypeFactory.newInstance().newXMLGregorianCalendar("1975-03-14T00:00:00"));
		personService.findPeopleByCriteria(find);
		assertEquals(ServiceOperation.getCH33PersonSearch, lookups.get(0).getServiceOperation());
	}

	@Test
	void startsWithMakesSsnAndLastNamePrefixSearches() throws Exception {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setSsn("1234");
		criteria.setLastName("Mar");
		FindPeopleByCriteria find = new FindPeopleByCriteria();
		find.setCriteria(criteria);
		// With no match types set, this first call gets search type 0 for both fields.
		personService.findPeopleByCriteria(find);

		criteria.setSsnMatchType(FieldMatchType.STARTS_WITH);
		criteria.setLastNameMatchType(FieldMatchType.EXACT);
		personService.findPeopleByCriteria(find);

		criteria.setSsnMatchType(FieldMatchType.EXACT);
		criteria.setLastNameMatchType(FieldMatchType.STARTS_WITH);
		personService.findPeopleByCriteria(find);

		List<List<Integer>> searchTypes = new ArrayList<List<Integer>>();
		for (Facade facade : lookups) {
			searchTypes.add(List.of(facade.getSearchCriteria().getSocialSecurityNumberSrchTyp(),
					facade.getSearchCriteria().getLastNameSrchTyp()));
		}
		// STARTS_WITH maps to 1, and EXACT or unset maps to 0, so the three calls give [0,0],
		// [1,0] and [0,1]. The same SearchCriteria is changed between calls, yet each Facade keeps
		// the values from its own call.
		assertEquals(List.of(List.of(0, 0), List.of(1, 0), List.of(0, 1)), searchTypes);
	}

	@Test
	void tooManyRowsBecomesATooManyRowsFaultAndOtherFailuresAServiceFault() {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setLastName("Mar");
		FindPeopleByCriteria find = new FindPeopleByCriteria();
		find.setCriteria(criteria);

		// The framework message carries a prefix before the Too_Many_Rows text, yet the fault info
		// and the fault string hold only that text.
		failure = new VADIRServiceException("ORA-01422: " + VADIRExceptionMessage.Too_Many_Rows.exceptionMessage);
		TooManyRowsFault tooMany = assertThrows(TooManyRowsFault.class, () -> personService.findPeopleByCriteria(find));
		assertEquals(VADIRExceptionMessage.Too_Many_Rows.exceptionMessage, tooMany.getFaultInfo());
		assertEquals(VADIRExceptionMessage.Too_Many_Rows.exceptionMessage, request.getAttribute(Ch33Constants.FAULT_STRING));

		// Any other message is passed through as the ServiceFault's info, under the person service
		// fault code.
		failure = new VADIRServiceException("connection refused");
		ServiceFault other = assertThrows(ServiceFault.class, () -> personService.findPeopleByCriteria(find));
		assertEquals("connection refused", other.getFaultInfo());
		assertEquals(Ch33Constants.PERSON_SERVICE_FAULT, request.getAttribute(Ch33Constants.FAULT_CODE));
	}
}
