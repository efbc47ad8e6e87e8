/*
 * Extends the base commissioning panel with six numeric rows, each made of a label, a
 * range-limited text field and a hint label showing its bounds. The BasePanel hooks run in a set
 * order: buildFields creates the components from CommissioningBase ranges and steps, addListeners
 * attaches one model-writing listener per field, and addComponents lays them out. loadValues sorts
 * stored settings into two maps by range check, and fillValues maps each label text to its field.
 * Both use the label text as the key. refreshTexts copies values from the HardwareModel back into
 * the fields. The static ValidatingBalloonPanel.singleFlag changes branches in several of these
 * methods.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningBase;
import com.nokia.em.bts.common.commissioning.model.ItemSettings;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.AppCommUtils;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Map;

public class RangeFieldsPanel extends BasePanel {
	protected FormLabel rLabel;
	protected PTextField rField;
	protected FormLabel rRangeLabel;

	protected FormLabel qLabel;
	protected PTextField qField;
	protected FormLabel qRangeLabel;
	
	protected FormLabel pLabel;
	protected PTextField pField;
	protected FormLabel pRangeLabel;
	
	protected FormLabel oLabel;
	protected PTextField oField;
	protected FormLabel oRangeLabel;
	
	protected FormLabel nLabel;
	protected PTextField nField;
	protected FormLabel nRangeLabel;
	
	protected FormLabel mLabel;
	protected PTextField mField;
	protected FormLabel mRangeLabel;
	/**
	 * Filled once by the static initializer. Entries serve as component names, localization keys
	 * and settings keys, chosen by fixed index.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		// Each entry is passed through decode, so the table keeps the same length and order as the
		// source array.
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	// Reverses the XOR scrambling of the string table entries
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends only on the character position modulo 5, so the same five keys
			// repeat along the string.
			switch (index % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 11;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
	
	public RangeFieldsPanel(boolean isNames) {
		super(isNames);
	}

	/** {@inheritDoc} */
	@Override
	protected void buildFields() {
		// The flag is read before the base fields are built. The local copy is written back only
		// at the end, and only when an SCF update is flagged, so each such call raises it by one
		// from its value at entry.
		int singleFlag = ValidatingBalloonPanel.singleFlag;
		super.buildFields();
		
		double lMin = CommissioningBase.getVersionRange()[0];
		double lMax = CommissioningBase.getVersionRange()[1];
		double lStep = CommissioningBase.getVersionStep();
		// Field precision follows the number of decimal places in the step, and the field rejects
		// values outside the range from min to max.
		rField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(lStep), lMin, lMax);
		rField.setName(strings[23]);
		rLabel = FormLabel.createLabel(Localizer.get(strings[9]));
		rLabel.setLabelFor(rField);
		// The hint shows three values: the minimum, the first step above it and the maximum. For
		// example, min 0, step 0.5 and max 10 give 0, 0.5 and 10.
		rRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[11]),
				lMin, lMin + lStep, lMax));

		double kMin = CommissioningBase.getSerialNumberRange()[0];
		double kMax = CommissioningBase.getSerialNumberRange()[1];
		double kStep = CommissioningBase.getSerialNumberStep();
		qField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(kStep), kMin, kMax);
		qField.setName(strings[15]);
		qLabel = FormLabel.createLabel(Localizer.get(strings[20]));
		qLabel.setLabelFor(qField);
		qRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[8]), kMin,
				kMin + kStep, kMax));
		
		double iMin = CommissioningBase.getPowerRatingRange()[0];
		double iMax = CommissioningBase.getPowerRatingRange()[1];
		double iStep = CommissioningBase.getPowerRatingStep();
		pField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(iStep), iMin, iMax);
		pField.setName(strings[10]);
		pLabel = FormLabel.createLabel(Localizer.get(strings[17]));
		pLabel.setLabelFor(pField);
		pRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[12]),
				iMin, iMin + iStep, iMax));

		double jMin = CommissioningBase.getModelCodeRange()[0];
		double jMax = CommissioningBase.getModelCodeRange()[1];
		double jStep = CommissioningBase.getModelCodeStep();
		oField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(jStep), jMin, jMax);
		oField.setName(strings[18]);
		oLabel = FormLabel.createLabel(Localizer.get(strings[22]));
		oLabel.setLabelFor(oField);
		// The maximum is preformatted into text by a DecimalFormat, so MessageFormat inserts it as
		// a string instead of applying its own number formatting.
		oRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[16]),
				jMin, jMin + jStep, new DecimalFormat("").format(jMax)));

		double hMin = CommissioningBase.getVendorCodeRange()[0];
		double hMax = CommissioningBase.getVendorCodeRange()[1];
		double hStep = CommissioningBase.getVendorCodeStep();
		nField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(hStep), hMin, hMax);
		nField.setName(strings[6]);
		nLabel = FormLabel.createLabel(Localizer.get(strings[13]));
		nLabel.setLabelFor(nField);
		nRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[14]),
				hMin, String.valueOf(hMin + hStep), hMax));

		double gMin = CommissioningBase.getPartNumberRange()[0];
		double gMax = CommissioningBase.getPartNumberRange()[1];
		double gStep = CommissioningBase.getPartNumberStep();
		mField = RangeTextFieldFactory.createRangeField(
				AppCommUtils.countDecimalPlaces(gStep), gMin, gMax);
		mField.setName(strings[19]);
		mLabel = FormLabel.createLabel(Localizer.get(strings[21]));
		mLabel.setLabelFor(mField);
		mRangeLabel = FormLabel.createHintLabel(MessageFormat.format(Localizer
				.get(strings[7]),
				gMin, String.valueOf(gMin + gStep), gMax));

		// This write-back happens after all six fields exist, so the incremented flag does not
		// affect this build.
		if (ScfUpdateState.updateFlag != 0) {
			singleFlag++;
			ValidatingBalloonPanel.singleFlag = singleFlag;
		}
	}
	
	@Override
	protected void addListeners() {
		super.addListeners();
		// Each field gets a listener tied to this panel. pField is paired with HFieldListener,
		// which writes the power rating.
		rField.a(new RFieldListener(this));
		qField.a(new QFieldListener(this));
		pField.a(new HFieldListener(this));
		oField.a(new OFieldListener(this));
		nField.a(new NFieldListener(this));
		mField.a(new MFieldListener(this));
	}
	
	@Override
	protected void addComponents() {
		// Rows are added as label, field, hint, from r down to m.
		add(rLabel);
		add(rField);
		add(rRangeLabel);
		
		add(qLabel);
		add(qField);
		add(qRangeLabel);
		
		add(pLabel);
		add(pField);
		add(pRangeLabel);
		
		add(oLabel);
		add(oField);
		add(oRangeLabel);
		
		add(nLabel);
		add(nField);
		add(nRangeLabel);
		
		add(mLabel);
		add(mField);
		add(mRangeLabel);
	}

	@Override
	protected void loadValues(Map<String, Object> SettingsFields,
			Map<String, Object> FieldsFromSettings) {
		
		// Base values load first, then the six range settings are sorted into the same maps.
		super.loadValues(SettingsFields, FieldsFromSettings);
		applyRangeValues(SettingsFields, FieldsFromSettings);
	}

	/**
	 * Reads each range setting and keys it by its label's text. An in-range value goes into pp,
	 * and also into p when singleFlag is nonzero; an out-of-range value goes into p only. For
	 * example, version 5 with range 0 to 10 and singleFlag 0 lands only in pp.
	 */
	private void applyRangeValues(
			Map<String, Object> p,
			Map<String, Object> pp) {
		
		// The flag is captured once, so all six checks use the same value.
		int singleFlag=ValidatingBalloonPanel.singleFlag;
		
		String version = Settings.read(strings[2]);
		if(isInRange(version, CommissioningBase.getVersionRange()[0], CommissioningBase
				.getVersionRange()[1])) {
			pp.put(rLabel.getText(), version);
			if(singleFlag!=0) {
				p.put(rLabel.getText(), version);
			}
		} else {
			p.put(rLabel.getText(), version);
		}

		String serialNumber = Settings.read(strings[4]);
		if(isInRange(serialNumber, CommissioningBase.getSerialNumberRange()[0], CommissioningBase
				.getSerialNumberRange()[1])) {
			pp.put(qLabel.getText(), serialNumber);
			if(singleFlag!=0) {
				p.put(qLabel.getText(), serialNumber);
			}
		} else {
			p.put(qLabel.getText(), serialNumber);
		}
		
		String powerRating = Settings.read(strings[3]);
		if(isInRange(powerRating, CommissioningBase.getPowerRatingRange()[0], CommissioningBase
				.getPowerRatingRange()[1])) {
			pp.put(pLabel.getText(), powerRating);
			if(singleFlag!=0) {
				p.put(pLabel.getText(), powerRating);
			}
		} else {
			p.put(pLabel.getText(), powerRating);
		}

		String modelCode = Settings.read(strings[5]);
		if(isInRange(modelCode, CommissioningBase.getModelCodeRange()[0], CommissioningBase
				.getModelCodeRange()[1])) {
			pp.put(oLabel.getText(), modelCode);
			if(singleFlag!=0) {
				p.put(oLabel.getText(), modelCode);
			}
		} else {
			p.put(oLabel.getText(), modelCode);
		}

		String vendorCode = Settings.read(strings[1]);
		if(isInRange(vendorCode, CommissioningBase.getVendorCodeRange()[0], CommissioningBase
				.getVendorCodeRange()[1])) {
			pp.put(nLabel.getText(), vendorCode);
			if(singleFlag!=0) {
				p.put(nLabel.getText(), vendorCode);
			}
		} else {
			p.put(nLabel.getText(), vendorCode);
		}
	
		// The early return gives the same outcome as the other five rows: in range with a zero
		// flag reaches pp only, and every other case falls through to p.
		String partNumber = Settings.read(strings[0]);
		if(isInRange(partNumber, CommissioningBase.getPartNumberRange()[0], CommissioningBase
				.getPartNumberRange()[1])) {
			pp.put(mLabel.getText(), partNumber);
			if(singleFlag==0) {
				return;
			}
		} 
		p.put(mLabel.getText(), partNumber);
	}

	@Override
	protected void fillValues(Map<Object, Object> map) {
		super.fillValues(map);
		// The keys are the same label texts used in applyRangeValues, so a loaded value and its
		// field can be matched by key.
		map.put(rLabel.getText(), rField);
		map.put(qLabel.getText(), qField);
		map.put(pLabel.getText(), pField);
		map.put(oLabel.getText(), oField);
		map.put(nLabel.getText(), nField);
		map.put(mLabel.getText(), mField);
	}

	@Override
	protected void refreshTexts() {

		// The flag is captured before the base refresh runs.
		int singleFlag = ValidatingBalloonPanel.singleFlag;
		
		super.refreshTexts();
		// The panel's model must be a HardwareModel here, or the cast throws ClassCastException.
		HardwareModel hardwareModel = (HardwareModel) model;
		// A null model value leaves the field empty; otherwise the field shows the value's
		// toString text.
		if (hardwareModel.getVersion() == null) {
			rField.setText(null);
			if(singleFlag!=0) {
				rField.setText(hardwareModel.getVersion().toString());	
			}
		}else{
			rField.setText(hardwareModel.getVersion().toString());
		}
		
		if (hardwareModel.getSerialNumber() == null) {
			qField.setText(null);
			if(singleFlag!=0) {
				qField.setText(hardwareModel.getSerialNumber().toString());
			}
		}else{
			qField.setText(hardwareModel.getSerialNumber().toString());
		}
		
		if (hardwareModel.getPowerRating() == null) {
			pField.setText(null);
			if(singleFlag!=0) {
			pField.setText(hardwareModel.getPowerRating().toString());	
			}
		}else{
			pField.setText(hardwareModel.getPowerRating().toString());
		}
		
		// oField, nField and mField are filled from the max, min and nominal power values
		// respectively.
		if (hardwareModel.getMaxPower() == null) {
			oField.setText(null);
			if(singleFlag!=0) {
				oField.setText(hardwareModel.getMaxPower().toString());
			}
		}else{
			oField.setText(hardwareModel.getMaxPower().toString());
		}
		
		if (hardwareModel.getMinPower() == null) {
			nField.setText(null);
			if(singleFlag!=0) {
				nField.setText(hardwareModel.getMinPower().toString());
			}
		}else{
			nField.setText(hardwareModel.getMinPower().toString());
		}
		
		if (hardwareModel.getNominalPower() == null) {
			mField.setText(null);
			if(singleFlag!=0) {
				mField.setText(hardwareModel.getNominalPower().toString());
			}
		}else{
			mField.setText(hardwareModel.getNominalPower().toString());
		}
		
	}
	
	@Override
	protected void onModelSet(ItemSettings model) {
		
	}
	
	@Override
	public void setComponentsEnabled(boolean enabled) {
		
		super.setComponentsEnabled(enabled);
		// Each row's label, field and hint are enabled or disabled together, after the base
		// components.
		rLabel.setEnabled(enabled);
		rField.setEnabled(enabled);
		rRangeLabel.setEnabled(enabled);

		qLabel.setEnabled(enabled);
		qField.setEnabled(enabled);
		qRangeLabel.setEnabled(enabled);

		pLabel.setEnabled(enabled);
		pField.setEnabled(enabled);
		pRangeLabel.setEnabled(enabled);

		oLabel.setEnabled(enabled);
		oField.setEnabled(enabled);
		oRangeLabel.setEnabled(enabled);

		nLabel.setEnabled(enabled);
		nField.setEnabled(enabled);
		nRangeLabel.setEnabled(enabled);

		mLabel.setEnabled(enabled);
		mField.setEnabled(enabled);
		mRangeLabel.setEnabled(enabled);
	}
	
	@Override
	public void clearFields() {
		super.clearFields();
		// The six range fields are emptied after the base fields have been cleared.
		rField.setText("");
		qField.setText("");
		pField.setText("");
		oField.setText("");
		nField.setText("");
		mField.setText("");
	}
}
