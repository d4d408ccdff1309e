package gov.va.vba.vadir.ch33.service.handler;

import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.dom.DOMSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.EndpointInterceptor;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.w3c.dom.Node;

/**
 * Audit interceptor for the ToE service. It takes the SOAP user on request and the outcome on
 * response or fault, then writes one audit line after completion. Every callback returns true, so
 * the chain continues.
 */
public class TOEServiceHandler implements EndpointInterceptor {
	private static final Logger auditLogger = LoggerFactory
	.getLogger("vadir.ws.audit.logger");
	/**
	 * This has the same logger name as auditLogger, so handler errors land in the audit log too.
	 */
	private static final Logger logger = LoggerFactory
	.getLogger("vadir.ws.audit.logger");
	/**
	 * Per-call state, held per thread: Spring WS runs every callback of one call on the thread
	 * that handles it. It is filled by the request, response and fault callbacks, read in
	 * afterCompletion and cleared there.
	 */
	private final ThreadLocal<String> returnCode = ThreadLocal.withInitial(() -> "");
	private final ThreadLocal<String> userId = ThreadLocal.withInitial(() -> "");

	@SuppressWarnings("deprecation")
	/**
	 * Writes the audit log entry (user, namespace, operation, input parameters
	 * and return code) for the processed request.
	 */
	
	public void afterCompletion(MessageContext messageContext, Object endPoint,
			Exception ex) throws Exception {
		// Any failure is only logged, so auditing never alters the response sent back.
		try{
			DOMSource payloadSource = (DOMSource) ((SaajSoapMessage)messageContext.getRequest()).getPayloadSource();
			Node payloadRoot = payloadSource.getNode();
	
			String operation = payloadRoot.getLocalName();
			String nameSpace = payloadRoot.getNamespaceURI();
			
			HttpServletRequest request = ServiceUtil.getHttpServletRequest();
			String inputParams = "";
			if(request != null){
				inputParams = (String) request.getAttribute(Ch33Constants.INPUT_PARAMETERS);
			}
			
			// The line reads " | user | namespace | operation | parameters | return code", and the
			// operation is the payload root's local name.
			String auditMsg = " | "
					+ userId.get() + " | "
					+ nameSpace + " | " + operation + " | " 
					+ inputParams   + " | "
					+ returnCode.get();
	
			auditLogger.info(auditMsg);
		}catch(Exception e){
			logger.error("Error while audit logging afterCompletion method : ", e);
		}finally{
			returnCode.remove();
			userId.remove();
		}
	}
	
	private void setReturnCode(){
		try {
			HttpServletRequest request = ServiceUtil.getHttpServletRequest();
			String faultCode = (String) request.getAttribute(Ch33Constants.FAULT_CODE);
			String faultString = (String) request.getAttribute(Ch33Constants.FAULT_STRING);
			// Absent attributes print as "null". Fault code X and fault string msg give "X, msg".
			returnCode.set(faultCode + ", " + faultString);
		} catch (Exception e) {
			logger.error("Error while audit logging handleFault method : ", e);
		}
		
	}

	@Override
	public boolean handleFault(MessageContext messageContext, Object endPoint)
			throws Exception {
		// Spring WS calls handleFault rather than handleResponse for fault responses, so this
		// overrides the success default.
		setReturnCode();
		return true;	
	}

	@Override
	public boolean handleRequest(MessageContext messageContext, Object endPoint)
			throws Exception {
		try {
			// If the header cannot be read, the error is ignored and userId is left at the empty
			// value that each call starts with.
			userId.set(ServiceUtil.getUserNameFromHeader(((SaajSoapMessage)messageContext.getRequest()).getSaajMessage().getSOAPHeader()));
			HttpServletRequest request = ServiceUtil.getHttpServletRequest();
			if(request != null){
				request.setAttribute(Ch33Constants.USER_ID, userId.get());
			}
		} catch (Exception e) {
			// Ignore this exception if no user name is set in SOAP Header
		}
			
		return true;
	}

	@Override
	public boolean handleResponse(MessageContext messageContext, Object endPoint)
			throws Exception {
		returnCode.set(Ch33Constants.SUCCESS_CODE); // Default code.
		return true;
	}

}
