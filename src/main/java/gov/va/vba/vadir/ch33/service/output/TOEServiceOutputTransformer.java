/*
 * Converts VADIR lookup results into the SOAP responses for the sponsor-id and transferee-id
 * queries. Both transform methods read only the first VADIRData in the list. They take the call
 * status and note from that entry's first TOE record, or from the VADIRData itself when it has no
 * TOE records. They fill the entitlement list from every TOE record whose own call status is
 * Success. A null or empty input list gives "Not Found" and "No Data Found" and leaves the
 * entitlement list unset.
 */
package gov.va.vba.vadir.ch33.service.output;

import gov.va.vba.vadir.ch33.service.util.ServiceUtil;
import gov.va.vba.vadir.common.data.TOE;
import gov.va.vba.vadir.data.VADIRData;
import gov.va.vba.vadir.schema.toe.SpnTransCanceledType;
import gov.va.vba.vadir.schema.toe.TransferOfEntitlement;
import gov.va.vba.vadir.schema.toe.TransferOfEntitlements;
import gov.va.vba.vadir.schema.toe.TransferProgramType;
import gov.va.vba.vadir.services.toe.GetBySponsorIdResponse;
import gov.va.vba.vadir.services.toe.GetByTransfereeIdResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TOEServiceOutputTransformer {

	private static final Logger logger = LoggerFactory
			.getLogger("vadir.ws.logger");

	public static GetBySponsorIdResponse transformGetBySponsorIdOutput(
			List<VADIRData> vaDirDataList) {
		GetBySponsorIdResponse response = new GetBySponsorIdResponse();
		// Only element 0 is read; any later VADIRData entries in the list are ignored.
		if (vaDirDataList != null && !vaDirDataList.isEmpty()) {
			VADIRData vaDirData = vaDirDataList.get(0);
			response.setCallStatus(retrieveCallStatusFromTOE(vaDirData));
			response.setCallStatusNote(retrieveCallStatusNoteFromTOE(vaDirData));
			response.setGetTransferOfEntitlementReturn(parseTransferOfEntitlements(vaDirData));
		} else {
			response.setCallStatus("Not Found");
			response.setCallStatusNote("No Data Found");
		}
		return response;
	}

	public static GetByTransfereeIdResponse transformGetByTransfereeIdOutput(
			List<VADIRData> vaDirDataList) {
		GetByTransfereeIdResponse response = new GetByTransfereeIdResponse();
		if (vaDirDataList != null && !vaDirDataList.isEmpty()) {
			VADIRData vaDirData = vaDirDataList.get(0);
			response.setCallStatus(retrieveCallStatusFromTOE(vaDirData));
			response.setCallStatusNote(retrieveCallStatusNoteFromTOE(vaDirData));
			response.setGetTransferOfEntitlementReturn(parseTransferOfEntitlements(vaDirData));
		} else {
			response.setCallStatus("Not Found");
			response.setCallStatusNote("No Data Found");
		}
		return response;
	}

	/**
	 * Builds one TransferOfEntitlement per non-null TOE whose call status equals "Success"
	 * ignoring case, keeping the TOE list order. Other records are dropped. vaDirData must not be
	 * null, since getToe is called on it directly. A null or empty TOE list gives an empty
	 * TransferOfEntitlements.
	 */
	public static TransferOfEntitlements parseTransferOfEntitlements(VADIRData vaDirData) {
		System.out.println("inside parseTransferOfEntitlements");
		TransferOfEntitlements transfers = new TransferOfEntitlements();
		List<TOE> vToes = vaDirData.getToe();
		if(vToes != null && !vToes.isEmpty()){
			for (TOE vToe : vToes) {
				TransferOfEntitlement transfer = new TransferOfEntitlement();
				if (vToe != null) {
					System.out.println("inside if");
					// A null or non-matching status skips only this record; later records are
					// still examined. "SUCCESS" passes, and "Failed" or null is skipped.
					if (vToe.getCallStatus() == null || vToe.getCallStatus().
							compareToIgnoreCase("Success") != 0) {
						System.out.println("Call Status was not a success - returning toe List with no toes");
						continue;
					}
					// getDependentVaId and getSponsorVaId must be non-null for a kept record,
					// because intValue is called on them without a check.
					transfer.setDependentVaId(vToe.getDependentVaId().intValue());
					transfer.setLastUpdate(ServiceUtil.convertToXMLDate(vToe.getLastUpdate()));
					transfer.setObligatedServiceEndDate(ServiceUtil.
							convertToXMLDate(vToe.getObligatedServiceEndDate()));
					transfer.setRelationshipExpirationDate(ServiceUtil.
							convertToXMLDate(vToe.getRelationshipExpirationDate()));
					transfer.setRetractionEffectiveDate(ServiceUtil.
							convertToXMLDate(vToe.getRetractionEffectiveDate()));
					transfer.setRetractionReason(vToe.getRetractionReason());
					// Null or empty text leaves the field unset, so fromValue is only given a
					// non-empty string.
					if (vToe.getSpnTransReasonCanceled() != null
							&& !vToe.getSpnTransReasonCanceled().
							equals("")) {
						System.out.println("12");
						transfer.setSpnTransReasonCanceled(SpnTransCanceledType.
								fromValue(vToe.getSpnTransReasonCanceled()));
					}
					transfer.setSponsorRelationship(vToe.getSponsorRelationship());
					transfer.setSponsorVaId(vToe.getSponsorVaId().intValue());
					transfer.setTransferEffectiveDate(ServiceUtil.
							convertToXMLDate(vToe.getTransferEffectiveDate()));
					System.out.println("17");
					transfer.setTransferExpirationDate(ServiceUtil.
							convertToXMLDate(vToe.getTransferExpirationDate()));
					if (vToe.getTransferProgram() != null
							&& !vToe.getTransferProgram().
							equals("")) {
						transfer.setTransferProgram(TransferProgramType.
								fromValue(vToe.getTransferProgram()));
						System.out.println("21");
					}
					// The months arrive as text and are parsed, so "36" becomes 36. Null or empty
					// leaves the field unset, and other non-numeric text throws
					// NumberFormatException out of the method.
					if (vToe.getTransferredMonths() != null
							&& !vToe.getTransferredMonths().
							equals("")) {
						transfer.setTransferredMonths(Integer.parseInt(vToe.
								getTransferredMonths()));
					}
					transfer.setTransferRequestDate(ServiceUtil.
							convertToXMLDate(vToe.getTransferRequestDate()));
					transfers.getTransferOfEntitlements().add(transfer);
					System.out.println("27");
				}
			}
		}
		return transfers;
	}
	
    /**
     * Picks the status in this order: the first TOE's status, then a fixed error if that TOE is
     * null, then the VADIRData's own status with a suffix when there are no TOE records, then "Not
     * Found" for a null vaDirData. With an empty TOE list and a VADIRData status of "Not Found",
     * the result is "Not Found: Retrieved from vData".
     */
    public static String retrieveCallStatusFromTOE(VADIRData vaDirData){
        String callStatus = new String();
        TOE vToe = null;
        if (vaDirData != null){
               List<TOE> vToes = vaDirData.getToe();
               if(vToes != null && !vToes.isEmpty()){
                     vToe = vToes.get(0);
              if(vToe == null){
                     callStatus = "Processing Error : vToe null";
              }
               else{
                     callStatus = vToe.getCallStatus();
               }
            }
              else{
                     callStatus = vaDirData.getCallStatus() + ": Retrieved from vData";
               }
        }
            else{
                  callStatus = "Not Found";
            }
        // A null or empty status from the first TOE is replaced here. The suffixed branch never
        // reaches this, since a null status there still concatenates to "null: Retrieved from
        // vData".
        if (callStatus == null || callStatus.compareTo("") == 0)
            {
                  callStatus = "Error in returning Call Status";
        }
            return callStatus;
  }


  /**
   * Uses the same selection order as retrieveCallStatusFromTOE, but for the note. The blank check
   * sits inside the null test, so a null vaDirData returns the initial empty string rather than a
   * "Not Found" text.
   */
  public static String retrieveCallStatusNoteFromTOE(VADIRData vaDirData){
        String callStatusNote = new String();
        TOE vToe = null;
        if (vaDirData != null){
               List<TOE> vToes = vaDirData.getToe();
               if(vToes != null && !vToes.isEmpty()){
                     vToe = vToes.get(0);
                if(vToe == null){
                        callStatusNote = "Processing Error : vToe null";
                     }
               else{
                        callStatusNote = vToe.getCallStatusNote();
                    }
                }
               else{
                        callStatusNote = vaDirData.getCallStatusNote() + ": Retrieved from vData";
                    }
                if (callStatusNote == null || callStatusNote.compareTo("") == 0)
            {
                        callStatusNote = "Error in returning Call Status Note";
            }
              }
        return callStatusNote;
    }

}
