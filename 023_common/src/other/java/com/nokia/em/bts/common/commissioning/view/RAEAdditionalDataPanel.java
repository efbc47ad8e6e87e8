/*
 * Builds and manages the RAE-specific part of the antenna-device commissioning panel: six inputs
 * for minimum and maximum tilt angle, mechanical angle, and antenna altitude, longitude and
 * latitude. createUIComponents builds the components first, and createUIComponentListeners then
 * attaches listeners to those same fields, so it must run afterwards. Each listener copies the
 * field text into the shared myAntennaDeviceModel, which must be an RAEModel because every
 * listener and setComponentText cast it. setComponentText copies model values back into the
 * fields, and clearInfo empties them. For BTS import, validateBTSParameters sorts each value read
 * from the BTS into an amend map or an invalid map keyed by label text, and getMapComponents maps
 * the same label texts to their fields.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceBackupModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.DocumentEvent;

/**
 * A class implements the additional data panel for configuring commissioning information for RAE.
 */
@RAMLSupport
public class RAEAdditionalDataPanel extends AntennaDeviceAdditionalDataPanel {

    /** MinAngle Label */
    protected PLabel myMinAngleLable;

    /** MinAngle text field */
    protected PTextField myMinAngleField;

    /** MinAngle info button */
    protected InfoButton myMinAngleInfoButton;

    /** MaxAngle Label */
    protected PLabel myMaxAngleLable;

    /** MaxAngle text field */
    protected PTextField myMaxAngleField;

    /** MaxAngle info button */
    protected InfoButton myMaxAngleInfoButton;

    /** RAEU/mechanicalAngle label in RAML model. */
    @RAMLInfo(moName = "RAEU", pName = "mechanicalAngle")
    protected PLabel myMechanicalAngleLable;

    /** Mechanical angle for RAE. */
    protected PTextField myMechanicalAngleField;

    /** Mechanical angle Range Label */
    protected PLabel myMechanicalAngleRangeLabel;

    /** RAEU/antAltitude label in RAML model. */
    @RAMLInfo(moName = "RAEU", pName = "antAltitude")
    protected PLabel myAntAltitudeLable;

    /** Altitude of the antenna of RAE. */
    protected PTextField myAntAltitudeField;

    /** AntAltitude Range Label */
    protected PLabel myAntAltitudeRangeLabel;

    /** RAEU/antLongitude label in RAML model. */
    @RAMLInfo(moName = "RAEU", pName = "antLongitude")
    protected PLabel myAntLongitudeLable;

    /** Longitude of the antenna of RAE. */
    protected PTextField myAntLongitudeField;

    /** AntLongitude Range Label */
    protected PLabel myAntLongitudeRangeLabel;

    /** RAEU/antLatitude label in RAML model. */
    @RAMLInfo(moName = "RAEU", pName = "antLatitude")
    protected PLabel myAntLatitudeLable;

    /** Latitude of the antenna of RAE. */
    protected PTextField myAntLatitudeField;

    /** AntLatitude Range Label */
    protected PLabel myAntLatitudeRangeLabel;

    /**
     * Constructor of this class.
     *
     * @param isImportFromBTSButtonNeed
     *            whether button is needed.
     * @param isOnlineCommissioning
     *            indicate whether current commissioning is an online
     *            commissioning.
     */
    public RAEAdditionalDataPanel(boolean isImportFromBTSButtonNeed, boolean isOnlineCommissioning) {
        // Passes both flags to the base panel unchanged; this class adds no constructor-time state
        // of its own.
        super(isImportFromBTSButtonNeed, isOnlineCommissioning);
    }

