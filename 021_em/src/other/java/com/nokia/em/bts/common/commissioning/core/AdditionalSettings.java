package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.math.BigDecimal;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Builds additional settings data basing on data acquired from user when using GUI.
 */
public class AdditionalSettings
{
/** The resource bundle for this class */
	private final static ResourceBundle myRB = I18n.getI18n().getBundle(AdditionalSettings.class);

	/**
	 * Gets RET node to be added to file tree.
	 * @param aMediator the mediator
	 * @return the node
	 */
	public static final PTitleNode getRETNode(BTSCommissioningMediator aMediator) {
		// Builds one title node per RET unit, each holding a small table; any exception is logged
		// and null is returned instead of a partial tree.
		PTableLeafNode leaf = null;
		try {
			String reportHeader = myRB.getString("Additional.Settings.report.RETSettings_Text");
			PTitleNode retTitleNode = new PTitleNode(reportHeader, true, 1, null);
			BTSHwModelService hwModel = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			CabinetModel cbModel = hwModel.getCabinetModel(CabinetModel.class);
			// Tilt model type 1 is used here and type 2 in getRASNode; otherwise the two node
			// builders mirror each other.
			for (TiltModel model : cbModel.getTiltModels(1)) {
				String props = ModuleTiltProperties.generatePropertyKeyValuePairs(model.getId());
				String[] values = ModuleTiltProperties.getPropertyValues(props);
				StringBuffer buf = new StringBuffer();
				// Index 5 holds cells separated by "/"; entries whose trimmed text begins with the
				// local cell label are left out of the title.
				String[] cells = values[5].split("/");
				// Get rid of locals - they should not be shown
				for (String str : cells) {
					// Kept entries keep their original spacing and are followed by a space.
					buf.append(str.trim().startsWith(myRB.getString("RetProperties.LocalCell_Text")) ? "" : str+" ");
				}
				buf.append(" ");
				buf.append(myRB.getString("RETSettings.NewUnit_RET_Text"));
				buf.append(" ");
				buf.append(model.getNumber());
				PTitleNode newUnitTitleNode = new PTitleNode(buf.toString(), true, 1, null);
				leaf = new PTableLeafNode(false, false); // empty table
				newUnitTitleNode.addChild(leaf);

				leaf.addRow(getSerialNumberRow(values));
				leaf.addRow(getProductCodeRow(values));
				// The row shows the undefined text when there is no angle or when the angle equals
				// the RET undefined marker.
				leaf.addRow(getTiltAngleRow(model, SiteConf.TILT_ANGLE_UNDEFINED, myRB.getString("Additional.Settings.report.Angle_Text")));
				// The target row is added only when the user set an angle that differs from the
				// current one.
				Vector<String> row = getTargetAngle(aMediator.getRetController().getUserAngle(model.getId()), model, myRB.getString("Additional.Settings.report.TargetAngle_Text"), myRB.getString("Additional.Settings.report.RETTargetAngleStatus_Text"));
				if (row != null) {
					leaf.addRow(row);
				}
				leaf.addRow(getStatusRow(values));
				leaf.addRow(getErrorCodeRow(values));
				retTitleNode.addChild(newUnitTitleNode);
			}
			return retTitleNode;
		}
		catch (Exception e) {
			Logger.getLogger(AdditionalSettings.class).error("AdditionalSettings: ", e);
			// A null return means the caller gets no RET node at all.
			return null;
		}
	}

	/**
	 * Gets RAS node to be added to file tree.
	 * @param aMediator the mediator
	 * @return the node
	 */
	public static final PTitleNode getRASNode(BTSCommissioningMediator aMediator) {
		PTableLeafNode leaf = null;
		try {
			String reportHeader = myRB.getString("Additional.Settings.report.RASSettings_Text");
			PTitleNode rasTitleNode = new PTitleNode(reportHeader, true, 1, null);
			BTSHwModelService hwModel = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			CabinetModel cbModel = hwModel.getCabinetModel(CabinetModel.class);
			for (TiltModel model : cbModel.getTiltModels(2)) {
				String props = ModuleTiltProperties.generatePropertyKeyValuePairs(model.getId());
				String[] values = ModuleTiltProperties.getPropertyValues(props);
				StringBuffer buf = new StringBuffer();
				String[] cells = values[5].split("/");
				for (String str : cells) {
					buf.append(str.trim().startsWith(myRB.getString("RetProperties.LocalCell_Text")) ? "" : str+" ");
				}
				buf.append(" ");
				buf.append(myRB.getString("RETSettings.NewUnit_RAS_Text"));
				buf.append(" ");
				buf.append(model.getNumber());
				PTitleNode newUnitTitleNode = new PTitleNode(buf.toString(), true, 1, null);
				leaf = new PTableLeafNode(false, false); // empty table
				newUnitTitleNode.addChild(leaf);

				leaf.addRow(getSerialNumberRow(values));
				leaf.addRow(getProductCodeRow(values));
				// For RAS units the offset uses its own undefined marker.
				leaf.addRow(getTiltAngleRow(model, SiteConf.RAS_ANGLE_UNDEFINED, myRB.getString("Additional.Settings.report.Offset_Text")));
				Vector<String> row = getTargetAngle(aMediator.getRetController().getUserAngle(model.getId()), model, myRB.getString("Additional.Settings.report.TargetOffset_Text"), myRB.getString("Additional.Settings.report.RASTargetAngleStatus_Text"));
				if (row != null) {
					leaf.addRow(row);
				}
				leaf.addRow(getStatusRow(values));
				leaf.addRow(getErrorCodeRow(values));
				rasTitleNode.addChild(newUnitTitleNode);
			}
			return rasTitleNode;
		}
		catch (Exception e) {
			Logger.getLogger(AdditionalSettings.class).error("AdditionalSettings: ", e);
			// A null return means the caller gets no RAS node at all.
			return null;
		}
	}

