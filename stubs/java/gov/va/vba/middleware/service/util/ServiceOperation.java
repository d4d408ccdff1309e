/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.service.util;

public enum ServiceOperation {
	getCH33PersonInfo,
	getCH33ContactInfo,
	getCH33ServicePeriods,
	getCH33KickerInfo,
	getCH33PersonSearch,
	getCH33TOEBySponsorId,
	getCH33TOEByTransfereeId
}
