/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;

/** A transfer of entitlement from a sponsor to a dependent, with its own call status. */
public class TOE {
	private String callStatus;
	private String callStatusNote;
	private Long sponsorVaId;
	private Long dependentVaId;
	private String sponsorRelationship;
	private String transferProgram;
	private String transferredMonths;
	private Date transferRequestDate;
	private Date transferEffectiveDate;
	private Date transferExpirationDate;
	private Date obligatedServiceEndDate;
	private Date relationshipExpirationDate;
	private Date retractionEffectiveDate;
	private String retractionReason;
	private String spnTransReasonCanceled;
	private Date lastUpdate;

	public String getCallStatus() {
		return callStatus;
	}

	public String getCallStatusNote() {
		return callStatusNote;
	}

	public Long getSponsorVaId() {
		return sponsorVaId;
	}

	public Long getDependentVaId() {
		return dependentVaId;
	}

	public String getSponsorRelationship() {
		return sponsorRelationship;
	}

	public String getTransferProgram() {
		return transferProgram;
	}

	public String getTransferredMonths() {
		return transferredMonths;
	}

	public Date getTransferRequestDate() {
		return transferRequestDate;
	}

	public Date getTransferEffectiveDate() {
		return transferEffectiveDate;
	}

	public Date getTransferExpirationDate() {
		return transferExpirationDate;
	}

	public Date getObligatedServiceEndDate() {
		return obligatedServiceEndDate;
	}

	public Date getRelationshipExpirationDate() {
		return relationshipExpirationDate;
	}

	public Date getRetractionEffectiveDate() {
		return retractionEffectiveDate;
	}

	public String getRetractionReason() {
		return retractionReason;
	}

	public String getSpnTransReasonCanceled() {
		return spnTransReasonCanceled;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}
}
