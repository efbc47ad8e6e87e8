/*
 * Adds four RET fields to the antenna-device additional-data panel: combo boxes for antenna type
 * and technology, and integer text fields for antenna location and height, each with a label
 * showing its range. Each overridden hook calls its super version first and then handles these
 * fields. Listeners push widget edits into myAntennaDeviceModel, cast to TiltModel, and other
 * hooks copy values back into the widgets from that model, from a backup model or from a BTS
 * parameter map. createUIComponents must run before the other hooks, because they all use the
 * widgets it creates. BTS values are checked per supported parameter and put into an amend map or
 * an invalid map, keyed by the visible label text.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceBackupModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.TiltModel.AntennaTechnology;
import com.nokia.em.bts.common.hwmodel.TiltModel.AntennaType;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.DocumentEvent;

@RAMLSupport()
public class RETAdditionalDataPanel extends AntennaDeviceAdditionalDataPanel {

    /**
     * Each label carries the RET parameter name it stands for. The same names tag the rows in
     * collectOtherFields and are passed to isParamUnsupported during validation.
     */
    @RAMLInfo(moName = "RET", pName = "antType")
    protected PLabel myAntTypeLabel;
    protected PComboBox myAntTypeCombo;

    @RAMLInfo(moName = "RET", pName = "antTechnology")
    protected PLabel myAntTechLabel;
    protected PComboBox myAntTechCombo;

    @RAMLInfo(moName = "RET", pName = "antLocation")
    protected PLabel myAntLocatLabel;
    protected PTextField myAntLocatField;
    /**
     * Shows the allowed bounds next to the field. The text comes from the same
     * AntennaDeviceSettings range that the field and the validation use.
     */
    protected PLabel myAntLocatRangeLabel;

    @RAMLInfo(moName = "RET", pName = "antHeight")
    protected PLabel myAntHeightLabel;
    protected PTextField myAntHeightField;
    protected PLabel myAntHeightRangeLabel;

    public RETAdditionalDataPanel(boolean isImportFromBTSButtonNeed, boolean isOnlineCommissioning) {
        super(isImportFromBTSButtonNeed, isOnlineCommissioning);
    }

    @Override
    protected void createUIComponents() {
        super.createUIComponents();

        myAntTypeLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaType"));
        // The combo is filled from AntennaType.values(), so its items are the enum constants in
        // declaration order. The item listener relies on this when it casts e.getItem() back to
        // AntennaType.
        myAntTypeCombo = new PComboBox(AntennaType.values());
        myAntTypeCombo.setName("AntennaTypeSelector");
        myAntTypeLabel.setLabelFor(myAntTypeCombo);

        myAntTechLabel = PLabel.createSystemText(myRB
                .getString("RETAdditionData.AntennaTechnology"));
        myAntTechCombo = new PComboBox(AntennaTechnology.values());
        myAntTechCombo.setName("AntennaTechnologySelector");
        myAntTechLabel.setLabelFor(myAntTechCombo);

        // Element 0 of the range array is the minimum and element 1 is the maximum. The bounds
        // read here match those read again in validateRETPartBTSParamters, so the field and the
        // BTS check accept the same span.
        int minV = AntennaDeviceSettings.getAntennaLocationRange()[0];
        int maxV = AntennaDeviceSettings.getAntennaLocationRange()[1];
        myAntLocatLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaLocation"));
        myAntLocatField = TextFieldFactory.createIntegerTextField(minV, maxV);
        myAntLocatField.setName("AntennaLocationTextField");
        myAntLocatLabel.setLabelFor(myAntLocatField);
        // MessageFormat fills the pattern's arguments 0 and 1 with minV and maxV. Because they are
        // formatted as numbers, a bound of 1000 shows as "1,000" in an English locale.
        myAntLocatRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("AntDeviceAdditionData.AntennaLocationRange"), minV, maxV));

        // minV and maxV are reused here and now hold the height bounds instead of the location
        // bounds.
        minV = AntennaDeviceSettings.getAntennaHeightRange()[0];
        maxV = AntennaDeviceSettings.getAntennaHeightRange()[1];
        myAntHeightLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaHeight"));
        myAntHeightField = TextFieldFactory.createIntegerTextField(minV, maxV);
        myAntHeightField.setName("AntennaHeightTextField");
        myAntHeightLabel.setLabelFor(myAntHeightField);
        myAntHeightRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("AntDeviceAdditionData.AntennaHeightRange"), minV, maxV));
    }

    @Override
    protected void createUIComponentListeners() {
        super.createUIComponentListeners();

        myAntTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Changing the selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one. Filtering on SELECTED writes the model once, with the new
                // item.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ((TiltModel) myAntennaDeviceModel)
                            .setAntennaType((AntennaType) e.getItem());
                }
            }
        });

        myAntTechCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ((TiltModel) myAntennaDeviceModel)
                            .setAntennaTechnology((AntennaTechnology) e.getItem());
                }
            }
        });

        myAntLocatField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            void documentChanged(DocumentEvent e) {
                // Empty text clears the model value to null. Any other text is parsed as a decimal
                // int, so "12" stores 12.
                if (getText(e).isEmpty()) {
                    ((TiltModel) myAntennaDeviceModel).setAntennaLocation(null);
                } else {
                    ((TiltModel) myAntennaDeviceModel).setAntennaLocation(Integer.parseInt(getText(e)));
                }
            }
        });

        // Same mapping for height: empty text becomes null, and digits become an Integer.
        myAntHeightField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            void documentChanged(DocumentEvent e) {
                if (getText(e).isEmpty()) {
                    ((TiltModel) myAntennaDeviceModel).setAntennaHeight(null);
                } else {
                    ((TiltModel) myAntennaDeviceModel).setAntennaHeight(Integer.parseInt(getText(e)));
                }
            }
        });

    }

    @Override
    protected List<DynamicComponent> collectOtherFields() {
        // Each widget is tagged with its parameter name. A row's label, control and range label
        // share one name, so all three location entries carry "antLocation".
        List<DynamicComponent> dynamicComponents = new ArrayList<DynamicComponent>();
        dynamicComponents.add(new DynamicComponent(myAntTypeLabel, "antType"));
        dynamicComponents.add(new DynamicComponent(myAntTypeCombo, "antType"));

        dynamicComponents.add(new DynamicComponent(myAntTechLabel, "antTechnology"));
        dynamicComponents.add(new DynamicComponent(myAntTechCombo, "antTechnology"));

        dynamicComponents.add(new DynamicComponent(myAntLocatLabel, "antLocation"));
        dynamicComponents.add(new DynamicComponent(myAntLocatField, "antLocation"));
        dynamicComponents.add(new DynamicComponent(myAntLocatRangeLabel, "antLocation"));

        dynamicComponents.add(new DynamicComponent(myAntHeightLabel, "antHeight"));
        dynamicComponents.add(new DynamicComponent(myAntHeightField, "antHeight"));
        dynamicComponents.add(new DynamicComponent(myAntHeightRangeLabel, "antHeight"));
        return dynamicComponents;

    }

    @Override
    protected void validateBTSParameters(Map<String, Object> invalidBTSparameters, Map<String, Object> amendBTSparameters) {
        // The base parameters are checked first. The RET part then adds its entries to the same
        // two maps.
        super.validateBTSParameters(invalidBTSparameters, amendBTSparameters);

        validateRETPartBTSParamters(invalidBTSparameters, amendBTSparameters);
    }

    private void validateRETPartBTSParamters(Map<String, Object> invalidBTSparameters,
            Map<String, Object> amendBTSparameters) {
        // attriValue is reused across the four blocks, and each block assigns it before reading
        // it.
        String attriValue = null;
        // An unsupported parameter is skipped, so it appears in neither map. The attribute read
        // from the BTS uses a different name ("AntennaType") from the RET parameter name
        // ("antType").
        if (!myAntennaDeviceModel.isParamUnsupported("antType")) {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaType");
            // A null or empty value passes and lands in the amend map. A value "X Y" passes only
            // if the enum has a constant named X_Y.
            if (EnumTypeValidate(AntennaType.class, attriValue)) {
                // Both maps are keyed by the label's text. getMapComponents uses the same key for
                // the matching widget, which lets setComponentMapEntryValue pair a BTS value with
                // its combo.
                amendBTSparameters.put(myAntTypeLabel.getText(), attriValue);
            } else {
                invalidBTSparameters.put(myAntTypeLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("antTechnology")) {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaTechnology");
            if (EnumTypeValidate(AntennaTechnology.class, attriValue)) {
                amendBTSparameters.put(myAntTechLabel.getText(), attriValue);
            } else {
                invalidBTSparameters.put(myAntTechLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("antLocation")) {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaLocation");
            int minV = AntennaDeviceSettings.getAntennaLocationRange()[0];
            int maxV = AntennaDeviceSettings.getAntennaLocationRange()[1];
            // The value is checked against the same bounds the location text field was built with.
            if (IntegerTypeValidate(attriValue, minV, maxV)) {
                amendBTSparameters.put(myAntLocatLabel.getText(), attriValue);
            } else {
                invalidBTSparameters.put(myAntLocatLabel.getText(), attriValue);
            }
        }

        if (!myAntennaDeviceModel.isParamUnsupported("antHeight")) {
            attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaHeight");
            int minV = AntennaDeviceSettings.getAntennaHeightRange()[0];
            int maxV = AntennaDeviceSettings.getAntennaHeightRange()[1];
            // Height values go through the same integer check, but with the height bounds.
            if (IntegerTypeValidate(attriValue, minV, maxV)) {
                amendBTSparameters.put(myAntHeightLabel.getText(), attriValue);
            } else {
                invalidBTSparameters.put(myAntHeightLabel.getText(), attriValue);
            }
        }
    }

    @Override
    protected void getMapComponents(Map<Object, Object> componentCollection) {
        super.getMapComponents(componentCollection);

        // Keys are the current label texts, the same keys used in the amend and invalid maps.
        componentCollection.put(myAntTypeLabel.getText(), myAntTypeCombo);
        componentCollection.put(myAntTechLabel.getText(), myAntTechCombo);
        componentCollection.put(myAntLocatLabel.getText(), myAntLocatField);
        componentCollection.put(myAntHeightLabel.getText(), myAntHeightField);
    }

    @Override
    protected void setComponentText() {
        super.setComponentText();

        // The cast assumes the panel's model is a TiltModel, as the listeners do.
        TiltModel tiltModel = (TiltModel) myAntennaDeviceModel;
        myAntTypeCombo.setSelectedItem(tiltModel.getAntennaType());
        myAntTechCombo.setSelectedItem(tiltModel.getAntennaTechnology());
        // A missing location is shown by setting null text. Otherwise the Integer's decimal string
        // is shown, for example 5 becomes "5".
        if (tiltModel.getAntennaLocation() == null) {
            myAntLocatField.setText(null);
        } else {
            myAntLocatField.setText(tiltModel.getAntennaLocation().toString());
        }
        // Same null handling for height.
        if (tiltModel.getAntennaHeight() == null) {
            myAntHeightField.setText(null);
        } else {
            myAntHeightField.setText(tiltModel.getAntennaHeight().toString());
        }

    }

    @Override
    public void setComponentsEnabled(boolean editable) {
        super.setComponentsEnabled(editable);

        // Labels and range labels are toggled along with their inputs, so a whole row is enabled
        // or disabled together.
        myAntTypeLabel.setEnabled(editable);
        myAntTypeCombo.setEnabled(editable);
        myAntTechLabel.setEnabled(editable);
        myAntTechCombo.setEnabled(editable);
        myAntLocatLabel.setEnabled(editable);
        myAntLocatField.setEnabled(editable);
        myAntLocatRangeLabel.setEnabled(editable);
        myAntHeightLabel.setEnabled(editable);
        myAntHeightField.setEnabled(editable);
        myAntHeightRangeLabel.setEnabled(editable);
    }

    @Override
    public void clearInfo() {
        super.clearInfo();
        // Index 0 is the first enum constant in declaration order, not a blank entry. So clearing
        // leaves a concrete type and technology selected.
        myAntTypeCombo.setSelectedIndex(0);
        myAntTechCombo.setSelectedIndex(0);
        // Empty text is what the document listeners map to a null model value.
        myAntLocatField.setText("");
        myAntHeightField.setText("");
    }

    @Override
    protected void revertComponentText(AntennaDeviceBackupModel additionalDataBackupModel) {
        super.revertComponentText(additionalDataBackupModel);

        // Restores the selections saved in the backup model.
        myAntTypeCombo.setSelectedItem(additionalDataBackupModel.getAntennaType());
        myAntTechCombo.setSelectedItem(additionalDataBackupModel.getAntennaTechnology());
        // A null backup value is shown as an empty field, which the document listener turns into
        // a null model value.
        myAntLocatField.setText(additionalDataBackupModel.getAntennaLocation() == null ? null
                : String.valueOf(additionalDataBackupModel.getAntennaLocation()));
        myAntHeightField.setText(additionalDataBackupModel.getAntennaHeight() == null ? null
                : String.valueOf(additionalDataBackupModel.getAntennaHeight()));
    }

    @Override
    protected void setComponentMapEntryValue(Map<String, Object> getBTSparameters, Object key, Object value) {
        // The base class handles its own entries. Here only the two combos are set, picked out by
        // matching the key against their label texts.
        super.setComponentMapEntryValue(getBTSparameters, key, value);
        // The BTS text has its spaces replaced by underscores before Enum.valueOf, the same change
        // EnumTypeValidate applies. So a value that passed validation resolves to the same
        // constant, for example "X Y" becomes X_Y.
        if (value instanceof PComboBox && key.equals(myAntTypeLabel.getText())) {
            ((PComboBox) value).setSelectedItem(AntennaType
                    .valueOf(((String) getBTSparameters.get(key)).replace(" ", "_")));
        }

        // Unlike the type check above, this one casts the key to String before comparing it.
        if (value instanceof PComboBox && ((String) key).equals(myAntTechLabel.getText())) {
            ((PComboBox) value).setSelectedItem(AntennaTechnology
                    .valueOf(((String) getBTSparameters.get(key)).replace(" ", "_")));
        }

    }

    // Null or empty values count as valid; otherwise the value (spaces as underscores) must name a constant
    private boolean EnumTypeValidate(Class enumtype, String attriValue) {
        // Validation is skipped for null or empty values, which then fall through to true.
        if (attriValue != null && !attriValue.isEmpty()) {
            try {
                // Enum.valueOf throws IllegalArgumentException when no constant has the name, and
                // that is reported as false. The raw Class parameter lets one method serve both
                // enum types.
                Enum.valueOf(enumtype, attriValue.replace(" ", "_"));
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

}
