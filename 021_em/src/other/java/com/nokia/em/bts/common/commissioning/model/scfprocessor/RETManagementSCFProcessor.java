/*
 * Keeps RET tilt management data in step between the file's RET entries and each editable tilt
 * setting of the RET page model. Both `read` and `write` skip non-editable settings and pair each
 * remaining setting with a file entry through `findRelatedRetBean`. `read` turns Double angles
 * into BigDecimal and clears the model when no entry matches. `write` converts the angles back,
 * leaves bean angles alone when the model's are null, and stores the configuration file as Base64.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class RETManagementSCFProcessor implements PageModelSCFProcessor {

	/**
	 * Used only to log configuration-file encoding failures in `writeTiltConfigurationFile`.
	 */
	private Logger theLogger = Logger.getLogger(RETManagementSCFProcessor.class);

	@Override
	public void read(SCF scf, PageModel pageModel) {
		RETSettingsModel theModel = (RETSettingsModel) pageModel;
                BTSSCFBean btsBean = (BTSSCFBean) scf;

		for (RETSettings settings : theModel.getAllTiltSettings()) {

			// Do not read into dummy (non-editable) RETs
			if (isDummyRET(settings)) {
				continue;
			}

			TiltModel tiltModel = settings.getModel();
			RETBean retBean = findRelatedRetBean(btsBean.getRets(), settings);

			if (retBean == null) {
				// With no matching entry, the angles become null, the configuration file becomes
				// the null configuration file, and calibrate becomes false. The manufacturer keeps
				// its previous value.
				clearExistingValues(tiltModel);
				continue;
			}
			readConfigurationFile(retBean, tiltModel);
			tiltModel.setMechanicalAngle(valueOf(retBean.getMechanicalAngle()));
			tiltModel.setMaxAngle(valueOf(retBean.getMaxAngle()));
			tiltModel.setMinAngle(valueOf(retBean.getMinAngle()));
			tiltModel.setTiltAngle(valueOf(retBean.getAngle()));
			tiltModel.setCalibrate(retBean.getCalibrate());
			tiltModel.setManufacturer(retBean.getManufacturer());
		}
	}

	private void clearExistingValues(TiltModel model) {
		model.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
		model.setMechanicalAngle(null);
		model.setMaxAngle(null);
		model.setMinAngle(null);
		model.setTiltAngle(null);
		model.setCalibrate(false);
	}

	private void readConfigurationFile(RETBean bean, TiltModel model) {
		String base64ConfigurationFile = bean.getConfigurationFile();
		// A null or empty Base64 string yields the null configuration file instead of decoding.
		if (base64ConfigurationFile != null && !base64ConfigurationFile.isEmpty()) {
			TiltConfigurationFile configurationFile = TiltConfigurationFile.createCurrentConfigurationFile(base64ConfigurationFile, false);
			model.setConfigurationFile(configurationFile);
		} else {
			model.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());
		}
	}

	/**
	 * Keeps null as null. `BigDecimal.valueOf` goes through `Double.toString`, so 0.1 becomes 0.1
	 * rather than its full binary expansion.
	 */
	private BigDecimal valueOf(Double d) {
		if (d != null) {
			return BigDecimal.valueOf(d);
		} else {
			return null;
		}
	}

	/**
	 * Returns the first entry that matches, or null. Active units need equal serial number and
	 * product code values, which must be non-null. Other units match on the commissioning name of
	 * their scanned antenna interface.
	 */
	private RETBean findRelatedRetBean(List<RETBean> rets, RETSettings settings) {
		for (RETBean reBean : rets) {
			if (settings.getModel().isActiveUnit()) {
				if (settings.getSerialNumber().getValue().equals(reBean.getSerialNumber()) && settings.getProductCode().getValue().equals(reBean.getProductCode())) {
					return reBean;
				}
			} else if (settings.getModel().getScannedAntennaInterface().getCommissioningName().equals(reBean.getScannedAntennaInterface())) {
				return reBean;
			}
		}

		return null;
	}

	@Override
	public void write(SCF scf, PageModel pageModel) {
		RETSettingsModel retSettingsModel = (RETSettingsModel) pageModel;
                BTSSCFBean btsBean = (BTSSCFBean) scf;

		for (RETSettings settings : retSettingsModel.getAllTiltSettings()) {
			if (isDummyRET(settings)) {
				continue;
			}

			// A RET with no matching bean is skipped, as the file has no entry to write into.
			RETBean retBean = findRelatedRetBean(btsBean.getRets(), settings);
			if (retBean == null) {
				continue;
			}

			TiltModel tiltModel = settings.getModel();
			writeTiltConfigurationFile(retBean, tiltModel);
			// Null model angles leave the bean's current value in place instead of clearing it.
			if (tiltModel.getMechanicalAngle() != null) {
				retBean.setMechanicalAngle(tiltModel.getMechanicalAngle().doubleValue());
			}
			if (tiltModel.getMinAngle() != null) {
				retBean.setMinAngle(tiltModel.getMinAngle().doubleValue());
			}
			if (tiltModel.getMaxAngle() != null) {
				retBean.setMaxAngle(tiltModel.getMaxAngle().doubleValue());
			}
			if (tiltModel.getTiltAngle() != null) {
				retBean.setAngle(tiltModel.getTiltAngle().doubleValue());
			}
			retBean.setCalibrate(tiltModel.getCalibrate());
			retBean.setManufacturer(tiltModel.getManufacturer());
		}
	}

	private void writeTiltConfigurationFile(RETBean bean, TiltModel model) {
		TiltConfigurationFile configurationFile = model.getConfigurationFile();
		// An IOException is logged and rethrown unchecked, which stops the whole `write` for the
		// remaining settings.
		try {
			String base64ConfigurationFile = configurationFile.getBase64EncodedContents();
			bean.setConfigurationFile(base64ConfigurationFile);
		} catch (IOException e) {
			String errorMessage = "IO error when getting Base64 encoded contents from tilt configuration file " + configurationFile;
			theLogger.error(errorMessage, e);
			throw new RuntimeException(errorMessage, e);
		}
		// The download-needed flag copies the configuration file's activation-needed state.
		bean.setConfigurationFileDownloadNeeded(configurationFile.isActivationNeeded());
	}

        /**
         * A setting counts as dummy exactly when it is not editable.
         */
        private boolean isDummyRET(RETSettings settings){
                    return !settings.isEditable();
         }

}
