/*
 * Extends the antenna-device additional data panel with six decimal RAE parameters: minimum,
 * maximum and mechanical angle, and antenna altitude, longitude and latitude. Each parameter gets
 * a label, a bounded decimal text field and a range hint, all sized from AntennaDeviceSettings.
 * Document listeners copy field text into the shared myAntennaDeviceModel, which must be a
 * RAEModel, and setComponentText copies model values back into the fields. Imported BTS attributes
 * are sorted into amend or invalid maps keyed by label text, the same keys getMapComponents uses
 * for the fields. Each overridden hook calls its superclass version first, and the listener, map
 * and enable hooks need createUIComponents to have built the fields.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceBackupModel;
import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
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
 * <p>This class acting as the Additional Data Panel for RAE Commissioning Solution.</p>
 *
 */
@RAMLSupport
public class RAEAdditionalDataPanel extends AntennaDeviceAdditionalDataPanel {
    
    /**
     * Label for the minimum angle; the RAMLInfo annotation binds it to the minAngle parameter of
     * the RAE object. Its text is also the map key in validateRAEPartBTSParamters and
     * getMapComponents, so two labels with equal text would overwrite each other's entries.
     */
    @RAMLInfo(moName = "RAE", pName = "minAngle")
    protected PLabel myMinAngleLable;
    /**
     * Decimal entry for the minimum angle, created with the bounds from
     * AntennaDeviceSettings.getMinAngleRange(); its text reaches RAEModel.setMinAngle through the
     * listener added in createUIComponentListeners.
     */
    protected PTextField myMinAngleField;
    /**
     * Range hint built from the lower bound, the lower bound plus one step, and the upper bound.
     */
    protected PLabel myMinAngleRangeLabel;

    /**
     * Same label, field and range-hint trio for the maximum angle, bound to maxAngle.
     */
    @RAMLInfo(moName = "RAE", pName = "maxAngle")
    protected PLabel myMaxAngleLable;
    protected PTextField myMaxAngleField;
    protected PLabel myMaxAngleRangeLabel;

    /**
     * Same trio for the mechanical angle, bound to mechanicalAngle.
     */
    @RAMLInfo(moName = "RAE", pName = "mechanicalAngle")
    protected PLabel myMechanicalAngleLable;
    protected PTextField myMechanicalAngleField;
    protected PLabel myMechanicalAngleRangeLabel;

    /**
     * Same trio for antenna altitude, whose range hint formats its upper bound differently from
     * the others.
     */
    @RAMLInfo(moName = "RAE", pName = "antAltitude")
    protected PLabel myAntAltitudeLable;
    protected PTextField myAntAltitudeField;
    protected PLabel myAntAltitudeRangeLabel;

    /**
     * Same trio for antenna longitude, whose range hint keeps the full digits of its middle value.
     */
    @RAMLInfo(moName = "RAE", pName = "antLongitude")
    protected PLabel myAntLongitudeLable;
    protected PTextField myAntLongitudeField;
    protected PLabel myAntLongitudeRangeLabel;

    /**
     * Same trio for antenna latitude, formatted like longitude.
     */
    @RAMLInfo(moName = "RAE", pName = "antLatitude")
    protected PLabel myAntLatitudeLable;
    protected PTextField myAntLatitudeField;
    protected PLabel myAntLatitudeRangeLabel;

    /**
     * <p>Constructor.</p>
     * 
     * @param isImportFromBTSButtonNeed
     * @param isOnlineCommissioning
     */
    public RAEAdditionalDataPanel(boolean isImportFromBTSButtonNeed, boolean isOnlineCommissioning) {
        // Both flags are handed unchanged to the superclass; this constructor itself creates no
        // RAE component, so the fields stay null until createUIComponents runs.
        super(isImportFromBTSButtonNeed, isOnlineCommissioning);
    }

