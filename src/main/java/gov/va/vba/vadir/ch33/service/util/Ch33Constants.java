/*
 * Shared string keys and codes: fault-map keys, input-parameter and user-id keys, the success
 * status code held as the text "200", and the physical address type code.
 */
package gov.va.vba.vadir.ch33.service.util;

/**
 * This class is used to store the Constants used in Framework modules
 **/
public class Ch33Constants{
	
	
	public static String FAULT_CODE              = "FAULT_CODE";
	public static String FAULT_STRING            = "FAULT_STRING";	
	public static String PERSON_SERVICE_FAULT    = "PERSON_SERVICE_FAULT";
	public static String TOO_MANY_ROWS_MESSAGE   = "TWO MANY ROWS RETURNED";
	public static String TOE_SERVICE_FAULT		  = "TOE_SERVICE_FAULT";
	
    public static String INPUT_PARAMETERS   = "INPUT_PARAMETERS";
    public static String USER_ID            = "USER_ID";
   
    
    public static String SUCCESS_CODE                = "200";
    public static String PHYSICAL_ADDRESS_TYPE_CODE  = "P";
    
}
