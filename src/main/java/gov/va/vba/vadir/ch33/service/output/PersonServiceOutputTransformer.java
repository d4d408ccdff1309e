/*
 * Maps lists of VADIRData records from the data framework onto the person service's response
 * types, with one static method per operation and no shared state. Each method fills a results
 * holder with a call status, a note and, when there is data, results. Get-person, find-people and
 * service-periods copy data only from records whose call status equals "Success", ignoring case.
 * Contact and kicker mapping copy whatever the first record holds. A null or empty list gives
 * status "Not Found". Dates pass through ServiceUtil.convertToXMLDate, and coded strings through
 * the schema enums' fromValue.
 */
package gov.va.vba.vadir.ch33.service.output;

import gov.va.schema.person.ActivePeriod;
import gov.va.schema.person.AddressType;
import gov.va.schema.person.Alias;
import gov.va.schema.person.BranchOfServiceType;
import gov.va.schema.person.CharacterOfServiceType;
import gov.va.schema.person.ContactInfo;
import gov.va.schema.person.ContactInfos;
import gov.va.schema.person.KickerInfo;
import gov.va.schema.person.KickerInfos;
import gov.va.schema.person.KickerType;
import gov.va.schema.person.MGIBSeparationCodeType;
import gov.va.schema.person.PGIBSeparationCodeType;
import gov.va.schema.person.Person;
import gov.va.schema.person.PersonnelCategoryType;
import gov.va.schema.person.ServicePeriods;
import gov.va.schema.person.StatuteType;
import gov.va.schema.personservice.ArrayOfPerson;
import gov.va.schema.personservice.ContactInfoResults;
import gov.va.schema.personservice.FindPeopleByCriteriaResponse;
import gov.va.schema.personservice.GetContactInfoResponse;
import gov.va.schema.personservice.GetKickerInfoResponse;
import gov.va.schema.personservice.GetPersonResponse;
import gov.va.schema.personservice.GetServicePeriodsResponse;
import gov.va.schema.personservice.KickerInfoResults;
import gov.va.schema.personservice.PersonResults;
import gov.va.schema.personservice.SearchResults;
import gov.va.schema.personservice.ServicePeriodsResults;
import gov.va.vba.vadir.ch33.service.util.ServiceUtil;
import gov.va.vba.vadir.common.data.Activation;
import gov.va.vba.vadir.common.data.ExclusionPeriod;
import gov.va.vba.vadir.common.data.Kicker;
import gov.va.vba.vadir.common.data.NameAlias;
import gov.va.vba.vadir.common.data.Phone;
import gov.va.vba.vadir.common.data.TrainingPeriod;
import gov.va.vba.vadir.data.VADIRData;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for the Data mapping from the framework response
 * to the corresponding WSDL data types
 */

public class PersonServiceOutputTransformer {
	private static final Logger logger = LoggerFactory
	.getLogger("vadir.ws.logger");

	/**
	 * Only the first record is read. Its status and note are always copied, so a non-Success
	 * record returns that status with no person. Example: first record status "Error" returns
	 * callStatus "Error" with results unset.
	 */
	@SuppressWarnings("unused")
	public static GetPersonResponse transformGetPersonOutput(List<VADIRData> list) {
		Person person = null;
		GetPersonResponse response = new GetPersonResponse();

		PersonResults personResults = new PersonResults();
		if(list != null && !list.isEmpty()){
			VADIRData data = list.get(0);
			// Null status skips mapping; "SUCCESS" and "success" both match.
			if(data.getCallStatus() != null && data.getCallStatus().compareToIgnoreCase("Success") == 0){
				person = new Person();
				person.setCadency(data.getCadency());
				person.setDateOfBirth(ServiceUtil.convertToXMLDate(data.getDateOfBirth()));
				person.setDateOfDeath(ServiceUtil.convertToXMLDate(data.getDeathDate()));
				person.setDeathInd(data.getDeathIndicator());
				person.setFirstName(data.getFirstName());
				person.setGender(data.getGender());
				person.setLastName(data.getLastName());
				person.setMiddleName(data.getMiddleName());
				person.setSocialSecurityNumber(data.getSsn());
				person.setVaId(data.getDodEdiPnId());
                personResults.setResults(person);
			}
			personResults.setCallStatus(data.getCallStatus());
			personResults.setCallStatusNote(data.getCallStatusNote());
			response.setGetPersonReturn(personResults);
		}else{
			// Reached for a null or empty list.
			personResults.setCallStatus("Not Found");
			personResults.setCallStatusNote("No Data Found");
			response.setGetPersonReturn(personResults);
		}

		return response;
	}

