/*
 * Exposes five Spring Web Services SOAP operations over person data. Each one turns the
 * unmarshalled request into a Facade naming the CH33 business service, an operation and a
 * SearchCriteria, passes it to the injected IDataService, and converts the returned List into the
 * response type with a static PersonServiceOutputTransformer method. The four id-based operations
 * record and validate the person id on the current HttpServletRequest and share getFacadeByVaId,
 * while findPeopleByCriteria maps its criteria through getFacadeByCriteria. On failure, the fault
 * code and fault string are stored as request attributes before a SOAP fault is thrown. No handler
 * writes instance fields, so calls share no per-request state.
 */
package gov.va.vba.vadir.ch33.service;

import gov.va.schema.personservice.FieldMatchType;
import gov.va.schema.personservice.FindPeopleByCriteria;
import gov.va.schema.personservice.FindPeopleByCriteriaResponse;
import gov.va.schema.personservice.GetContactInfo;
import gov.va.schema.personservice.GetContactInfoResponse;
import gov.va.schema.personservice.GetKickerInfo;
import gov.va.schema.personservice.GetKickerInfoResponse;
import gov.va.schema.personservice.GetPerson;
import gov.va.schema.personservice.GetPersonResponse;
import gov.va.schema.personservice.GetServicePeriods;
import gov.va.schema.personservice.GetServicePeriodsResponse;
import gov.va.schema.personservice.InsufficientCriteriaFault;
import gov.va.schema.personservice.ServiceFault;
import gov.va.schema.personservice.ServiceNotAvailableFault;
import gov.va.schema.personservice.TooManyRowsFault;
import gov.va.vba.middleware.data.service.IDataService;
import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.input.SearchCriteria;
import gov.va.vba.middleware.service.util.Service;
import gov.va.vba.middleware.service.util.ServiceOperation;
import gov.va.vba.vadir.ch33.service.output.PersonServiceOutputTransformer;
import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.ch33.service.util.PropertyLoader;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;
import gov.va.vba.vadir.ch33.service.validation.PersonServiceValidator;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;

/**
 * Registered as a Spring-WS endpoint; each handler is chosen by matching the payload root
 * element's local name and namespace against the constants below.
 */
@Endpoint
public class PersonService {
    private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");
    public static final String NAMESPACE_URI = "http://www.va.gov/schema/PersonService";
    public static final String SCHEMA_NAMESPACE_URI = "http://www.va.gov/schema/Person";
    /**
     * Root element local names, one per operation; each must equal the incoming element name
     * exactly for its mapping to fire.
     */
    public static final String GET_PERSONS_REQUEST = "getPerson";
    public static final String GET_CONTACT_INFO_REQUEST = "getContactInfo";
    public static final String GET_SERVICE_PERIOD_REQUEST = "getServicePeriods";
    public static final String GET_KICKER_INFO_REQUEST = "getKickerInfo";
    public static final String FIND_PEOPLE_BY_CRITERIA_REQUEST = "findPeopleByCriteria";

    /**
     * Every operation sends its Facade through this single instance; the setter below can replace
     * the injected one.
     */
    @Autowired
    private IDataService frameworkService;
    /**
     * Only reached through its getter and setter; both facade builders take the authentication key
     * from PropertyLoader instead.
     */
    private String clientAuthentication;

