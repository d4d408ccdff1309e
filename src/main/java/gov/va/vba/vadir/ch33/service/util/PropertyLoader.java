/*
 * Serves configuration values by key from a properties resource on the classpath. The resource is
 * loaded lazily on the first lookup and kept in a static field for later lookups.
 */
package gov.va.vba.vadir.ch33.service.util;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyLoader {

	private static final Logger logger = LoggerFactory
			.getLogger("vadir.ws.logger");
	private static final String CONFIG_FILE = "VADIRFrameworkConfig_3.properties";
	
	public static final String CLIENT_AUTHENTICATION = "client.auth.key";
	private static Properties prop;

	/**
	 * Synchronized so that only one thread runs the load. Once prop is set, even to an empty set
	 * because the resource was absent, no reload happens. Keys not in the file return null.
	 */
	public static synchronized String getPropertyValue(String key) {

		if (null == prop) {
			loadProperties();
		}

		return prop.getProperty(key);
	}

	private static void loadProperties() {

		InputStream in = null;
		try {
			in = PropertyLoader.class.getClassLoader().getResourceAsStream(
					CONFIG_FILE);
			prop = new Properties();
			// A missing resource leaves prop empty rather than null, so later lookups return null
			// without retrying the load.
			if (in != null) {
				prop.load(in);
			}

		} catch (Exception e) {
			logger.error("****Exception in Load Property() : "+e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e1) {

			}
		}
	}

}
