/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;

/** An education kicker (college fund) that a person is eligible for. */
public class Kicker {
	private String kickerType;
	private String kickerRateCd;
	private String kickerAmount;
	private String component;
	private String service;
	private Date beginDate;
	private Date endDate;
	private String eligibilityStatus;
	private Date eligibilityStatusDate;

	public String getKickerType() {
		return kickerType;
	}

	public String getKickerRateCd() {
		return kickerRateCd;
	}

	public String getKickerAmount() {
		return kickerAmount;
	}

	public String getComponent() {
		return component;
	}

	public String getService() {
		return service;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getEligibilityStatus() {
		return eligibilityStatus;
	}

	public Date getEligibilityStatusDate() {
		return eligibilityStatusDate;
	}
}
