/* Stand-in for the VADIR middleware framework, which this project calls and does not hold. */
package gov.va.vba.vadir.common.data;

import java.util.Date;
import java.util.List;

/** A period of military service, with its codes and sub-periods. */
public class ServicePeriod {
	private String branchOfService;
	private String personnelCategory;
	private Date basd;
	private Date startDate;
	private Date endDate;
	private String characterOfService;
	private String reasonForSeparation;
	private String pgibSeparationCode;
	private List<ExclusionPeriod> exclusionPeriod;
	private List<TrainingPeriod> trainingPeriods;
	private List<Activation> activePeriods;

	public String getBranchOfService() {
		return branchOfService;
	}

	public String getPersonnelCategory() {
		return personnelCategory;
	}

	public Date getBasd() {
		return basd;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getCharacterOfService() {
		return characterOfService;
	}

	public String getReasonForSeparation() {
		return reasonForSeparation;
	}

	public String getPgibSeparationCode() {
		return pgibSeparationCode;
	}

	public List<ExclusionPeriod> getExclusionPeriod() {
		return exclusionPeriod;
	}

	public List<TrainingPeriod> getTrainingPeriods() {
		return trainingPeriods;
	}

	public List<Activation> getActivePeriods() {
		return activePeriods;
	}
}
