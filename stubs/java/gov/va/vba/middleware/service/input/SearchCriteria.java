/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.service.input;

import java.util.Date;

/** Search fields; a search type of 1 matches its field as a prefix, 0 matches it whole. */
public class SearchCriteria {
	private long dodEdiPnId;
	private String ssn;
	private int socialSecurityNumberSrchTyp;
	private String firstName;
	private String lastName;
	private int lastNameSrchTyp;
	private Date dateOfBirth;

	public long getDodEdiPnId() {
		return dodEdiPnId;
	}

	public void setDodEdiPnId(long dodEdiPnId) {
		this.dodEdiPnId = dodEdiPnId;
	}

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public int getSocialSecurityNumberSrchTyp() {
		return socialSecurityNumberSrchTyp;
	}

	public void setSocialSecurityNumberSrchTyp(int socialSecurityNumberSrchTyp) {
		this.socialSecurityNumberSrchTyp = socialSecurityNumberSrchTyp;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getLastNameSrchTyp() {
		return lastNameSrchTyp;
	}

	public void setLastNameSrchTyp(int lastNameSrchTyp) {
		this.lastNameSrchTyp = lastNameSrchTyp;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
}
