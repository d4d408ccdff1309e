/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

/** A phone number of a person. */
public class Phone {
	private String phoneNumber;
	private String phoneType;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhoneType() {
		return phoneType;
	}
}
