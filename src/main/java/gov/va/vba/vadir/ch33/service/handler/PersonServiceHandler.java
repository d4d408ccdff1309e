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
 * Audit interceptor that takes the SOAP user at request time and the outcome at response or fault
 * time, then writes one audit line after completion. Every callback returns true, so the chain
 * always continues.
 */
public class PersonServiceHandler implements EndpointInterceptor {
	private static final Logger auditLogger = LoggerFactory
	.getLogger("vadir.ws.audit.logger");
	private static final Logger logger = LoggerFactory
	.getLogger("vadir.ws.logger");

	/**
	 * Per-call state, held per thread: Spring WS runs every callback of one call on the thread
	 * that handles it. afterCompletion reads what handleRequest and handleResponse or handleFault
	 * wrote for this call, then clears it.
	 */
	private final ThreadLocal<String> returnCode = ThreadLocal.withInitial(() -> "");
	private final ThreadLocal<String> userId = ThreadLocal.withInitial(() -> "");

	@SuppressWarnings("deprecation")
	public void afterCompletion(MessageContext messageContext, Object endPoint,
			Exception ex) throws Exception {
		// Failures here are only logged, so auditing never changes the service response.
		try {
			DOMSource payloadSource = (DOMSource) ((SaajSoapMessage)messageContext.getRequest()).getPayloadSource();
			Node payloadRoot = payloadSource.getNode();
			// The operation is the local name of the payload's root element.
			String operation = payloadRoot.getLocalName();
			String nameSpace = payloadRoot.getNamespaceURI();
		
			HttpServletRequest request = ServiceUtil.getHttpServletRequest();

			String inputParams = "";
			if(request != null){
				inputParams = (String) request.getAttribute(Ch33Constants.INPUT_PARAMETERS);
			}

			// The line reads " | user | namespace | operation | parameters | return code". A
			// missing parameters attribute prints as "null".
			String auditMsg = " | "
				+ userId.get() + " | "
				+ nameSpace + " | " + operation + " | "
				+ inputParams + " | " + returnCode.get();

			auditLogger.info(auditMsg);
		} catch (Exception e) {
			logger.error("Error while audit logging afterCompletion method : ", e);
		} finally {
			returnCode.remove();
			userId.remove();
		}
	}

	private void setReturnCode() {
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
		// Spring WS calls handleFault instead of handleResponse when the response holds a fault,
		// so this replaces the success default.
		setReturnCode();
		return true;
	}

	@Override
	public boolean handleRequest(MessageContext messageContext, Object endPoint)
	throws Exception {
		try {
			// If the header cannot be read, the exception is swallowed and userId keeps the empty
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
