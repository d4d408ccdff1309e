/*
 * Validates person-service input: a person id that is not positive is reported both as request
 * attributes and as a thrown ServiceFault, and a search criteria is tested for having no usable
 * field.
 */
package gov.va.vba.vadir.ch33.service.validation;

import gov.va.schema.personservice.SearchCriteria;
import gov.va.schema.personservice.ServiceFault;
import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;

import javax.servlet.http.HttpServletRequest;

public class PersonServiceValidator {

	public static void validatePersonId(long personId, HttpServletRequest request)
			throws ServiceFault {
		// An id of 0 fails along with negatives; both attributes are set before the throw, so the
		// request holds the fault code and message once the exception propagates.
		if(personId <= 0){
			request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
			request.setAttribute(Ch33Constants.FAULT_STRING, "Input parameter value for Person Id is invalid !");
			throw new ServiceFault("Input Error ", "Input parameter value for Person Id is invalid !");
		}
	}
	
public static boolean criteriaEmpty(SearchCriteria criteria){
		
		// Date of birth counts as empty only when null, while the three strings use
		// ServiceUtil.isNull.
		if(ServiceUtil.isNull(criteria.getSsn())&& ServiceUtil.isNull(criteria.getFirstName())
				&& ServiceUtil.isNull(criteria.getLastName())&& criteria.getDateOfBirth() == null){
			return true;
		}
		else{
			return false;
		}
	}

}
