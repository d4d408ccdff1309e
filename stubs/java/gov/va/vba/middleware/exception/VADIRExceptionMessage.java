/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.exception;

public enum VADIRExceptionMessage {
	No_Data_Found("NO DATA FOUND"),
	Too_Many_Rows("TWO MANY ROWS RETURNED");

	public final String exceptionMessage;

	VADIRExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
}
