/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.data.service;

import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;

public interface IDataService {

	/** Answers the Facade's service operation with a List of VADIRData. */
	Object getVADIRData(Facade facade) throws VADIRServiceException;
}
