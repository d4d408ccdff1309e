/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.exception;

public class VADIRServiceException extends Exception {

	public VADIRServiceException(String message) {
		super(message);
	}
}
