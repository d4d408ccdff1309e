/*
 * Static helpers for the web service layer. They fetch the current HTTP request from the Spring-WS
 * transport context, flatten person search criteria into a comma-separated string, and pull the
 * WS-Security user name from a SOAP header. They also convert between date text, java.util.Date
 * and XMLGregorianCalendar, and parse numbers leniently. The helpers share no state except the
 * logger.
 */
package gov.va.vba.vadir.ch33.service.util;

import com.sun.org.apache.xerces.internal.jaxp.datatype.XMLGregorianCalendarImpl;

import gov.va.schema.personservice.SearchCriteria;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.soap.SOAPHeader;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.transport.context.TransportContext;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpServletConnection;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceUtil { 

	private static final Logger logger =
        LoggerFactory.getLogger("vadir.ws.logger");


	 /**
	  * Returns null when no transport context is bound to the current thread, as outside a
	  * Spring-WS request. Otherwise the connection must be an HttpServletConnection, or the cast
	  * throws.
	  */
	 public static HttpServletRequest getHttpServletRequest() {
		 TransportContext context = TransportContextHolder.getTransportContext();

		 HttpServletRequest req=null;
		 if(null!=context){
			 HttpServletConnection connection = (HttpServletConnection)context.getConnection();
			 req = connection.getHttpServletRequest();
		 }
		 return req;
	 } 	
	 

	    /**
	     * Joins the fields with commas. With no SSN match type, no birth date, names "A" and "B"
	     * and no last-name match type, it gives "null,null,A,B,null" for a null SSN. The birth
	     * date is left out entirely when absent, so field positions shift. Any Throwable, such as
	     * a null searchCriteria, returns "".
	     */
	    public static String getSearchCriteriaInputString(SearchCriteria searchCriteria){
	    	try{
	        	StringBuffer inputString = new StringBuffer();  
	            inputString.append(searchCriteria.getSsn());
	            if (searchCriteria.getSsnMatchType() != null){
	                inputString.append("," + searchCriteria.getSsnMatchType().value());
	            }
	            else {
	                inputString.append(",null");
	            }
	            if (searchCriteria.getDateOfBirth() != null){
	                inputString.append("," + searchCriteria.getDateOfBirth().toXMLFormat());
	            }
	            inputString.append("," + searchCriteria.getFirstName());
	            inputString.append("," + searchCriteria.getLastName());
	            if (searchCriteria.getLastNameMatchType() != null){
	                inputString.append("," + searchCriteria.getLastNameMatchType().value());
	            }
	            else {
	                inputString.append(",null");
	            }     
	            return inputString.toString();
	    	}
	    	catch(Throwable throwable){
	    		return "";
	    	}
        } 
      
		/* This routine takes a SOAP header and looks for a username and returns it.
		    If no username is found then we return an empty string */		
		public static String getUserNameFromHeader(SOAPHeader soapHeader)
		{
			String userName = "";
			String localName = "";
			
			try
			{
				// Looks for Security, then UsernameToken, then Username by local name, ignoring
				// case and namespace. Every child is visited in turn, and text nodes, which have
				// no local name, are passed over. Any exception returns userName as it stands,
				// normally "".
				NodeList nodeList1 = soapHeader.getChildNodes();
				if (nodeList1.getLength() > 0)
				{		
					// the walk starts at the first child itself
					Node child1 = nodeList1.item(0);
					Node child1Sibling = child1;
					while(child1Sibling != null)
					{
						localName = child1Sibling.getLocalName();
						if(localName!= null)
						{
							if(localName.equalsIgnoreCase("Security"))
							{
								NodeList nodeList2 = child1Sibling.getChildNodes();
								if (nodeList2.getLength() > 0)
								{
									Node child2 = nodeList2.item(0);
									Node child2Sibling = child2;
									while(child2Sibling != null)
									{
										localName = child2Sibling.getLocalName();
										if(localName != null)
										{
											if(localName.equalsIgnoreCase("UsernameToken"))
											{
												NodeList nodeList3 = child2Sibling.getChildNodes();
												if (nodeList3.getLength() > 0)
												{
													Node child3 = nodeList3.item(0);
													Node child3Sibling = child3;
													while(child3Sibling != null)
													{
														localName = child3Sibling.getLocalName();
														if(localName != null)
														{
															if(localName.equalsIgnoreCase("Username"))
															{
																// getTextContent joins the text of all descendants
																// of the Username element.
																String textContent = child3Sibling.getTextContent();
																userName = textContent;
																break;
															}
														}
														child3Sibling = child3Sibling.getNextSibling();
													}
												}
												// The walk stops at the first UsernameToken even
												// when it holds no Username, so later UsernameToken
												// siblings are never checked.
												break;
											}
										}
										child2Sibling = child2Sibling.getNextSibling();
									}
								}
								// Likewise, only the first Security element is searched.
								break;
							}
						}
						child1Sibling = child1Sibling.getNextSibling();
					}
				}				
			}
			catch (Exception e)
			{		// do nothing
			}					
				return userName;
		}
		
		
		//*****************************************************************//
		// Parses an XML lexical date string into an XMLGregorianCalendar
		// so it can be returned in the SOAP message.
		// Null or empty input yields null.
		//*****************************************************************//
		public static XMLGregorianCalendar convertDate(String inputDate) throws Exception
		{			
			if(inputDate == null){
				return null;
			}
			
			DatatypeFactory datatypeFactory = null;
			try{
				logger.debug("**** Date in convertDate() : "+inputDate);
				datatypeFactory = DatatypeFactory.newInstance();
				
			}
			catch(Exception e){
				logger.error("***** Exception in convertDate() : "+e.getMessage());
			}
			XMLGregorianCalendar xmlGregCal = null;
			if (StringUtils.isNotEmpty(inputDate))
			{ 
				// Text that is not in XML Schema lexical form makes newXMLGregorianCalendar throw
				// IllegalArgumentException, which propagates to the caller.
				xmlGregCal = datatypeFactory.newXMLGregorianCalendar(inputDate);
				
			}	
			return xmlGregCal;
		}
		
		//-----------------------------------------------------------------
		//  Builds a Date from the calendar's year, month and day;
		//  the time of day is taken from the current time
		//-----------------------------------------------------------------
		public static Date convertDateFromXML(XMLGregorianCalendar cal){
			Calendar javaCalendar; 
			javaCalendar = Calendar.getInstance(); 
			javaCalendar.set(Calendar.DATE, cal.getDay()); 
			// XMLGregorianCalendar months run 1 to 12, while Calendar months run 0 to 11, so month
			// 3 becomes 2.
			javaCalendar.set(Calendar.MONTH, (cal.getMonth() -1 )); 
			javaCalendar.set(Calendar.YEAR, cal.getYear()); 
			return new Date(javaCalendar.getTimeInMillis());
		}
		
		// Convert a DateTime to XMLGregorianCalendar 
		public static XMLGregorianCalendar convertToXMLDate(Date inputDay)
		{

			if(inputDay == null){
				return null;
				
			}
		// The Date is read in the JVM default time zone, so the fields below are local wall-clock
		// values.
		Calendar inputCal = Calendar.getInstance();
		inputCal.setTimeInMillis(inputDay.getTime());

		// Calendar's 0-based month is shifted up by one, so 0 becomes 1. Only fields down to
		// seconds are passed, so milliseconds are dropped.
		XMLGregorianCalendar xmlGregCal = 
		XMLGregorianCalendarImpl.
		createDateTime(inputCal.get(Calendar.YEAR), 
		inputCal.get(Calendar.MONTH)+1,
		inputCal.get(Calendar.DATE),
		inputCal.get(Calendar.HOUR_OF_DAY),
		inputCal.get(Calendar.MINUTE),
		inputCal.get(Calendar.SECOND));

		return xmlGregCal;
		}	
		
		/**
		 * Returns null for null or unparsable input instead of throwing. "12" gives 12, while
		 * "12a", " 12" and "3000000000" give null, the last because it overflows int.
		 */
		public static Integer getIntegerValue(String input){
			Integer value = null;
			try{
				if(input!=null){
					value = Integer.valueOf(input);
				}
			}
			catch(NumberFormatException e){
				
			}
			return value;
		}
		
		/**
		 * Works like getIntegerValue but with long range, so "3000000000" parses to 3000000000.
		 */
		public static Long getLongValue(String input){
			Long value = null;
			try{
				if(input!=null){
					value = Long.valueOf(input);
				}
			}
			catch(NumberFormatException e){
				
			}
			return value;
		}
		
		/**
		 * True only for null or "". A string of spaces counts as not null.
		 */
		public static boolean isNull(String input){
			return (input==null || input.equals(""))?true:false;
		}

}
