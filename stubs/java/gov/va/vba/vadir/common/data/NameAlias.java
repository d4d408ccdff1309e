/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;

/** Another name a person has been known by. */
public class NameAlias {
	private String firstName;
	private String lastName;
	private Date effectiveDate;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}
}