    /** {@inheritDoc} */
    @Override
    protected void createUIComponents() {
        // Inherited components are built before the RAE ones; the RAE fields are created only in
        // this method, so every later hook that dereferences them depends on it having run.
        super.createUIComponents();

        // create components for MinAngle
        double[] minAngleRangeValues = { 0.0D, 0.0D };
        // Bounds are read from AntennaDeviceSettings; element 0 is used as the lower bound and
        // element 1 as the upper bound by both the field and the range hint.
        double minAngleRangeValuesMin = AntennaDeviceSettings.getMinAngleRange()[0];
        double minAngleRangeValuesMax = AntennaDeviceSettings.getMinAngleRange()[1];
        // The step serves twice: CommonTools.getScaleOfNumber turns it into the scale given to the
        // field, and it is added to the lower bound to give the middle number of the range hint.
        double minAngleRangeValuesStep = AntennaDeviceSettings.getMinAngleStep();
        minAngleRangeValues[0] = minAngleRangeValuesMin;
        minAngleRangeValues[1] = minAngleRangeValuesMax;
        // The field is created with the step's scale and the two bounds, in the order scale,
        // lower, upper.
        myMinAngleField = TextFieldFactory.createDecimalTextField(CommonTools.getScaleOfNumber(minAngleRangeValuesStep),
            minAngleRangeValues[0],
                minAngleRangeValues[1]);
        // A fixed component name stays the same in every locale, unlike the label text taken from
        // myRB.
        myMinAngleField.setName("MinAngleTextField");

        myMinAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MinAngle"));
        myMinAngleLable.setLabelFor(myMinAngleField);
        // The pattern receives three arguments: lower bound, lower bound plus step, and upper
        // bound. For example bounds 0 and 90 with step 0.1 give 0.0, 0.1 and 90.0, which
        // MessageFormat's default number format shows as 0, 0.1 and 90.
        myMinAngleRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.MinAngleRange"), minAngleRangeValues[0],
            minAngleRangeValues[0] + minAngleRangeValuesStep, minAngleRangeValues[1]));

        // create components for MaxAngle
        double[] maxAngleRangeValues = { 0.0D, 0.0D };
        double maxAngleRangeValuesMin = AntennaDeviceSettings.getMaxAngleRange()[0];
        double maxAngleRangeValuesMax = AntennaDeviceSettings.getMaxAngleRange()[1];
        double maxAngleRangeValuesStep = AntennaDeviceSettings.getMaxAngleStep();
        maxAngleRangeValues[0] = maxAngleRangeValuesMin;
        maxAngleRangeValues[1] = maxAngleRangeValuesMax;
        // Same construction as the minimum angle, using the maximum-angle range and step.
        myMaxAngleField = TextFieldFactory.createDecimalTextField(CommonTools.getScaleOfNumber(maxAngleRangeValuesStep),
            maxAngleRangeValues[0],
                maxAngleRangeValues[1]);
        myMaxAngleField.setName("MaxAngleTextField");

        myMaxAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MaxAngle"));
        myMaxAngleLable.setLabelFor(myMaxAngleField);
        // Same three-argument pattern as the minimum angle, with the maximum-angle values.
        myMaxAngleRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.MaxAngleRange"), maxAngleRangeValues[0],
            maxAngleRangeValues[0] + maxAngleRangeValuesStep, maxAngleRangeValues[1]));

        // create components for MechanicalAngle
        double[] mechanicalAngleRangeValues = { 0.0D, 0.0D };
        double mechanicalAngleRangeValuesMin = AntennaDeviceSettings.getMechanicalAngleRange()[0];
        double mechanicalAngleRangeValuesMax = AntennaDeviceSettings.getMechanicalAngleRange()[1];
        double mechanicalAngleRangeValuesStep = AntennaDeviceSettings.getMechanicalAngleStep();
        mechanicalAngleRangeValues[0] = mechanicalAngleRangeValuesMin;
        mechanicalAngleRangeValues[1] = mechanicalAngleRangeValuesMax;
        // Same construction again, from the mechanical-angle range and step.
        myMechanicalAngleField = TextFieldFactory.createDecimalTextField(
            CommonTools.getScaleOfNumber(mechanicalAngleRangeValuesStep), mechanicalAngleRangeValues[0],
            mechanicalAngleRangeValues[1]);
        myMechanicalAngleField.setName("MechanicalAngleTextField");

        myMechanicalAngleLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.MechanicalAngle"));
        myMechanicalAngleLable.setLabelFor(myMechanicalAngleField);
        myMechanicalAngleRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.MechanicalAngleRange"),
            mechanicalAngleRangeValues[0], mechanicalAngleRangeValues[0] + mechanicalAngleRangeValuesStep,
            mechanicalAngleRangeValues[1]));

        // create components for AntAltitude
        double[] antAltitudeRangeValues = { 0.0D, 0.0D };
        double antAltitudeRangeValuesMin = AntennaDeviceSettings.getAntAltitudeRange()[0];
        double antAltitudeRangeValuesMax = AntennaDeviceSettings.getAntAltitudeRange()[1];
        double antAltitudeRangeValuesStep = AntennaDeviceSettings.getAntAltitudeStep();
        antAltitudeRangeValues[0] = antAltitudeRangeValuesMin;
        antAltitudeRangeValues[1] = antAltitudeRangeValuesMax;
        // The altitude field follows the same scale-and-bounds construction.
        myAntAltitudeField = TextFieldFactory.createDecimalTextField(CommonTools.getScaleOfNumber(antAltitudeRangeValuesStep),
            antAltitudeRangeValues[0], antAltitudeRangeValues[1]);
        myAntAltitudeField.setName("AntAltitudeTextField");

        myAntAltitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntAltitude"));
        myAntAltitudeLable.setLabelFor(myAntAltitudeField);

        // Unlike the angle hints, the upper bound is pre-formatted with DecimalFormat("0") and
        // passed as a String, which MessageFormat inserts as is. So it shows no grouping separator
        // and no fraction digits: 10000.0 appears as 10000, not the 10,000 a default-formatted
        // Number gets in an English locale.
        myAntAltitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.AntAltitudeRange"),
            antAltitudeRangeValues[0], antAltitudeRangeValues[0] + antAltitudeRangeValuesStep,
            new DecimalFormat("0").format(antAltitudeRangeValues[1])));
        // create components for AntLongitude
        double[] antLongitudeRangeValues = { 0.0D, 0.0D };
        double antLongitudeRangeValuesMin = AntennaDeviceSettings.getAntLongitudeRange()[0];
        double antLongitudeRangeValuesMax = AntennaDeviceSettings.getAntLongitudeRange()[1];
        double antLongitudeRangeValuesStep = AntennaDeviceSettings.getAntLongitudeStep();
        antLongitudeRangeValues[0] = antLongitudeRangeValuesMin;
        antLongitudeRangeValues[1] = antLongitudeRangeValuesMax;
        // Longitude field, built from its own range and step like the others.
        myAntLongitudeField = TextFieldFactory.createDecimalTextField(CommonTools.getScaleOfNumber(antLongitudeRangeValuesStep),
            antLongitudeRangeValues[0], antLongitudeRangeValues[1]);
        myAntLongitudeField.setName("AntLongitudeTextField");

        myAntLongitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntLongitude"));
        myAntLongitudeLable.setLabelFor(myAntLongitudeField);
        // The middle argument is String.valueOf of the sum, so it shows Double.toString digits
        // instead of going through MessageFormat's default number format, which keeps at most
        // three fraction digits; both bounds still use that default format.
        myAntLongitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.AntLongitudeRange"),
            antLongitudeRangeValues[0], String.valueOf(antLongitudeRangeValues[0] + antLongitudeRangeValuesStep),
            antLongitudeRangeValues[1]));

        // create components for AntLatitude
        double[] antLatitudeRangeValues = { 0.0D, 0.0D };
        double antLatitudeRangeValuesMin = AntennaDeviceSettings.getAntLatitudeRange()[0];
        double antLatitudeRangeValuesMax = AntennaDeviceSettings.getAntLatitudeRange()[1];
        double antLatitudeRangeValuesStep = AntennaDeviceSettings.getAntLatitudeStep();
        antLatitudeRangeValues[0] = antLatitudeRangeValuesMin;
        antLatitudeRangeValues[1] = antLatitudeRangeValuesMax;
        // Latitude field, built the same way as longitude.
        myAntLatitudeField = TextFieldFactory.createDecimalTextField(CommonTools.getScaleOfNumber(antLatitudeRangeValuesStep),
            antLatitudeRangeValues[0], antLatitudeRangeValues[1]);
        myAntLatitudeField.setName("AntLatitudeTextField");

        myAntLatitudeLable = PLabel.createSystemText(myRB.getString("RAEAdditionData.AntLatitude"));
        myAntLatitudeLable.setLabelFor(myAntLatitudeField);
        // Same handling as longitude: only the middle value bypasses MessageFormat's number
        // formatting.
        myAntLatitudeRangeLabel = PLabel.createRangeLabel(MessageFormat.format(myRB.getString("RAEAdditionData.AntLatitudeRange"),
            antLatitudeRangeValues[0], String.valueOf(antLatitudeRangeValues[0] + antLatitudeRangeValuesStep),
            antLatitudeRangeValues[1]));

    }

    /** {@inheritDoc} */
    @Override
    protected void createUIComponentListeners() {
        // Inherited listeners are added first; each field below then gets one anonymous listener
        // that writes its text straight into the model on every document change.
        super.createUIComponentListeners();

        // add Document Listener for MinAngleTextField
        myMinAngleField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Empty text sets the model value to null rather than an empty string; any other
                // text is passed on unchanged. The cast throws ClassCastException if
                // myAntennaDeviceModel is not a RAEModel.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setMinAngle((String) null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setMinAngle(getText(e));
                }
            }
        });

        // add Document Listener for MaxAngleTextField
        myMaxAngleField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Same empty-to-null mapping for the maximum angle.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setMaxAngle((String) null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setMaxAngle(getText(e));
                }
            }
        });

        // add Document Listener for MechanicalAngleTextField
        myMechanicalAngleField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Same mapping for the mechanical angle.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setMechanicalAngle((String) null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setMechanicalAngle(getText(e));
                }
            }
        });

        // add Document Listener for AntAltitudeTextField
        myAntAltitudeField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Same mapping for altitude: empty becomes null, otherwise the raw text.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntAltitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntAltitude(getText(e));
                }
            }
        });

        // add Document Listener for AntLongitudeTextField
        myAntLongitudeField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Same mapping for longitude.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntLongitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntLongitude(getText(e));
                }
            }
        });

        // add Document Listener for AntLatitudeTextField
        myAntLatitudeField.addDocumentListener(new DocumentListenerAdapter() {
            /** {@inheritDoc} */
            @Override
            void documentChanged(DocumentEvent e) {
                // Same mapping for latitude.
                if (getText(e).isEmpty()) {
                    ((RAEModel) myAntennaDeviceModel).setAntLatitude(null);
                } else {
                    ((RAEModel) myAntennaDeviceModel).setAntLatitude(getText(e));
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void refreshUI() {
        // DO nothing
    }

    /** {@inheritDoc} */
    @Override
    protected List<DynamicComponent> collectOtherFields() {
        // Each of the six parameters contributes three entries, label, field and range hint,
        // tagged with one parameter name, giving 18 entries in this order; the names match the
        // pName values of the RAMLInfo annotations.
        List<DynamicComponent> dynamicComponents = new ArrayList<DynamicComponent>();

        DynamicComponent dyMinAngleLable = new DynamicComponent(myMinAngleLable, "minAngle");
        dynamicComponents.add(dyMinAngleLable);
        DynamicComponent dyMinAngleField = new DynamicComponent(myMinAngleField, "minAngle");
        dynamicComponents.add(dyMinAngleField);
        DynamicComponent dyMinAngleRangeLabel = new DynamicComponent(myMinAngleRangeLabel, "minAngle");
        dynamicComponents.add(dyMinAngleRangeLabel);

        DynamicComponent dyMaxAngleLable = new DynamicComponent(myMaxAngleLable, "maxAngle");
        dynamicComponents.add(dyMaxAngleLable);
        DynamicComponent dyMaxAngleField = new DynamicComponent(myMaxAngleField, "maxAngle");
        dynamicComponents.add(dyMaxAngleField);
        DynamicComponent dyMaxAngleRangeLabel = new DynamicComponent(myMaxAngleRangeLabel, "maxAngle");
        dynamicComponents.add(dyMaxAngleRangeLabel);

        DynamicComponent dyMechanicalAngleLable = new DynamicComponent(myMechanicalAngleLable, "mechanicalAngle");
        dynamicComponents.add(dyMechanicalAngleLable);
        DynamicComponent dyMechanicalAngleField = new DynamicComponent(myMechanicalAngleField, "mechanicalAngle");
        dynamicComponents.add(dyMechanicalAngleField);
        DynamicComponent dyMechanicalAngleRangeLabel = new DynamicComponent(myMechanicalAngleRangeLabel, "mechanicalAngle");
        dynamicComponents.add(dyMechanicalAngleRangeLabel);

        DynamicComponent dyAntAltitudeLable = new DynamicComponent(myAntAltitudeLable, "antAltitude");
        dynamicComponents.add(dyAntAltitudeLable);
        DynamicComponent dyAntAltitudeField = new DynamicComponent(myAntAltitudeField, "antAltitude");
        dynamicComponents.add(dyAntAltitudeField);
        DynamicComponent dyAntAltitudeRangeLabel = new DynamicComponent(myAntAltitudeRangeLabel, "antAltitude");
        dynamicComponents.add(dyAntAltitudeRangeLabel);

        DynamicComponent dyAntLongitudeLable = new DynamicComponent(myAntLongitudeLable, "antLongitude");
        dynamicComponents.add(dyAntLongitudeLable);
        DynamicComponent dyAntLongitudeField = new DynamicComponent(myAntLongitudeField, "antLongitude");
        dynamicComponents.add(dyAntLongitudeField);
        DynamicComponent dyAntLongitudeRangeLabel = new DynamicComponent(myAntLongitudeRangeLabel, "antLongitude");
        dynamicComponents.add(dyAntLongitudeRangeLabel);

        DynamicComponent dyAntLatitudeLable = new DynamicComponent(myAntLatitudeLable, "antLatitude");
        dynamicComponents.add(dyAntLatitudeLable);
        DynamicComponent dyAntLatitudeField = new DynamicComponent(myAntLatitudeField, "antLatitude");
        dynamicComponents.add(dyAntLatitudeField);
        DynamicComponent dyAntLatitudeRangeLabel = new DynamicComponent(myAntLatitudeRangeLabel, "antLatitude");
        dynamicComponents.add(dyAntLatitudeRangeLabel);

        // The list is new on every call and holds only components created in this class, none
        // inherited.
        return dynamicComponents;
    }

    /** {@inheritDoc} */
    @Override
    protected void validateBTSParameters(Map<String, Object> invalidBTSparameters, Map<String, Object> amendBTSparameters) {
        // Inherited parameters are sorted first, then the RAE ones are added to the same two maps.
        super.validateBTSParameters(invalidBTSparameters, amendBTSparameters);
        // Validate RAE part imported BTS parameters
        validateRAEPartBTSParamters(invalidBTSparameters, amendBTSparameters);
    }

    /**
     * <p>Validate RAE part imported BTS parameters.</p>
     * 
     * @param invalidBTSparameters
     * @param amendBTSparameters
     */
    private void validateRAEPartBTSParamters(Map<String, Object> invalidBTSparameters, Map<String, Object> amendBTSparameters) {
        // MinimumTiltAngle is paired with the minimum angle. A value DoubleTypeValidate accepts
        // against the settings bounds goes to amendBTSparameters, otherwise to
        // invalidBTSparameters, keyed in both by the label text.
        String attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MinimumTiltAngle");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMinAngleRange()[0], AntennaDeviceSettings.getMinAngleRange()[1])) {
            amendBTSparameters.put(myMinAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMinAngleLable.getText(), attriValue);
        }

        // MaximumTiltAngle is checked against the maximum-angle bounds.
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MaximumTiltAngle");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMaxAngleRange()[0], AntennaDeviceSettings.getMaxAngleRange()[1])) {
            amendBTSparameters.put(myMaxAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMaxAngleLable.getText(), attriValue);
        }

        // MechanicalTiltAngle is checked against the mechanical-angle bounds.
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("MechanicalTiltAngle");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getMechanicalAngleRange()[0], AntennaDeviceSettings.getMechanicalAngleRange()[1])) {
            amendBTSparameters.put(myMechanicalAngleLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myMechanicalAngleLable.getText(), attriValue);
        }

        // AntennaAltitude is checked against the altitude bounds; each of the six attributes lands
        // in exactly one of the two maps, whatever its value, because one branch or the other
        // always runs.
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaAltitude");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntAltitudeRange()[0], AntennaDeviceSettings.getAntAltitudeRange()[1])) {
            amendBTSparameters.put(myAntAltitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntAltitudeLable.getText(), attriValue);
        }

        // AntennaLongitude is checked against the longitude bounds.
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaLongitude");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntLongitudeRange()[0], AntennaDeviceSettings.getAntLongitudeRange()[1])) {
            amendBTSparameters.put(myAntLongitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntLongitudeLable.getText(), attriValue);
        }

        // AntennaLatitude is checked against the latitude bounds.
        attriValue = myAntennaDeviceModel.getCustomAttributeValueFromBTS("AntennaLatitude");
        if (DoubleTypeValidate(attriValue, AntennaDeviceSettings.getAntLatitudeRange()[0], AntennaDeviceSettings.getAntLatitudeRange()[1])) {
            amendBTSparameters.put(myAntLatitudeLable.getText(), attriValue);
        } else {
            invalidBTSparameters.put(myAntLatitudeLable.getText(), attriValue);
        }

    }

    /**
     * <p>Add all components to map.</p>
     * 
     * @param componentCollection
     */
    @Override
    protected void getMapComponents(Map<Object, Object> componentCollection) {
        // Inherited entries go in first; the six keys below are label texts, so a key equal to an
        // inherited one replaces that entry.
        super.getMapComponents(componentCollection);

        componentCollection.put(myMinAngleLable.getText(), myMinAngleField);
        componentCollection.put(myMaxAngleLable.getText(), myMaxAngleField);
        componentCollection.put(myMechanicalAngleLable.getText(), myMechanicalAngleField);
        componentCollection.put(myAntAltitudeLable.getText(), myAntAltitudeField);
        componentCollection.put(myAntLongitudeLable.getText(), myAntLongitudeField);
        componentCollection.put(myAntLatitudeLable.getText(), myAntLatitudeField);
    }

    /** {@inheritDoc} */
    @Override
    protected void setComponentText() {
        // Inherited fields are filled before the RAE ones.
        super.setComponentText();

        // Each field gets the model value's toString, or null when the model holds none; checking
        // for null first keeps toString from throwing NullPointerException.
        if (((RAEModel) myAntennaDeviceModel).getMinAngle() == null) {
            myMinAngleField.setText(null);
        } else {
            myMinAngleField.setText(((RAEModel) myAntennaDeviceModel).getMinAngle().toString());
        }
        if (((RAEModel) myAntennaDeviceModel).getMaxAngle() == null) {
            myMaxAngleField.setText(null);
        } else {
            myMaxAngleField.setText(((RAEModel) myAntennaDeviceModel).getMaxAngle().toString());
        }
        if (((RAEModel) myAntennaDeviceModel).getMechanicalAngle() == null) {
            myMechanicalAngleField.setText(null);
        } else {
            myMechanicalAngleField.setText(((RAEModel) myAntennaDeviceModel).getMechanicalAngle().toString());
        }
        // Altitude follows the same null check before toString.
        if (((RAEModel) myAntennaDeviceModel).getAntAltitude() == null) {
            myAntAltitudeField.setText(null);
        } else {
            myAntAltitudeField.setText(((RAEModel) myAntennaDeviceModel).getAntAltitude().toString());
        }
        // Longitude and latitude follow the same pattern.
        if (((RAEModel) myAntennaDeviceModel).getAntLongitude() == null) {
            myAntLongitudeField.setText(null);
        } else {
            myAntLongitudeField.setText(((RAEModel) myAntennaDeviceModel).getAntLongitude().toString());
        }
        if (((RAEModel) myAntennaDeviceModel).getAntLatitude() == null) {
            myAntLatitudeField.setText(null);
        } else {
            myAntLatitudeField.setText(((RAEModel) myAntennaDeviceModel).getAntLatitude().toString());
        }
    }

    /**
     * <p>Does nothing for RAE.</p>
     * 
     * @param additionalDataBackupModel
     */
    @Override
    protected void revertComponentText(AntennaDeviceBackupModel additionalDataBackupModel) {
    }

    /** {@inheritDoc} */
    @Override
    public void setComponentsEnabled(boolean editable) {
        // Label, field and range hint of all six parameters follow the same flag, so hints and
        // labels are enabled or disabled together with their fields.
        super.setComponentsEnabled(editable);

        myMinAngleLable.setEnabled(editable);
        myMinAngleField.setEnabled(editable);
        myMinAngleRangeLabel.setEnabled(editable);
        myMaxAngleLable.setEnabled(editable);
        myMaxAngleField.setEnabled(editable);
        myMaxAngleRangeLabel.setEnabled(editable);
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

    /** {@inheritDoc} */
    @Override
    public void clearInfo() {
        // Only the six text fields are emptied; labels and range hints keep their text. Empty text
        // is what the document listeners map to a null model value.
        super.clearInfo();
        myMinAngleField.setText("");
        myMaxAngleField.setText("");
        myMechanicalAngleField.setText("");
        myAntAltitudeField.setText("");
        myAntLongitudeField.setText("");
        myAntLatitudeField.setText("");
    }
}
