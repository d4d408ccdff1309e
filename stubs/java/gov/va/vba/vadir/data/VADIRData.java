/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.data;

import gov.va.vba.vadir.common.data.Address;
import gov.va.vba.vadir.common.data.Kicker;
import gov.va.vba.vadir.common.data.NameAlias;
import gov.va.vba.vadir.common.data.Phone;
import gov.va.vba.vadir.common.data.ServicePeriod;
import gov.va.vba.vadir.common.data.TOE;

import java.util.Date;
import java.util.List;

/** One person's record as the framework returns it, with the call status of the lookup. */
public class VADIRData {
	private String callStatus;
	private String callStatusNote;
	private Long dodEdiPnId;
	private String ssn;
	private String firstName;
	private String middleName;
	private String lastName;
	private String cadency;
	private String gender;
	private String race;
	private Date dateOfBirth;
	private Date deathDate;
	private String deathIndicator;
	private List<NameAlias> alias;
	private List<Address> address;
	private List<Phone> phone;
	private List<ServicePeriod> servicePeriod;
	private List<Kicker> kickerInfo;
	private List<TOE> toe;

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getCallStatusNote() {
		return callStatusNote;
	}

	public Long getDodEdiPnId() {
		return dodEdiPnId;
	}

	public String getSsn() {
		return ssn;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getCadency() {
		return cadency;
	}

	public String getGender() {
		return gender;
	}

	public String getRace() {
		return race;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public Date getDeathDate() {
		return deathDate;
	}

	public String getDeathIndicator() {
		return deathIndicator;
	}

	public List<NameAlias> getAlias() {
		return alias;
	}

	public List<Address> getAddress() {
		return address;
	}

	public List<Phone> getPhone() {
		return phone;
	}

	public List<ServicePeriod> getServicePeriod() {
		return servicePeriod;
	}

	public List<Kicker> getKickerInfo() {
		return kickerInfo;
	}

	public List<TOE> getToe() {
		return toe;
	}

	public void setToe(List<TOE> toe) {
		this.toe = toe;
	}
}
