/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.service.input;

import gov.va.vba.middleware.service.util.Service;
import gov.va.vba.middleware.service.util.ServiceOperation;

/** One request to the framework: which operation of which business service, and its criteria. */
public class Facade {
	private Service businessService;
	private ServiceOperation serviceOperation;
	private String clientAuthenticationKey;
	private SearchCriteria searchCriteria;

	public void setBusinessService(Service businessService) {
		this.businessService = businessService;
	}

	public ServiceOperation getServiceOperation() {
		return serviceOperation;
	}

	public void setServiceOperation(ServiceOperation serviceOperation) {
		this.serviceOperation = serviceOperation;
	}

	public void setClientAuthenticationKey(String clientAuthenticationKey) {
		this.clientAuthenticationKey = clientAuthenticationKey;
	}

	public SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(SearchCriteria searchCriteria) {
		this.searchCriteria = searchCriteria;
	}
}
