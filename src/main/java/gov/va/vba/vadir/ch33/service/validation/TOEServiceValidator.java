/*
 * Rejects sponsor and transferee ids that are not positive: each check stores the TOE fault code
 * and a matching message on the servlet request, then throws the TOE ServiceFault carrying the
 * same message.
 */
package gov.va.vba.vadir.ch33.service.validation;

import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.services.toe.ServiceFault;

import javax.servlet.http.HttpServletRequest;

public class TOEServiceValidator {
	
	public static void validateSponserId(long sponsorId, HttpServletRequest request)
			throws ServiceFault {
		// An id of 0 fails as well as negatives, and the attributes must be set before the throw,
		// which ends the method.
		if(sponsorId <= 0){
			request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
			request.setAttribute(Ch33Constants.FAULT_STRING, "Input parameter value for Sponsor Id is invalid !");
			throw new ServiceFault("Input Error ", "Input parameter value for Sponsor Id is invalid !");
		}
	}
	
	public static void validateTransfereeId(long transfereeId, HttpServletRequest request)
			throws ServiceFault {
		// Same rule as the sponsor check; only the message differs, naming the transferee.
		if(transfereeId <= 0){
			request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
			request.setAttribute(Ch33Constants.FAULT_STRING, "Input parameter value for Transferee Id is invalid !");
			throw new ServiceFault("Input Error ", "Input parameter value for Transferee Id is invalid !");
		}
	}

}
