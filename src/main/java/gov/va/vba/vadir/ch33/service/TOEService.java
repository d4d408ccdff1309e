/*
 * Serves two Spring-WS operations, getBySponsorId and getByTransfereeId, that each take one id,
 * check it with a TOEServiceValidator method and wrap it in a CH33 Facade from getFacadeByVaId.
 * The Facade goes to the injected IDataService, and the returned List goes to the matching static
 * TOEServiceOutputTransformer method. On failure, the fault code TOE_SERVICE_FAULT and a fault
 * string are stored on the current HttpServletRequest, then a ServiceFault from the toe schema
 * package is thrown.
 */
package gov.va.vba.vadir.ch33.service;

import gov.va.vba.middleware.data.service.IDataService;
import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.input.SearchCriteria;
import gov.va.vba.middleware.service.util.Service;
import gov.va.vba.middleware.service.util.ServiceOperation;
import gov.va.vba.vadir.ch33.service.output.TOEServiceOutputTransformer;
import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.ch33.service.util.PropertyLoader;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;
import gov.va.vba.vadir.ch33.service.validation.TOEServiceValidator;
import gov.va.vba.vadir.services.toe.GetBySponsorId;
import gov.va.vba.vadir.services.toe.GetBySponsorIdResponse;
import gov.va.vba.vadir.services.toe.GetByTransfereeId;
import gov.va.vba.vadir.services.toe.GetByTransfereeIdResponse;
import gov.va.vba.vadir.services.toe.ServiceNotAvailableFault;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.server.endpoint.annotation.ResponsePayload;

/**
 * Handlers are chosen by the payload root element's local name within NAMESPACE_URI.
 */
@Endpoint
public class TOEService {
    private static final Logger logger = LoggerFactory.getLogger("vadir.ws.logger");
    /**
     * Both mappings use this namespace; it differs from the person endpoint's, so equal local
     * names could not collide.
     */
    public static final String NAMESPACE_URI = "http://www.vadir.vba.va.gov/services/ToE";
    public static final String SCHEMA_NAMESPACE_URI = "http://www.vadir.vba.va.gov/schema/ToE";
    public static final String GET_BY_SPONSER_ID_REQUEST = "getBySponsorId";
    public static final String GET_BY_TRANFEREE_ID_REQUEST = "getByTransfereeId";

    /**
     * The only collaborator; both operations send their facades through it, and the setter below
     * can replace it.
     */
    @Autowired
    private IDataService frameworkService;

    /**
     * Records the id on the request before validation, so a rejected id is still on record;
     * validation and facade building sit outside the try, so their exceptions skip the fault
     * mapping.
     */
    @PayloadRoot(localPart = GET_BY_SPONSER_ID_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetBySponsorIdResponse getBySponsorId(GetBySponsorId input) throws ServiceNotAvailableFault, gov.va.vba.vadir.services.toe.ServiceFault {
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getVaId() + "");
        TOEServiceValidator.validateSponserId(input.getVaId(), request);
        Facade facade = getFacadeByVaId(input.getVaId(), ServiceOperation.getCH33TOEBySponsorId);
        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            // A null result is only printed and is still passed to the transformer; if the
            // transformer throws on it, the Throwable branch returns the generic internal-error
            // fault.
            if(objects == null){
                System.out.println("vadirData is null for va_id "+input.getVaId());
            }
            System.out.println("about to transform vadirData for return");

            return  TOEServiceOutputTransformer.transformGetBySponsorIdOutput(objects);
        }catch(VADIRServiceException exception){
            System.out.println("in VADIRServiceException catch block");
            // No_Data_Found messages skip error logging, yet still become a ServiceFault carrying
            // that message.
            if(exception.getMessage()!= null &&!exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for getBySponsorId ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            // Thrown from a catch clause, so the Throwable clause below does not catch it again.
            throw new gov.va.vba.vadir.services.toe.ServiceFault("Error :", exception.getMessage());
        }catch(Throwable exception){
            System.out.println("in Throwable catch block");
            // Anything else, such as a ClassCastException from the List cast, reaches the client
            // as fixed text; the real message is kept only in FAULT_STRING.
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.vba.vadir.services.toe.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Mirrors getBySponsorId, differing only in the validator method, the getCH33TOEByTransfereeId
     * operation, the log text and the transformer.
     */
    @PayloadRoot(localPart = GET_BY_TRANFEREE_ID_REQUEST, namespace = NAMESPACE_URI)
    @ResponsePayload
    public GetByTransfereeIdResponse getByTransfereeId(GetByTransfereeId input) throws ServiceNotAvailableFault, gov.va.vba.vadir.services.toe.ServiceFault {
        HttpServletRequest request = ServiceUtil.getHttpServletRequest();
        request.setAttribute(Ch33Constants.INPUT_PARAMETERS, input.getVaId() + "");
        TOEServiceValidator.validateTransfereeId(input.getVaId(), request);
        Facade facade = getFacadeByVaId(input.getVaId(), ServiceOperation.getCH33TOEByTransfereeId);
        try{
            List objects = (List) frameworkService.getVADIRData(facade);
            if(objects == null){
                System.out.println("vadirData is null for va_id "+input.getVaId());
            }
            System.out.println("about to transform vadirData for return");

            return  TOEServiceOutputTransformer.transformGetByTransfereeIdOutput(objects);
        }catch(VADIRServiceException exception){
            System.out.println("in VADIRServiceException catch block");
            if(exception.getMessage()!= null &&!exception.getMessage().contains(VADIRExceptionMessage.No_Data_Found.exceptionMessage)){
                logger.error("Error while calling Business Service for getByTransfereeId ", exception);
            }
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.vba.vadir.services.toe.ServiceFault("Error :", exception.getMessage());
        }catch(Throwable exception){
            System.out.println("in Throwable catch block");
            exception.printStackTrace();
            request.setAttribute(Ch33Constants.FAULT_CODE, Ch33Constants.TOE_SERVICE_FAULT);
            request.setAttribute(Ch33Constants.FAULT_STRING, exception.getMessage());
            throw new gov.va.vba.vadir.services.toe.ServiceFault("Error : ", "Internal  Error : Please contact VADIR administrator for more information.");
        }
    }

    /**
     * Puts the id into DodEdiPnId, fixes the business service to CH33 and reads the authentication
     * key from PropertyLoader on each call; only the operation varies between the two callers.
     */
    private Facade getFacadeByVaId(long va_id, ServiceOperation serviceOperation) {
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
     * Accessors for the data service; the setter changes the instance used by every later request.
     */
    public IDataService getFrameworkService() {
        return frameworkService;
    }

    public void setFrameworkService(IDataService frameworkService) {
        this.frameworkService = frameworkService;
    }
}