	/**
	 * Builds at most one ContactInfo from the first record, using its first address and all its
	 * phones; the record's call status is not checked before mapping.
	 */
	@SuppressWarnings("unused")
	public static GetContactInfoResponse transformGetContactInfoOutput(List<VADIRData> list) {
		GetContactInfoResponse response = new GetContactInfoResponse();
		
		ContactInfoResults results = new ContactInfoResults();
		
		ContactInfos contactInfos = null;
		if(list != null && !list.isEmpty()){
			VADIRData data = list.get(0);
			contactInfos = new ContactInfos();
			List<gov.va.vba.vadir.common.data.Address> addressList = data.getAddress();
			boolean shouldReturn = false;
			ContactInfo ci = new ContactInfo();
			// Only the first address is mapped; later ones are dropped.
			if(addressList != null && !addressList.isEmpty()){
				gov.va.vba.vadir.common.data.Address addressType = addressList.get(0);
				// VaId is set in both the address and the phone branch, so it is present whenever
				// ci is returned.
				ci.setVaId(data.getDodEdiPnId());
				AddressType address = new AddressType();
				address.setAddressLine1(addressType.getAddressLine1());
				address.setAddressLine2(addressType.getAddressLine2());
				address.setCity(addressType.getCity());
				address.setCountryCode(addressType.getCountryCode());
				address.setEffectiveDate(ServiceUtil.convertToXMLDate(addressType.getEffectiveDate()));
				address.setState(addressType.getState());
				address.setZipcode(addressType.getZipCode());
				address.setZipcodeExtension(addressType.getZipCodeExtension());
				ci.setAddress(address);				

				shouldReturn = true;
			}

			List<Phone> phones = data.getPhone();
			// A null phone list is skipped, and an empty one adds nothing and leaves shouldReturn
			// unchanged.
			if(phones != null){
				for(Phone phone : phones){
					ci.setVaId(data.getDodEdiPnId());
					gov.va.schema.person.Phone phoneType = new gov.va.schema.person.Phone();
					phoneType.setPhoneNumber(phone.getPhoneNumber());
					phoneType.setPhoneType(phone.getPhoneType());
					ci.getPhone().add(phoneType);
					shouldReturn = true;
				}
			}
			// Example: a record with no address and no phones yields "Not Found"/"No Data Found",
			// and contactInfos is never attached.
			if(shouldReturn){
				contactInfos.getContactInfo().add(ci);
				results.setResults(contactInfos);
				results.setCallStatus(data.getCallStatus());
				results.setCallStatusNote(data.getCallStatusNote());
				response.setGetContactInfoReturn(results);
			}else{
				results.setCallStatus("Not Found");
				results.setCallStatusNote("No Data Found");
				response.setGetContactInfoReturn(results);
			}
		}else{
			results.setCallStatus("Not Found");
			results.setCallStatusNote("No Data Found");
			response.setGetContactInfoReturn(results);
		}
		
		return response;
	}

	/**
	 * Walks every record; each Success record becomes a Person with its aliases. Status and note
	 * are overwritten on each pass, so they end as the last record's values.
	 */
	@SuppressWarnings("unused")
	public static FindPeopleByCriteriaResponse transformFindPeopleOutput(List<VADIRData> list) {
		Person person = null;
		FindPeopleByCriteriaResponse response = new FindPeopleByCriteriaResponse(); 
		ArrayOfPerson returnPersonList = null;
		SearchResults results = new SearchResults();
		
		if(list != null && !list.isEmpty()){
			returnPersonList = new ArrayOfPerson();
			
			for(VADIRData data : list){
				// Records that are not Success add no Person but still count in availableCount.
				if(data.getCallStatus() != null && data.getCallStatus().compareToIgnoreCase("Success") == 0){					
					System.out.println(data.getRace());
					person = new Person();
					person.setCadency(data.getCadency());
					person.setDateOfBirth(ServiceUtil.convertToXMLDate(data.getDateOfBirth()));
					person.setDateOfDeath(ServiceUtil.convertToXMLDate(data.getDeathDate()));
					person.setDeathInd(data.getDeathIndicator());
					person.setFirstName(data.getFirstName());
					person.setGender(data.getGender());
					person.setLastName(data.getLastName());
					person.setMiddleName(data.getMiddleName());
					person.setSocialSecurityNumber(data.getSsn());
					person.setVaId(data.getDodEdiPnId());
					results.setCallStatus(data.getCallStatus());
					results.setCallStatusNote(data.getCallStatusNote());
					// Unchecked cast through a raw List, so an element of another type only fails,
					// with ClassCastException, during the loop.
					List<NameAlias> aliasList = (List<NameAlias>) (List) data.getAlias();
					// isNotEmpty is false for null as well as for an empty list.
					if(CollectionUtils.isNotEmpty(aliasList)){
						for(NameAlias alias : aliasList){
							Alias newAlias = new Alias();
							newAlias.setFirstName(alias.getFirstName());
							newAlias.setLastName(alias.getLastName());
							newAlias.setEffectiveDate(ServiceUtil.convertToXMLDate(alias.getEffectiveDate()));
							person.getAlias().add(newAlias);
						}
					}
					returnPersonList.getPerson().add(person);
				}
				// Runs for every record after the Success branch, so the final status is the last
				// record's.
				results.setCallStatus(data.getCallStatus());
				results.setCallStatusNote(data.getCallStatusNote());
			}			
			results.setResults(returnPersonList);
			// Counts all records, Success or not. Example: 3 records, the first failed and the
			// last "Success" gives 3. The check below resets it to 0 when the final status isn't
			// Success.
			results.setAvailableCount(list.size());
			response.setFindPeopleByCriteriaReturn(results);
		}else{
			// Empty input leaves results unset and the count at 0.
			results.setCallStatus("Not Found");
			results.setCallStatusNote("Framwork Returned a null set");
			results.setAvailableCount(0);
			response.setFindPeopleByCriteriaReturn(results);
		}
	
		//If the last record's call status is not Success, report no available records
        if (results.getCallStatus() == null || results.getCallStatus().compareToIgnoreCase("Success") != 0) {
            results.setAvailableCount(0);
        }
		return response;
	}

