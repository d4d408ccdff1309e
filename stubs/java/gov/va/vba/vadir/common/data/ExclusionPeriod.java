/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;

/** A time within a service period that does not count toward the benefit. */
public class ExclusionPeriod {
	private Date startDate;
	private String type;
	private Integer obligationDays;

	public Date getStartDate() {
		return startDate;
	}

	public String getType() {
		return type;
	}

	public Integer getObligationDays() {
		return obligationDays;
	}
}
