/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.middleware.data.service;

import gov.va.vba.middleware.exception.VADIRExceptionMessage;
import gov.va.vba.middleware.exception.VADIRServiceException;
import gov.va.vba.middleware.service.input.Facade;
import gov.va.vba.middleware.service.input.SearchCriteria;
import gov.va.vba.middleware.service.util.ServiceOperation;
import gov.va.vba.vadir.common.data.TOE;
import gov.va.vba.vadir.data.VADIRData;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Answers the CH33 operations from the records in vadir-data.json, read once when it is created.
 * Dates in the file are calendar days in the JVM's time zone.
 */
public class DataService implements IDataService {
	/** A search that matches more records than this fails with Too_Many_Rows. */
	public static final int ROW_LIMIT = 3;
	private static final String DATA_FILE = "/vadir-data.json";

	private final List<VADIRData> records;

	public DataService() throws IOException {
		ObjectMapper mapper = new ObjectMapper().setTimeZone(TimeZone.getDefault());
		try (InputStream in = DataService.class.getResourceAsStream(DATA_FILE)) {
			records = mapper.readValue(in, new TypeReference<List<VADIRData>>() { });
		}
	}

	@Override
	public Object getVADIRData(Facade facade) throws VADIRServiceException {
		SearchCriteria criteria = facade.getSearchCriteria();
		List<VADIRData> found = new ArrayList<VADIRData>();
		switch (facade.getServiceOperation()) {
		case getCH33PersonSearch:
			for (VADIRData record : records) {
				if (matches(record, criteria)) {
					found.add(record);
				}
			}
			if (found.size() > ROW_LIMIT) {
				throw new VADIRServiceException(VADIRExceptionMessage.Too_Many_Rows.exceptionMessage);
			}
			break;
		case getCH33TOEBySponsorId:
		case getCH33TOEByTransfereeId:
			boolean bySponsor = facade.getServiceOperation() == ServiceOperation.getCH33TOEBySponsorId;
			List<TOE> toes = new ArrayList<TOE>();
			for (VADIRData record : records) {
				if (record.getToe() == null) {
					continue;
				}
				for (TOE toe : record.getToe()) {
					Long id = bySponsor ? toe.getSponsorVaId() : toe.getDependentVaId();
					if (id != null && id == criteria.getDodEdiPnId()) {
						toes.add(toe);
					}
				}
			}
			if (!toes.isEmpty()) {
				VADIRData transfers = new VADIRData();
				transfers.setCallStatus("Success");
				transfers.setToe(toes);
				found.add(transfers);
			}
			break;
		default:
			for (VADIRData record : records) {
				if (record.getDodEdiPnId() == criteria.getDodEdiPnId()) {
					found.add(record);
				}
			}
		}
		if (found.isEmpty()) {
			throw new VADIRServiceException(VADIRExceptionMessage.No_Data_Found.exceptionMessage);
		}
		return found;
	}

	/** Every criterion given must hold; null or empty ones are not criteria. */
	private static boolean matches(VADIRData record, SearchCriteria criteria) {
		return matches(record.getSsn(), criteria.getSsn(), criteria.getSocialSecurityNumberSrchTyp() == 1)
				&& matches(upper(record.getLastName()), upper(criteria.getLastName()), criteria.getLastNameSrchTyp() == 1)
				&& matches(upper(record.getFirstName()), upper(criteria.getFirstName()), false)
				&& (criteria.getDateOfBirth() == null || record.getDateOfBirth() != null
						&& day(record.getDateOfBirth()).equals(day(criteria.getDateOfBirth())));
	}

	private static boolean matches(String value, String wanted, boolean prefix) {
		if (wanted == null || wanted.isEmpty()) {
			return true;
		}
		return value != null && (prefix ? value.startsWith(wanted) : value.equals(wanted));
	}

	private static String upper(String text) {
		return text == null ? null : text.toUpperCase();
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