	/**
	 * Reads only the first record and always copies its status and note. Periods are mapped only
	 * when its status is Success and its service-period list is non-null.
	 */
	public static GetServicePeriodsResponse transformGetServicePeriodsOutput(List<VADIRData> list) {
		GetServicePeriodsResponse response = new GetServicePeriodsResponse();
		
		ServicePeriodsResults results = new ServicePeriodsResults();
		if(list != null && !list.isEmpty()){
			VADIRData data = list.get(0);
			results.setCallStatus(data.getCallStatus());
			results.setCallStatusNote(data.getCallStatusNote());
			ServicePeriods servicePeriods = new ServicePeriods();

			// The null check on getServicePeriod comes first, so a record without periods but with
			// Success status still returns that status with results unset.
			if(data.getServicePeriod() != null && data.getCallStatus() != null && data.getCallStatus().compareToIgnoreCase("Success") == 0){
				// Unchecked raw-List cast, as in the alias mapping.
				List<gov.va.vba.vadir.common.data.ServicePeriod> servicePeriodList = (List<gov.va.vba.vadir.common.data.ServicePeriod>) (List) data.getServicePeriod();
				for(gov.va.vba.vadir.common.data.ServicePeriod s : servicePeriodList){
					gov.va.schema.person.ServicePeriod servicePeriod = new gov.va.schema.person.ServicePeriod();
					servicePeriod.setBASD(ServiceUtil.convertToXMLDate(s.getBasd()));
					// Coded fields are converted only when non-null; null leaves the schema field
					// unset.
					if(s.getBranchOfService() != null) servicePeriod.setBranchOfService(BranchOfServiceType.fromValue(s.getBranchOfService()));
					if(s.getCharacterOfService() != null) servicePeriod.setCharacterOfService(CharacterOfServiceType.fromValue(s.getCharacterOfService()));
					// EOD takes the period's start date; RAD, set further down, takes its end
					// date.
					servicePeriod.setEOD(ServiceUtil.convertToXMLDate(s.getStartDate()));
					
					//For exclusion Periods;
					if(s.getExclusionPeriod() != null && !s.getExclusionPeriod().isEmpty()){
						// Only the first exclusion period is mapped, since the schema period holds
						// a single one.
						ExclusionPeriod exclusionPeriod = (ExclusionPeriod) s.getExclusionPeriod().get(0);
						gov.va.schema.person.ExclusionPeriod e = new gov.va.schema.person.ExclusionPeriod();
						e.setBeginDate(ServiceUtil.convertToXMLDate(exclusionPeriod.getStartDate()));
						e.setType(exclusionPeriod.getType());
						// Obligation days are unboxed only when non-null, avoiding a
						// NullPointerException on intValue.
						if(exclusionPeriod.getObligationDays() != null)
						e.setObligationDays(exclusionPeriod.getObligationDays().intValue());
						
						servicePeriod.setExclusionPeriod(e);
						
					}
					//For training Periods;
					if(s.getTrainingPeriods() != null && !s.getTrainingPeriods().isEmpty()){
						List<TrainingPeriod> trainingPeriod = (List<TrainingPeriod>) (List) s.getTrainingPeriods();
						// Each training period becomes one begin/end pair, in list order.
						for(TrainingPeriod t : trainingPeriod){
							gov.va.schema.person.TrainingPeriod tp = new gov.va.schema.person.TrainingPeriod();
							tp.setBeginDate(ServiceUtil.convertToXMLDate(t.getStartDate()));
							tp.setEndDate(ServiceUtil.convertToXMLDate(t.getEndDate()));
							servicePeriod.getTrainingPeriods().add(tp);
						}
					}
					//For active Periods;
					if(s.getActivePeriods() != null && !s.getActivePeriods().isEmpty()){
						List<Activation> activePeriod = (List<Activation>) (List) s.getActivePeriods();
						for(Activation a : activePeriod){
							ActivePeriod active = new ActivePeriod();
							active.setBeginDate(ServiceUtil.convertToXMLDate(a.getStartDate()));
							active.setEndDate(ServiceUtil.convertToXMLDate(a.getEndDate()));
							// Each optional code is converted only when present.
							if(a.getCharacterOfService() != null){
								active.setCharacterOfService(CharacterOfServiceType.fromValue(a.getCharacterOfService()));
							}
							if(a.getPgibSeparationCode() != null){
								active.setPGIBSeparationCode(PGIBSeparationCodeType.fromValue(a.getPgibSeparationCode()));
							}
							if(a.getStatute() != null){
								active.setStatute(StatuteType.fromValue(a.getStatute()));
							}
							servicePeriod.getActivePeriods().add(active);
						}
					}
					
					// The MGIB separation code is taken from the reason-for-separation field.
					if(s.getReasonForSeparation() != null) servicePeriod.setMGIBSeparationCode(MGIBSeparationCodeType.fromValue(s.getReasonForSeparation()));
					if(s.getPersonnelCategory() != null) servicePeriod.setPersonnelCategory(PersonnelCategoryType.fromValue(s.getPersonnelCategory()));
					servicePeriod.setRAD(ServiceUtil.convertToXMLDate(s.getEndDate()));
					if(s.getPgibSeparationCode() != null) servicePeriod.setPGIBSeparationCode(PGIBSeparationCodeType.fromValue(s.getPgibSeparationCode()));
					// Every period gets the record's DoD EDIPN id as VaId.
					servicePeriod.setVaId(data.getDodEdiPnId());
					servicePeriods.getServicePeriod().add(servicePeriod);
					// Set on each pass with the same ServicePeriods object, so after the loop
					// results holds every period.
					results.setResults(servicePeriods);
				}
			}
			response.setGetServicePeriodsReturn(results);
		}else{
			results.setCallStatus("Not Found");
			// The note here is "No Data Found ep", unlike the other methods.
			results.setCallStatusNote("No Data Found ep");
			response.setGetServicePeriodsReturn(results);
		}
		return response;
	}