    /**
     * Create UI Components.
     */
    @Override
    protected void createUIComponents() {
        // The base components are created first, and the RAE components are added after them.
        super.createUIComponents();
        // MinAngle
        myMinAngleField = TextFieldFactory.createAlphaNumericTextField(0x800, true);
        myMinAngleField.setColumns(12);
        myMinAngleField.setName("MinAngleTextField");
        myMinAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MinAngle"));
        myMinAngleLable.setLabelFor(myMinAngleField);
        // The info button shows suggested-value text from the resource bundle instead of a range
        // label.
        myMinAngleInfoButton = new InfoButton(myRB.getString("RAEAdditionData.MinAngleSuggestedValue"));
        // MaxAngle
        myMaxAngleField = TextFieldFactory.createAlphaNumericTextField(0x800, true);
        myMaxAngleField.setColumns(12);
        myMaxAngleField.setName("MaxAngleTextField");
        myMaxAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MaxAngle"));
        myMaxAngleLable.setLabelFor(myMaxAngleField);
        myMaxAngleInfoButton = new InfoButton(myRB.getString("RAEAdditionData.MaxAngleSuggestedValue"));
        // MechanicalAngle
        double mechanicalAngleRangeValuesMin = AntennaDeviceSettings.getMechanicalAngleRange()[0];
        double mechanicalAngleRangeValuesMax = AntennaDeviceSettings.getMechanicalAngleRange()[1];
        double mechanicalAngleRangeValuesStep = AntennaDeviceSettings.getMechanicalAngleStep();
        // The number of decimal places allowed in the field comes from the step value through
        // CommonTools.getScaleOfNumber, and the min and max become the field's bounds.
        myMechanicalAngleField = TextFieldFactory.createDecimalTextField(
                CommonTools.getScaleOfNumber(mechanicalAngleRangeValuesStep),
                mechanicalAngleRangeValuesMin, mechanicalAngleRangeValuesMax);
        myMechanicalAngleField.setName("MechanicalAngleTextField");
        myMechanicalAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MechanicalAngle"));
        myMechanicalAngleLable.setLabelFor(myMechanicalAngleField);
        // The range label receives three arguments: the minimum, the minimum plus one step, and
        // the maximum. For example, a minimum of 0 with a step of 0.5 would give 0, 0.5 and the
        // maximum. MessageFormat formats these doubles with the locale's number format.
        myMechanicalAngleRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("RAEAdditionData.MechanicalAngleRange"), mechanicalAngleRangeValuesMin,
                mechanicalAngleRangeValuesMin + mechanicalAngleRangeValuesStep, mechanicalAngleRangeValuesMax));
        // AntAltitude
        double antAltitudeRangeValuesMin = AntennaDeviceSettings.getAntAltitudeRange()[0];
        double antAltitudeRangeValuesMax = AntennaDeviceSettings.getAntAltitudeRange()[1];
        double antAltitudeRangeValuesStep = AntennaDeviceSettings.getAntAltitudeStep();
        myAntAltitudeField = TextFieldFactory.createDecimalTextField(
                CommonTools.getScaleOfNumber(antAltitudeRangeValuesStep), antAltitudeRangeValuesMin,
                antAltitudeRangeValuesMax);
        myAntAltitudeField.setName("AntAltitudeTextField");
        myAntAltitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntAltitude"));
        myAntAltitudeLable.setLabelFor(myAntAltitudeField);
        // Only the maximum is preformatted with DecimalFormat("0"), so it appears as a whole
        // number with no grouping separator and no fraction. A String argument is inserted
        // verbatim by MessageFormat, while the other two values are still locale-formatted.
        myAntAltitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("RAEAdditionData.AntAltitudeRange"), antAltitudeRangeValuesMin,
                antAltitudeRangeValuesMin + antAltitudeRangeValuesStep,
                new DecimalFormat("0").format(antAltitudeRangeValuesMax)));
        // AntLongitude
        double antLongitudeRangeValuesMin = AntennaDeviceSettings.getAntLongitudeRange()[0];
        double antLongitudeRangeValuesMax = AntennaDeviceSettings.getAntLongitudeRange()[1];
        double antLongitudeRangeValuesStep = AntennaDeviceSettings.getAntLongitudeStep();
        myAntLongitudeField = TextFieldFactory.createDecimalTextField(
                CommonTools.getScaleOfNumber(antLongitudeRangeValuesStep), antLongitudeRangeValuesMin,
                antLongitudeRangeValuesMax);
        myAntLongitudeField.setName("AntLongitudeTextField");
        myAntLongitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntLongitude"));
        myAntLongitudeLable.setLabelFor(myAntLongitudeField);
        // The second argument is turned into text with String.valueOf, so it appears in
        // Double.toString form rather than in the locale number format used for the minimum and
        // maximum.
        myAntLongitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("RAEAdditionData.AntLongitudeRange"), antLongitudeRangeValuesMin,
                String.valueOf(antLongitudeRangeValuesMin + antLongitudeRangeValuesStep), antLongitudeRangeValuesMax));
        // AntLatitude
        double antLatitudeRangeValuesMin = AntennaDeviceSettings.getAntLatitudeRange()[0];
        double antLatitudeRangeValuesMax = AntennaDeviceSettings.getAntLatitudeRange()[1];
        double antLatitudeRangeValuesStep = AntennaDeviceSettings.getAntLatitudeStep();
        myAntLatitudeField = TextFieldFactory.createDecimalTextField(
                CommonTools.getScaleOfNumber(antLatitudeRangeValuesStep), antLatitudeRangeValuesMin,
                antLatitudeRangeValuesMax);
        myAntLatitudeField.setName("AntLatitudeTextField");
        myAntLatitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntLatitude"));
        myAntLatitudeLable.setLabelFor(myAntLatitudeField);
        // The latitude range label is built the same way as the longitude label, with only the
        // middle value converted through String.valueOf.
        myAntLatitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("RAEAdditionData.AntLatitudeRange"), antLatitudeRangeValuesMin,
                String.valueOf(antLatitudeRangeValuesMin + antLatitudeRangeValuesStep), antLatitudeRangeValuesMax));
    }

    /**
     * Create UI Components listener.
     */
    @Override
    protected void createUIComponentListeners() {
        // Base listeners are registered first. Each listener below reads the field text through
        // getText(e) and casts the shared model to RAEModel, so a model of another type would
        // raise ClassCastException on the first edit.
        super.createUIComponentListeners();
        // The minimum and maximum angle listeners pass the text as it is, including an empty
        // string, whereas the other four listeners turn empty text into null.
        myMinAngleField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                ((RAEModel) myAntennaDeviceModel).setMinAngle(getText(e));
            }
        });
        myMaxAngleField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                ((RAEModel) myAntennaDeviceModel).setMaxAngle(getText(e));
            }
        });
        myMechanicalAngleField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                // Empty text is stored as null so that the model holds no value instead of an
                // empty string. The explicit (String) cast on null selects the String overload of
                // setMechanicalAngle.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setMechanicalAngle((String) null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setMechanicalAngle(getText(e));
                }
            }
        });
        myAntAltitudeField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                // The altitude, longitude and latitude listeners below follow the same
                // empty-to-null rule as the mechanical-angle listener.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntAltitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntAltitude(getText(e));
                }
            }
        });
        myAntLongitudeField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntLongitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntLongitude(getText(e));
                }
            }
        });
        myAntLatitudeField.addDocumentListener(new DocumentListenerAdapter() {
            void documentChanged(DocumentEvent e) {
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntLatitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntLatitude(getText(e));
                }
            }
        });
    }

    @Override
    protected List<DynamicComponent> collectOtherFields() {
        // Each parameter contributes its label, its input field, and either its info button or its
        // range label, and all three are tagged with the same key string. For example,
        // myMinAngleLable, myMinAngleField and myMinAngleInfoButton all carry "minAngle".
        List<DynamicComponent> dynamicComponents = new ArrayList<DynamicComponent>();
        dynamicComponents.add(new DynamicComponent(myMinAngleLable, "minAngle"));
        dynamicComponents.add(new DynamicComponent(myMinAngleField, "minAngle"));
        dynamicComponents.add(new DynamicComponent(myMinAngleInfoButton, "minAngle"));
        dynamicComponents.add(new DynamicComponent(myMaxAngleLable, "maxAngle"));
        dynamicComponents.add(new DynamicComponent(myMaxAngleField, "maxAngle"));
        dynamicComponents.add(new DynamicComponent(myMaxAngleInfoButton, "maxAngle"));
        dynamicComponents.add(new DynamicComponent(myMechanicalAngleLable, "mechanicalAngle"));
        dynamicComponents.add(new DynamicComponent(myMechanicalAngleField, "mechanicalAngle"));
        dynamicComponents.add(new DynamicComponent(myMechanicalAngleRangeLabel, "mechanicalAngle"));
        dynamicComponents.add(new DynamicComponent(myAntAltitudeLable, "antAltitude"));
        dynamicComponents.add(new DynamicComponent(myAntAltitudeField, "antAltitude"));
        dynamicComponents.add(new DynamicComponent(myAntAltitudeRangeLabel, "antAltitude"));
        dynamicComponents.add(new DynamicComponent(myAntLongitudeLable, "antLongitude"));
        dynamicComponents.add(new DynamicComponent(myAntLongitudeField, "antLongitude"));
        dynamicComponents.add(new DynamicComponent(myAntLongitudeRangeLabel, "antLongitude"));
        dynamicComponents.add(new DynamicComponent(myAntLatitudeLable, "antLatitude"));
        dynamicComponents.add(new DynamicComponent(myAntLatitudeField, "antLatitude"));
        dynamicComponents.add(new DynamicComponent(myAntLatitudeRangeLabel, "antLatitude"));
        return dynamicComponents;
    }

    @Override
    protected void validateBTSParameters(Map<String, Object> invalidBTSparameters,
            Map<String, Object> amendBTSparameters) {
        // Base validation runs first, and the RAE checks then add their entries to the same two
        // maps.
        super.validateBTSParameters(invalidBTSparameters, amendBTSparameters);
        validateRAEPartBTSParamters(invalidBTSparameters, amendBTSparameters);
    }

    private void validateRAEPartBTSParamters(Map<String, Object> invalidBTSparameters,
            Map<String, Object> amendBTSparameters) {
        // Each of the six steps reads one named custom attribute from the BTS and checks it
        // against the matching range from AntennaDeviceSettings. A value that passes goes into
        // amendBTSparameters and one that fails goes into invalidBTSparameters, keyed by the
        // visible label text. Since getMapComponents uses the same label texts as keys, an entry
        // in either map can be looked up there to reach its field.
        String attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MinimumTiltAngle");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMinAngleRange()[0], AntennaDeviceSettings
                .getMinAngleRange()[1])) {
            amendBTSparameters.put(myMinAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMinAngleLable.getText(), attriValue);
        }
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MaximumTiltAngle");
        // The maximum tilt angle is checked against its own range, getMaxAngleRange, and not
        // against the minimum angle's range.
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMaxAngleRange()[0], AntennaDeviceSettings
                .getMaxAngleRange()[1])) {
            amendBTSparameters.put(myMaxAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMaxAngleLable.getText(), attriValue);
        }
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MechanicalTiltAngle");
        // The mechanical angle uses the same bounds that createUIComponents gave
        // myMechanicalAngleField.
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMechanicalAngleRange()[0], AntennaDeviceSettings
                .getMechanicalAngleRange()[1])) {
            amendBTSparameters.put(myMechanicalAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMechanicalAngleLable.getText(), attriValue);
        }
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaAltitude");
        // The altitude check passes the raw bounds, not the rounded maximum shown in the altitude
        // range label.
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntAltitudeRange()[0], AntennaDeviceSettings
                .getAntAltitudeRange()[1])) {
            amendBTSparameters.put(myAntAltitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntAltitudeLable.getText(), attriValue);
        }
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaLongitude");
        // The longitude and latitude checks below follow the same pattern, each with its own range
        // pair.
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntLongitudeRange()[0], AntennaDeviceSettings
                .getAntLongitudeRange()[1])) {
            amendBTSparameters.put(myAntLongitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntLongitudeLable.getText(), attriValue);
        }
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaLatitude");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntLatitudeRange()[0], AntennaDeviceSettings
                .getAntLatitudeRange()[1])) {
            amendBTSparameters.put(myAntLatitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntLatitudeLable.getText(), attriValue);
        }
    }

    @Override
    protected void getMapComponents(Map<Object, Object> componentCollection) {
        // The base entries are added first. Keys are label texts, so if any label here has the
        // same text as an earlier key, the later put replaces that entry in the map.
        super.getMapComponents(componentCollection);
        componentCollection.put(myMinAngleLable.getText(), myMinAngleField);
        componentCollection.put(myMaxAngleLable.getText(), myMaxAngleField);
        componentCollection.put(myMechanicalAngleLable.getText(), myMechanicalAngleField);
        componentCollection.put(myAntAltitudeLable.getText(), myAntAltitudeField);
        componentCollection.put(myAntLongitudeLable.getText(), myAntLongitudeField);
        componentCollection.put(myAntLatitudeLable.getText(), myAntLatitudeField);
    }

    /**
     * Does nothing for this panel.
     */
    @Override
    public void refreshUI() {
    }

    /**
     * Does nothing for this panel.
     *
     * @param additionalDataBackupModel
     *            stores all value when the current panel show last time.
     */
    @Override
    protected void revertComponentText(AntennaDeviceBackupModel additionalDataBackupModel) {
    }

    /**
     * Initial text field with information from model.
     */
    @Override
    protected void setComponentText() {
        // The cast requires the shared model to be an RAEModel, the same condition the listeners
        // rely on.
        super.setComponentText();
        RAEModel raeModel = (RAEModel) myAntennaDeviceModel;
        // The minimum and maximum angles come from String getters and are set directly. The other
        // four values are objects that are null-checked before toString is called.
        myMinAngleField.setText(raeModel.getMinAngleString());
        myMaxAngleField.setText(raeModel.getMaxAngleString());
        // When the model has no mechanical angle, null text is passed instead of calling toString,
        // which would throw NullPointerException on a null value. The three blocks below handle
        // altitude, longitude and latitude in the same way.
        if (raeModel.getMechanicalAngle() == null) {
            myMechanicalAngleField.setText(null);
        } else {
            myMechanicalAngleField.setText(raeModel.getMechanicalAngle().toString());
        }
        if (raeModel.getAntAltitude() == null) {
            myAntAltitudeField.setText(null);
        } else {
            myAntAltitudeField.setText(raeModel.getAntAltitude().toString());
        }
        if (raeModel.getAntLongitude() == null) {
            myAntLongitudeField.setText(null);
        } else {
            myAntLongitudeField.setText(raeModel.getAntLongitude().toString());
        }
        if (raeModel.getAntLatitude() == null) {
            myAntLatitudeField.setText(null);
        } else {
            myAntLatitudeField.setText(raeModel.getAntLatitude().toString());
        }
    }

    /**
     * set components are enable or disable.
     *
     * @param editable
     *            - True: set components are enable. False: set components are
     *            disable.
     */
    @Override
    public void setComponentsEnabled(boolean editable) {
        // After the base components, every label, field, info button and range label of the six
        // RAE parameters takes the same enabled state, so a whole row is always either all enabled
        // or all disabled.
        super.setComponentsEnabled(editable);
        myMinAngleLable.setEnabled(editable);
        myMinAngleField.setEnabled(editable);
        myMinAngleInfoButton.setEnabled(editable);
        myMaxAngleLable.setEnabled(editable);
        myMaxAngleField.setEnabled(editable);
        myMaxAngleInfoButton.setEnabled(editable);
        myMechanicalAngleLable.setEnabled(editable);
        myMechanicalAngleField.setEnabled(editable);
        myMechanicalAngleRangeLabel.setEnabled(editable);
        myAntAltitudeLable.setEnabled(editable);
        myAntAltitudeField.setEnabled(editable);
        myAntAltitudeRangeLabel.setEnabled(editable);
        myAntLongitudeLable.setEnabled(editable);
        myAntLongitudeField.setEnabled(editable);
        myAntLongitudeRangeLabel.setEnabled(editable);
        myAntLatitudeLable.setEnabled(editable);
        myAntLatitudeField.setEnabled(editable);
        myAntLatitudeRangeLabel.setEnabled(editable);
    }

    /**
     * Clear all UI commissioning information.
     */
    @Override
    public void clearInfo() {
        // Base fields are cleared first. The six RAE inputs are then set to empty strings rather
        // than null, while the range labels and info buttons keep their text.
        super.clearInfo();
        myMinAngleField.setText("");
        myMaxAngleField.setText("");
        myMechanicalAngleField.setText("");
        myAntAltitudeField.setText("");
        myAntLongitudeField.setText("");
        myAntLatitudeField.setText("");
    }

}