	/**
	 * Gets the serial number row for report.
	 * @param aData the field data
	 * @return row list for serial number
	 */
	private static Vector<String> getSerialNumberRow(String[] aData) {
		Vector<String> colVector = new Vector<String>();
		colVector.add(myRB.getString("serialNumberLabel_Text"));
		// Index 1 of the property values is the serial number and index 0 is the product code.
		colVector.add(aData[1]); // second element
		return colVector;
	}

	/**
	 * Gets the product code row for report for ret and ras
	 * @param aData the field data
	 * @return row list for product code
	 */
	private static Vector<String> getProductCodeRow(String[] aData) {
		Vector<String> colVector = new Vector<String>();
		colVector.add(myRB.getString("productCodeLabel_Text"));
		colVector.add(aData[0]); // first element
		return colVector;
	}

	/**
	 * Gets the status row for report for ret and ras.
	 * @param aData the field data
	 * @return list representing a row
	 */
	private static Vector<String> getStatusRow(String[] aData) {
		Vector<String> colVector = new Vector<String>();
		colVector.add(myRB.getString("Additional.Settings.report.Status_Text"));
		// Index 12 is the status and index 13 is the error code.
		colVector.add(aData[12]);
		return colVector;
	}

	/**
	 * Gets the error code row for report for ret and ras.
	 * @param aData the field data
	 * @return list representing a row
	 */
	private static Vector<String> getErrorCodeRow(String[] aData) {
		Vector<String> colVector = new Vector<String>();
		colVector.add(myRB.getString("Additional.Settings.report.ErrorCode_Text"));
		String code = aData[13];
		// An empty error code is shown as the OK text.
		colVector.add(("".equals(code) ? myRB.getString("EACReport.OK_Text") : code));
		return colVector;
	}

	/**
	 * Gets the tilt angle row for report for ret and ras.
	 * @param aModel the tilt model
	 * @param aUndefined the value meaning an undefined angle
	 * @param aStringTitle the row title
	 * @return list representing a row
	 */
	private static Vector<String> getTiltAngleRow(TiltModel aModel, float aUndefined, String aStringTitle) {
		Vector<String> colVector = new Vector<String>();
		colVector.add(aStringTitle);
		BigDecimal tiltAngle = aModel.getTiltAngle();
		String lbl = myRB.getString("RetProperties.Undefined_Text");
		// The angle is compared as a float against the undefined marker, so BigDecimal precision
		// beyond float is ignored.
		if (tiltAngle != null && tiltAngle.floatValue() != aUndefined) {
			lbl = String.valueOf(tiltAngle.floatValue());
		}
		colVector.add(lbl);
		return colVector;
	}

	/**
	 * Gets the user set target angle/offset row for report for ret and ras.
	 * null is returned if no user angle is set or it equals the current angle.
	 * @param aUserAngle the angle set by user
	 * @param aModel the tilt model
	 * @param aAngleLabel the row title
	 * @param aStatusLabel the status text appended to the angle
	 * @return list representing a row
	 */
	private static Vector<String> getTargetAngle(String aUserAngle, TiltModel aModel, String aAngleLabel, String aStatusLabel)
	{
		Vector<String> colVector = null;
		// The current angle is formatted the same way as the user angle string so the two can be
		// compared as text, for example "4.0" against "4.0"; "4" would count as different. With no
		// angle, the offset label text is used as the comparison value.
		String currentAngle = (aModel.getTiltAngle() != null) ? String.valueOf(aModel.getTiltAngle().floatValue()) : myRB.getString("Additional.Settings.report.Offset_Text");
		if (aUserAngle != null) {
			// Returns null when there is no user angle or when it matches the current angle.
			if (!aUserAngle.equals(currentAngle)) {
				colVector = new Vector<String>();
				colVector.add(aAngleLabel);
				colVector.add(aUserAngle + " " + aStatusLabel);
			}
		}
		return colVector;
	}
}