	/**
	 * Maps every kicker of the first record; the record's call status is not checked, and only the
	 * presence of kickers decides between found and "Not Found".
	 */
	@SuppressWarnings("unused")
	public static GetKickerInfoResponse transformGetKickerInfoOutput(List<VADIRData> list) {
		GetKickerInfoResponse response = new GetKickerInfoResponse();
		
		KickerInfoResults results = new KickerInfoResults();
		if(list != null && !list.isEmpty()){
			VADIRData data = list.get(0);
			List<gov.va.vba.vadir.common.data.Kicker> kickerInfo = data.getKickerInfo();
			if(kickerInfo != null && !kickerInfo.isEmpty()){
				
				KickerInfos kickerInfos = new KickerInfos();
				for(Kicker kk : kickerInfo){
					KickerInfo ki = new KickerInfo();
					ki.setBeginDate(ServiceUtil.convertToXMLDate(kk.getBeginDate()));
					ki.setComponent(kk.getComponent());
					ki.setEligibilityStatusDate(ServiceUtil.convertToXMLDate(kk.getEligibilityStatusDate()));
					ki.setEligibiltyStatus(kk.getEligibilityStatus());
					ki.setEndDate(ServiceUtil.convertToXMLDate(kk.getEndDate()));
					// The description field is filled from the kicker amount.
					ki.setKickerDescription(kk.getKickerAmount());
					ki.setKickerRateCode(kk.getKickerRateCd());
					// A null kicker type leaves the field unset rather than calling fromValue.
					if(kk.getKickerType() != null){
						ki.setKickerType(KickerType.fromValue(kk.getKickerType()));
					}
					ki.setService(kk.getService());
					kickerInfos.getKickerInfo().add(ki);
				}
				
				results.setResults(kickerInfos);
				results.setCallStatus(data.getCallStatus());
				results.setCallStatusNote(data.getCallStatusNote());
				response.setGetKickerInfoReturn(results);
			}else{
				// A record with no kickers is reported as "Not Found" whatever its own status.
				results.setCallStatus("Not Found");
				results.setCallStatusNote("No Data Found");
			}
		}else{
			results.setCallStatus("Not Found");
			results.setCallStatusNote("No Data Found");
		}
		// Runs for every branch, so the response always carries results, including both "Not
		// Found" cases.
		response.setGetKickerInfoReturn(results);
		return response;
	}
}