    /**
     * Records the id on the request, validates it, builds a getCH33PersonInfo facade and
     * transforms the returned list. Validation and facade building sit outside the try, so
     * anything they throw skips the fault mapping below.
     */
    @PayloadRoot(localPart = GET_PERSONS_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetPersonResponse getPerson(GetPerson input) throws
            ServiceNotAvailableFault, ServiceFault {
        System.out.println("in PersonService.getPerson in ch33_3 version");
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        // Stored before validation so the request already carries the input if validation rejects
        // it; appending the empty string gives the id's decimal text, e.g. 1234567890 becomes
        // "1234567890".
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getPersonId() + "");
        PersonServiceValidator.validatePersonId(input.getPersonId(), request);
        Facade facade = getFacadeByVaId(input.getPersonId(), ServiceOperation.getCH33PersonInfo);
        try{
            // The result is cast to a raw List; a non-List result raises ClassCastException, which
            // the Throwable branch turns into the generic internal-error fault.
            List objects = (List) frameworkService.getVADIRData(facade);
            return  PersonServiceOutputTransformer.transformGetPersonOutput(objects);

        }catch(VADIRServiceException exception){
            // A message containing the No_Data_Found text counts as an expected empty result and
            // is not logged as an error, but it still ends as a ServiceFault carrying that
            // message; a null message skips logging as well.
            if(exception.getMessage()!= null && ! exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for GetPerson ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            // Thrown from inside a catch clause, so the Throwable clause below does not intercept
            // it and the caller gets the original message.
            throw new gov.va.schema.personservice.ServiceFault("Error :", exception.getMessage());
        }catch(Throwable exception){
            // Any other failure, including one from the transformer, reaches the client as fixed
            // internal-error text; the real message survives only in the FAULT_STRING attribute.
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Same flow as getPerson, but with the getCH33ContactInfo operation and the contact-info
     * transformer.
     */
    @PayloadRoot(localPart = GET_CONTACT_INFO_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetContactInfoResponse getContactInfo(GetContactInfo input) throws ServiceNotAvailableFault,
            ServiceFault {
        System.out.println("in PersonService.getContactInfo in ch33_3 version");
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getPersonId() + "");

        PersonServiceValidator.validatePersonId(input.getPersonId(), request);
        Facade facade = getFacadeByVaId(input.getPersonId(), ServiceOperation.getCH33ContactInfo);

        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            return  PersonServiceOutputTransformer.transformGetContactInfoOutput(objects);

        }catch(VADIRServiceException exception){
            if(exception.getMessage()!= null && ! exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for getContactInfo ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error ", exception.getMessage());
        }catch(Throwable exception){
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Searches by SSN, names and birth date; no person id is validated here, and the only input
     * check is the criteria test inside getFacadeByCriteria.
     */
    @PayloadRoot(localPart = FIND_PEOPLE_BY_CRITERIA_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public FindPeopleByCriteriaResponse findPeopleByCriteria(FindPeopleByCriteria input) throws TooManyRowsFault,InsufficientCriteriaFault,
            ServiceNotAvailableFault, ServiceFault {
        System.out.println("in PersonService.findPeopleByCriteria in ch33_3 version");
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        // INPUT_PARAMETERS is set only when criteria exist, so a request without criteria reaches
        // the insufficient-criteria fault with no input recorded.
        if(input.getCriteria() != null){
            request.setAttribute(Ch33Constants.INPUT_PARAMETERS, ServiceUtil.getSearchCriteriaInputString(input.getCriteria()));
        }

        // Outside the try, so an InsufficientCriteriaFault from here propagates unchanged instead
        // of being rewrapped as a ServiceFault.
        Facade facade = getFacadeByCriteria(input);

        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            return  PersonServiceOutputTransformer.transformFindPeopleOutput(objects);

        }catch(VADIRServiceException exception){
            if(exception.getMessage()!= null && ! exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for findPeopleByCriteria ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            // A Too_Many_Rows message becomes TooManyRowsFault, and both the fault and
            // FAULT_STRING carry the fixed enum text rather than the exception's own message. Any
            // other data-service error becomes a ServiceFault with the original message, and
            // FAULT_CODE is PERSON_SERVICE_FAULT in both cases.
            if(exception.getMessage() != null && exception.getMessage().contains(VADIRExceptionMessage.Too_Many_Rows.exceptionMessage)){
                request.setAttribute(Ch33Constants.FAULT_STRING, VADIRExceptionMessage.Too_Many_Rows.exceptionMessage);
                throw new gov.va.schema.personservice.TooManyRowsFault("Error :", VADIRExceptionMessage.Too_Many_Rows.exceptionMessage);
            }else{
                request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
                throw new gov.va.schema.personservice.ServiceFault("Error ", exception.getMessage());
            }
        }catch(Throwable exception){
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Same flow as getPerson, using getCH33ServicePeriods and the service-periods transformer.
     */
    @PayloadRoot(localPart = GET_SERVICE_PERIOD_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetServicePeriodsResponse getServicePeriods(GetServicePeriods input) throws ServiceNotAvailableFault, ServiceFault {
        System.out.println("in PersonService.getServicePeriods in ch33_3 version");
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getPersonId() + "");
        PersonServiceValidator.validatePersonId(input.getPersonId(), request);
        Facade facade = getFacadeByVaId(input.getPersonId(), ServiceOperation.getCH33ServicePeriods);

        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            return  PersonServiceOutputTransformer.transformGetServicePeriodsOutput(objects);

        }catch(VADIRServiceException exception){
            if(exception.getMessage()!= null &&! exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for getServicePeriods ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error ", exception.getMessage());
        }catch(Throwable exception){
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Same flow as getPerson, using getCH33KickerInfo and the kicker-info transformer.
     */
    @PayloadRoot(localPart = GET_KICKER_INFO_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetKickerInfoResponse getKickerInfo(GetKickerInfo input) throws ServiceNotAvailableFault, ServiceFault {
        System.out.println("in PersonService.getKickerInfo in ch33_3 version");
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getPersonId() + "");

        PersonServiceValidator.validatePersonId(input.getPersonId(), request);
        Facade facade = getFacadeByVaId(input.getPersonId(), ServiceOperation.getCH33KickerInfo);

        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            return  PersonServiceOutputTransformer.transformGetKickerInfoOutput(objects);

        }catch(VADIRServiceException exception){
            if(exception.getMessage()!= null &&! exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for getKickerInfo ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error :", exception.getMessage());
        }catch(Throwable exception){
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.schema.personservice.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Shared by the four id-based operations: the id goes into the DodEdiPnId field of the
     * criteria, the business service is always CH33, and only the operation comes from the caller.
     * The client authentication key is read from PropertyLoader on each call.
     */
    private Facade getFacadeByVaId(long va_id, ServiceOperation serviceOperation) {
        System.out.println("in PersonService.getFacadeByVaId in ch33_3 version");
        Facade facadeObj = new Facade();
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setDodEdiPnId(va_id);
        facadeObj.setBusinessService(Service.CH33);
        facadeObj.setServiceOperation(serviceOperation);
        facadeObj.setClientAuthenticationKey(PropertyLoader.getPropertyValue(PropertyLoader.CLIENT_AUTHENTICATION));
        facadeObj.setSearchCriteria(searchCriteria);
        return facadeObj;
    }

    /**
     * Maps the request's criteria onto the middleware SearchCriteria for getCH33PersonSearch. It
     * throws InsufficientCriteriaFault when the criteria are null or
     * PersonServiceValidator.criteriaEmpty reports them empty.
     */
    private Facade getFacadeByCriteria(FindPeopleByCriteria criteriaData) throws InsufficientCriteriaFault {
        System.out.println("in PersonService.getFacadeByCriteria in ch33_3 version");
        SearchCriteria searchCriteria;
        // The schema SearchCriteria clashes by simple name with the imported middleware
        // SearchCriteria, so it has to be written fully qualified.
        gov.va.schema.personservice.SearchCriteria inputCriteria = criteriaData.getCriteria();

        if (inputCriteria != null && !PersonServiceValidator.criteriaEmpty(inputCriteria)) {
            Facade facadeObj = new Facade();
            searchCriteria = new SearchCriteria();

            facadeObj.setBusinessService(Service.CH33);
            facadeObj.setServiceOperation(ServiceOperation.getCH33PersonSearch);

            // The SSN is copied as given, null included; search type 0 is the default, and only an
            // SSN match type equal to STARTS_WITH switches it to 1.
            searchCriteria.setSsn(inputCriteria.getSsn());
            searchCriteria.setSocialSecurityNumberSrchTyp(0);

            if(inputCriteria.getSsnMatchType() != null){
                FieldMatchType fldSsnTp = inputCriteria.getSsnMatchType();
                // The value is upper-cased before the comparison, so a value that differs from
                // STARTS_WITH's only in letter case still selects 1; a null value or any other
                // match type leaves 0.
                if(fldSsnTp.value() != null && fldSsnTp.value().toUpperCase().equals(FieldMatchType.STARTS_WITH.value())){
                    searchCriteria.setSocialSecurityNumberSrchTyp(1);
                }
            }

            // The first name has no match type and is always copied; the last name gets the same
            // 0/1 rule as the SSN, decided independently, so SSN STARTS_WITH with no last-name
            // match type gives SSN type 1 and last-name type 0.
            searchCriteria.setFirstName(inputCriteria.getFirstName());
            searchCriteria.setLastName(inputCriteria.getLastName());
            searchCriteria.setLastNameSrchTyp(0);
            if(inputCriteria.getLastNameMatchType() != null){
                FieldMatchType fldLstNmType = inputCriteria.getLastNameMatchType();
                if(fldLstNmType.value() != null && fldLstNmType.value().toUpperCase().equals(FieldMatchType.STARTS_WITH.value())){
                    searchCriteria.setLastNameSrchTyp(1);
                }
            }
            // Converted only when present; otherwise the middleware criteria leave the date unset.
            if(inputCriteria.getDateOfBirth() != null){
                searchCriteria.setDateOfBirth(ServiceUtil.convertDateFromXML(inputCriteria.getDateOfBirth()));
            }

            facadeObj.setClientAuthenticationKey(PropertyLoader.getPropertyValue(PropertyLoader.CLIENT_AUTHENTICATION));
            facadeObj.setSearchCriteria(searchCriteria);
            return facadeObj;
        } else {
            // Reached for null or empty criteria; the request is fetched again because it is not
            // passed in, and the fault attributes are set before throwing, as in the handlers.
            logger.error("Invalid Input FindPeopleByCriteria Service " );


            HttpServletRequest request = ServiceUtil.getHttpServletRequest();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.PERSON_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, "Insufficient Search Criteria ");
            throw new gov.va.schema.personservice.InsufficientCriteriaFault("Insufficient Criteria", "Search Criteria is not sufficient");
        }
    }

    /**
     * Accessors for the data service; the setter changes the instance used by every later call.
     */
    public IDataService getFrameworkService() {
        System.out.println("in PersonService.getFrameworkService in ch33_3 version");
        return frameworkService;
    }

    public void setFrameworkService(IDataService frameworkService) {
        System.out.println("in PersonService.setFrameworkService in ch33_3 version");
        this.frameworkService = frameworkService;
    }

    public String getClientAuthentication() {
        System.out.println("in PersonService.getClientAuthentication in ch33_3 version");
        return clientAuthentication;
    }

    public void setClientAuthentication(String clientAuthentication) {
        System.out.println("in PersonService.setClientAuthentication in ch33_3 version");
        this.clientAuthentication = clientAuthentication;
    }
}
