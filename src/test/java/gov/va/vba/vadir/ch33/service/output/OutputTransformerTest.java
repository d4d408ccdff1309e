/*
 * Feeds lists of VADIRData, built from JSON, to the static person and TOE output transformers. The
 * tests check how the records' call statuses decide the call status, the availableCount and which
 * items are kept.
 */
package gov.va.vba.vadir.ch33.service.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.schema.personservice.SearchResults;
import gov.va.schema.personservice.ServicePeriodsResults;
import gov.va.vba.vadir.data.VADIRData;
import gov.va.vba.vadir.schema.toe.TransferOfEntitlement;
import gov.va.vba.vadir.services.toe.GetBySponsorIdResponse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

class OutputTransformerTest {

	/** Framework records written as the stand-in's data file writes them. */
	private static List<VADIRData> records(String json) throws Exception {
		// Single quotes become double quotes so the JSON can be written in Java strings without
		// escapes; an apostrophe inside a value would be turned into a quote too.
		return new ObjectMapper().readValue(json.replace('\'', '"'), new TypeReference<List<VADIRData>>() { });
	}

	@Test
	void availableCountIsZeroWhenTheLastRecordIsNotSuccess() throws Exception {
		// The last record's status becomes the call status, and a last status other than success
		// sets availableCount to 0; the two records give one person.
		SearchResults results = PersonServiceOutputTransformer.transformFindPeopleOutput(records(
				"[{'callStatus':'Success','dodEdiPnId':1}, {'callStatus':'Partial','callStatusNote':'Locked'}]"))
				.getFindPeopleByCriteriaReturn();
		assertEquals(0, results.getAvailableCount());
		assertEquals("Partial", results.getCallStatus());
		assertEquals(1, results.getResults().getPerson().size());

		// SUCCESS in capitals counts as success, so availableCount is no longer 0.
		results = PersonServiceOutputTransformer.transformFindPeopleOutput(records(
				"[{'callStatus':'Partial'}, {'callStatus':'SUCCESS','dodEdiPnId':2}]")).getFindPeopleByCriteriaReturn();
		assertEquals(2, results.getAvailableCount());

		results = PersonServiceOutputTransformer.transformFindPeopleOutput(records(
				"[{'callStatus':'Success','dodEdiPnId':1}, {'callStatusNote':'No status'}]")).getFindPeopleByCriteriaReturn();
		// A last record with no status at all also gives 0.
		assertEquals(0, results.getAvailableCount());

		// A null list gives the Not Found status with a count of 0.
		results = PersonServiceOutputTransformer.transformFindPeopleOutput(null).getFindPeopleByCriteriaReturn();
		assertEquals(0, results.getAvailableCount());
		assertEquals("Not Found", results.getCallStatus());
	}

	@Test
	void servicePeriodsAreMappedOnlyForASuccessStatus() throws Exception {
		// With no status, the service periods are left unmapped and results stays null, though the
		// note is still copied.
		ServicePeriodsResults results = PersonServiceOutputTransformer.transformGetServicePeriodsOutput(records(
				"[{'callStatusNote':'No status','servicePeriod':[{'branchOfService':'Navy'}]}]")).getGetServicePeriodsReturn();
		assertEquals("No status", results.getCallStatusNote());
		assertNull(results.getResults());
	}

	@Test
	void transfersThatAreNotSuccessAreSkipped() throws Exception {
		// Of the three transfers, the Pending one and the null one are skipped. The lowercase
		// success one is kept, with its month string 6 read as the number 6 and its empty program
		// turned to null.
		GetBySponsorIdResponse response = TOEServiceOutputTransformer.transformGetBySponsorIdOutput(records(
				"[{'callStatus':'Success','toe':[{'callStatus':'Pending','callStatusNote':'Waiting','sponsorVaId':1,'dependentVaId':2},"
				+ " null, {'callStatus':'success','sponsorVaId':1,'dependentVaId':3,'transferredMonths':'6','transferProgram':''}]}]"));
		// the status is the first transfer's, even when that one is skipped
		assertEquals("Pending", response.getCallStatus());
		assertEquals("Waiting", response.getCallStatusNote());
		List<TransferOfEntitlement> transfers = response.getGetTransferOfEntitlementReturn().getTransferOfEntitlements();
		assertEquals(1, transfers.size());
		assertEquals(3, transfers.get(0).getDependentVaId());
		assertEquals(6, transfers.get(0).getTransferredMonths());
		assertNull(transfers.get(0).getTransferProgram());
	}

	@Test
	void callStatusFallsBackWhenTransfersCarryNone() throws Exception {
		VADIRData noTransfers = records("[{'callStatus':'Success','callStatusNote':'Found'}]").get(0);
		// With no transfer list, the record's own status and note are used, each with the suffix
		// ': Retrieved from vData'.
		assertEquals("Success: Retrieved from vData", TOEServiceOutputTransformer.retrieveCallStatusFromTOE(noTransfers));
		assertEquals("Found: Retrieved from vData", TOEServiceOutputTransformer.retrieveCallStatusNoteFromTOE(noTransfers));

		VADIRData blankTransfer = records("[{'toe':[{'callStatus':''}]}]").get(0);
		// A first transfer whose status is empty gives the fixed error texts.
		assertEquals("Error in returning Call Status", TOEServiceOutputTransformer.retrieveCallStatusFromTOE(blankTransfer));
		assertEquals("Error in returning Call Status Note", TOEServiceOutputTransformer.retrieveCallStatusNoteFromTOE(blankTransfer));

		VADIRData nullTransfer = records("[{'toe':[null]}]").get(0);
		// A null first transfer gives its own processing error.
		assertEquals("Processing Error : vToe null", TOEServiceOutputTransformer.retrieveCallStatusFromTOE(nullTransfer));

		assertEquals("Not Found", TOEServiceOutputTransformer.retrieveCallStatusFromTOE(null));
		assertEquals("", TOEServiceOutputTransformer.retrieveCallStatusNoteFromTOE(null));
		// An empty list gives the No Data Found note and no transfer return at all.
		GetBySponsorIdResponse empty = TOEServiceOutputTransformer.transformGetBySponsorIdOutput(List.of());
		assertEquals("No Data Found", empty.getCallStatusNote());
		assertNull(empty.getGetTransferOfEntitlementReturn());
	}
}
