/*
 * Rewrites the SOAP fault that Spring WS builds for an endpoint exception. customizeFault reads
 * the fault already in the SAAJ response. It replaces the fault's code and string with the values
 * stored as request attributes, when a code is present. It then picks namespaces by that code and
 * adds a detail element, named after the exception class, that holds the code. Any error along the
 * way is logged, and the fault stays as it was at that point.
 */
package gov.va.vba.vadir.ch33.service.handler;

import gov.va.vba.vadir.ch33.service.PersonService;
import gov.va.vba.vadir.ch33.service.TOEService;
import gov.va.vba.vadir.ch33.service.util.Ch33Constants;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.handler.MessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;
import org.springframework.ws.soap.SoapFaultDetailElement;
import org.springframework.ws.soap.saaj.SaajSoapMessage;
import org.springframework.ws.soap.server.endpoint.SimpleSoapExceptionResolver;

public class PersonExceptionResolver extends SimpleSoapExceptionResolver {

	private static final Logger logger = LoggerFactory
	.getLogger("vadir.ws.logger");

	/**
	 * Returns true for any input without reading its arguments.
	 */
	@SuppressWarnings("deprecation")
	protected boolean resolveExceptionInternal(MessageContext messageContext,
			Object endpoint, Exception ex) {
		return true;
	}

	@Override
	protected void customizeFault(org.springframework.ws.context.MessageContext messageContext, Object endpoint, Exception ex, SoapFault fault) {
		try {
			// The cast needs a SAAJ-backed message; the fault read here is the one already in the
			// response body, and its prefix is reused below.
			SaajSoapMessage response = (SaajSoapMessage) messageContext.getResponse();
			SOAPFault soapFault = response.getSaajMessage().getSOAPBody().getFault();
			QName faultCode = soapFault.getFaultCodeAsQName();
			HttpServletRequest request = ServiceUtil.getHttpServletRequest();
			// Null or "" means no code was stored for this request, so the fault's own code is
			// used for the namespace choice.
			String faultCodeUsed = (String) request.getAttribute(Ch33Constants.FAULT_CODE);
			if(faultCodeUsed != null && !faultCodeUsed.equals("")){
				// Example: prefix "p" and stored code "C" give fault code "p:C".
				soapFault.setFaultCode(faultCode.getPrefix() + ":"+ faultCodeUsed);
				soapFault.setFaultString((String) request.getAttribute(Ch33Constants.FAULT_STRING));
			}else{
				faultCodeUsed = soapFault.getFaultCode();
			}
			String namespace = "";
			String schemaNamespace = "";

			// If the code matches neither constant, both namespaces stay "", so the detail element
			// has no namespace.
			if(faultCodeUsed.equals(Ch33Constants.PERSON_SERVICE_FAULT)){
				namespace = PersonService.NAMESPACE_URI;
				schemaNamespace = PersonService.SCHEMA_NAMESPACE_URI;
			}else if(faultCodeUsed.equals(Ch33Constants.TOE_SERVICE_FAULT)){
				namespace = TOEService.NAMESPACE_URI;
				schemaNamespace = TOEService.SCHEMA_NAMESPACE_URI;
			}


			SoapFaultDetail detail = fault.addFaultDetail();
			// Example: an IllegalArgumentException yields a detail element with local name
			// IllegalArgumentException and the fault's prefix.
			SoapFaultDetailElement detailElement = detail.addFaultDetailElement(new QName(namespace, ex.getClass().getSimpleName(), faultCode.getPrefix()));
			detailElement.addNamespaceDeclaration("", schemaNamespace);
			detailElement.addText(faultCodeUsed);
		} catch (Exception e) {
			logger.error("Error in Exception Resolver ", e);
		}
	}
}
