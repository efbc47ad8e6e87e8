/*
 * Produces the synchronization values for a settings report from the single BTSSC managed object
 * found at construction. Most getters read one parameter and pass it through the accessor's
 * boolean-to-UI conversion, while a few append units, give yes/no text, or return plain booleans
 * for deciding which rows are shown. Every getter reads the same cached object, so they all
 * reflect the configuration as it stood when the helper was built.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class SynchronizationSettingsHelper {
	protected BTSRAMLAccessor myAccessor;
	protected RAMLManagedObject myBTSSCMO ;
	protected ResourceBundle myRB;

	public SynchronizationSettingsHelper(BTSRAMLAccessor accessor) {
		// The bundle is loaded first because the BTSSC class name used for the lookup below comes
		// from it.
		myRB = I18n.getI18n().getBundle(getClass());
		this.myAccessor = accessor;
		this.myBTSSCMO = accessor.getFirstMOByClass(myRB.getString("BTSSC_Name"));
	}

	public String getExt1ppsClkOutOnInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"ext1ppsClkOutOn"));
	}

	public String getExt2M048UseInHoModeInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"ext2M048ClkOutOn"));
	}

	public String getForwardSyncInCoSitingInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"syncPropagationEnabled"));
	}

	public String getTDMSyncInUseInReport() {
		return "";
	}

	public String getExt2M048InUseInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"ext2M048ClkInUse"));
	}

	public String getGPSAntDelayInReport() {
		String paramValue = myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsTotalAntennaLineDelay");
		// An empty value stays empty; otherwise the bundle's nanosecond unit is appended, for
		// example "120" plus the unit text.
		return "".equals(paramValue) ? "" : (paramValue + " " + myRB.getString("SynchronizationSettings.NanosecondUnit_Text"));
	}

	public String getGPSCableLengthInReport() {
		return myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsCableLength");
	}

	public String getGPSCtrlBlockedInUseInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsCtrlBlockForCoLocatedBts"));
	}

	public String getGPSInUseInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsInUse"));
	}

	public String get1PPSSyncInUseInReport() {
        // Turns isPPSSyncInUse into the bundle's yes or no text.
        return (isPPSSyncInUse()) ? myRB.getString("yes_Text"):myRB.getString("no_Text");
    }

	/**
	 * Boolean.valueOf treats only "true" (any case) as true, so the result is true when either GPS
	 * parameter is set to true and false when both are empty or false.
	 */
	public boolean isPPSSyncInUse() {
		boolean isGPSInUse = Boolean.valueOf(myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsInUse"));
		boolean isGPSCtrlBlockedInUse = Boolean.valueOf(myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsCtrlBlockForCoLocatedBts"));
		if ((isGPSInUse) || (isGPSCtrlBlockedInUse)) {
			return true;
		} else {
			return false;
		}
	 }

	public String getHoldoverModeInReport() {
		return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO,"holdOverModeUsed"));
	}

	public String getSynchronizationModeInReport() {
		// The model turns the stored btsSyncMode value into its display text.
		SynchronizationSettingsModel syncSettingsModel = getSynchronizationSettingsModel();
		return syncSettingsModel.getSynchronizationModeFromUI(myAccessor.getManagedObjectParameter(myBTSSCMO,"btsSyncMode"));
	}

	public SynchronizationSettingsModel getSynchronizationSettingsModel() {
		return new SynchronizationSettingsModel(null, null, null);
	}

	public AbstractCabinetModel getCabinet() {
		// Fetches the hardware model service from the runtime on every call and asks it for the
		// cabinet model.
		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		return hwService.getCabinetModel(AbstractCabinetModel.class);
	}

	public boolean isGPSInUse() {
		return Boolean.valueOf(myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsInUse"));
	}

	public boolean isGPSCableLengthInUse() {
		// Counts as in use only when the cable length is non-null and non-empty;
		// isGPSAntDelayInUse below applies the same test to the antenna delay.
		String gpsCableLength = myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsCableLength");
		return (gpsCableLength != null && gpsCableLength.length() != 0);
	}

	public boolean isGPSAntDelayInUse() {
		String gpsAntDelayValue = myAccessor.getManagedObjectParameter(myBTSSCMO,"gpsTotalAntennaLineDelay");
		return (gpsAntDelayValue != null && gpsAntDelayValue.length() != 0);
	}

}
