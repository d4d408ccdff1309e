/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;

/** An activation of a reservist within a service period. */
public class Activation {
	private Date startDate;
	private Date endDate;
	private String characterOfService;
	private String pgibSeparationCode;
	private String statute;

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getCharacterOfService() {
		return characterOfService;
	}

	public String getPgibSeparationCode() {
		return pgibSeparationCode;
	}

	public String getStatute() {
		return statute;
	}
}
