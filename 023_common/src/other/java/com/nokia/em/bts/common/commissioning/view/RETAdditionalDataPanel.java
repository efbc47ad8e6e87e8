package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceBackupModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.DocumentEvent;

/**
 * Defines the additional data panel for a RET device.
 *
 */
@RAMLSupport
public class RETAdditionalDataPanel extends AntennaDeviceAdditionalDataPanel {

    /** The antenna type label */
    protected PLabel myAntTypeLabel;
    /** The antenna type field */
    protected PTextField myAntTypeField;
    /** The antenna type inform button */
    protected InfoButton myAntTypeInfoButton;

    /** The antenna technology label */
    protected PLabel myAntTechLabel;
    /** The antenna technology field */
    protected PTextField myAntTechField;
    /** The antenna technology inform button */
    protected InfoButton myAntTechInfoButton;

    /** The antenna location label */
    protected PLabel myAntLocatLabel;
    /** The antenna location field */
    protected PTextField myAntLocatField;
    /** The antenna location inform button */
    protected InfoButton myAntLocatInfoButton;

    /** The antenna installation height label */
    protected PLabel myAntHeightLabel;
    /** The antenna installation height field */
    protected PTextField myAntHeightField;
    /** The antenna installation height inform button */
    protected InfoButton myAntHeightInfoButton;

    /**
     * Constructs an additional data panel for a RET device.
     *
     * @param isImportFromBTSButtonNeed If the import from BTS button is need
     * @param isOnlineCommissioning If this panel is used in online commissioning
     */
    public RETAdditionalDataPanel(boolean isImportFromBTSButtonNeed, boolean isOnlineCommissioning) {
        // The base constructor is given both flags unchanged; the fields of this class are filled
        // in the overridden hooks, not here.
        super(isImportFromBTSButtonNeed, isOnlineCommissioning);
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#createUIComponents()
     */
    @Override
    protected void createUIComponents() {
        // The base components are created first, so the shared resource bundle and any inherited
        // widgets exist before the RET fields are added.
        super.createUIComponents();

        // Antenna Type label
        myAntTypeLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaType"));

        // Antenna Type field
        myAntTypeField = TextFieldFactory.createAlphaNumericTextField(2048, true);
        // The field accepts up to 2048 alphanumeric characters; the column count only sets the
        // preferred width, not the input limit.
        myAntTypeField.setColumns(12);
        // The component name identifies the field by name, so keep it stable when renaming the
        // Java member.
        myAntTypeField.setName("AntennaTypeSelector");
        // Linking label and field lets the label's mnemonic and accessibility text point at this
        // field.
        myAntTypeLabel.setLabelFor(myAntTypeField);

        // Antenna Type inform button
        myAntTypeInfoButton = new InfoButton(myRB.getString("RETDeviceAdditionData.AntennaTypeSuggestedValue"));

        // Antenna Technology label
        myAntTechLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaTechnology"));

        // Antenna Technology field
        myAntTechField = TextFieldFactory.createAlphaNumericTextField(2048, true);
        // Same sizing as the antenna type field so the four rows line up.
        myAntTechField.setColumns(12);
        myAntTechField.setName("AntennaTechnologySelector");
        myAntTechLabel.setLabelFor(myAntTechField);

        // Antenna Technology inform button
        myAntTechInfoButton = new InfoButton(myRB.getString("RETDeviceAdditionData.AntennaTechSuggestedValue"));

        // Antenna Location label
        myAntLocatLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaLocation"));

        // Antenna Location field
        myAntLocatField = TextFieldFactory.createAlphaNumericTextField(2048, true);
        // Same 2048-character limit and width as the other three fields.
        myAntLocatField.setColumns(12);
        myAntLocatField.setName("AntennaLocationTextField");
        myAntLocatLabel.setLabelFor(myAntLocatField);

        // Antenna Location inform button
        myAntLocatInfoButton = new InfoButton(myRB.getString("RETDeviceAdditionData.AntennaLocatSuggestedValue"));

        // Antenna Height label
        myAntHeightLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaHeight"));

        // Antenna Height field
        myAntHeightField = TextFieldFactory.createAlphaNumericTextField(2048, true);
        // Height is entered as alphanumeric text and stored as a string in the model, so no
        // numeric parsing happens here.
        myAntHeightField.setColumns(12);
        myAntHeightField.setName("AntennaHeightTextField");
        myAntHeightLabel.setLabelFor(myAntHeightField);

        // Antenna Height inform button
        myAntHeightInfoButton = new InfoButton(myRB.getString("RETDeviceAdditionData.AntennaHeightSuggestedValue"));
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#createUIComponentListeners()
     */
    @Override
    protected void createUIComponentListeners() {
        // Base listeners are registered before the RET ones, keeping the inherited fields' update
        // behaviour intact.
        super.createUIComponentListeners();

        // Document listener for antenna type field
        myAntTypeField.addDocumentListener(new DocumentListenerAdapter() {

            // Every edit writes straight to the model, so the model must be a TiltModel whenever
            // this field can change, or the cast fails.
            @Override
            void documentChanged(DocumentEvent e) {
                ((TiltModel) myAntennaDeviceModel).setAntennaType(getText(e));
            }
        });

        // Document listener for antenna technology field
        myAntTechField.addDocumentListener(new DocumentListenerAdapter() {

            // Writes the technology text to the model on each document change.
            @Override
            void documentChanged(DocumentEvent e) {
                ((TiltModel) myAntennaDeviceModel).setAntennaTechnology(getText(e));
            }
        });

        // Document listener for antenna location field
        myAntLocatField.addDocumentListener(new DocumentListenerAdapter() {

            // Writes the location text to the model on each document change.
            @Override
            void documentChanged(DocumentEvent e) {
                ((TiltModel) myAntennaDeviceModel).setAntennaLocation(getText(e));
            }
        });

        // Document listener for antenna installation height field
        myAntHeightField.addDocumentListener(new DocumentListenerAdapter() {

            // Writes the height text to the model on each document change.
            @Override
            void documentChanged(DocumentEvent e) {
                ((TiltModel) myAntennaDeviceModel).setAntennaHeight(getText(e));
            }
        });
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#collectOtherFields()
     */
    @Override
    protected List<DynamicComponent> collectOtherFields() {
        // Each group of label, field and info button shares one key, so the three are handled
        // together as one row of the layout.
        List<DynamicComponent> dynamicComponents = new ArrayList<>();

        // Add antenna type, technology, location and installation height into list
        dynamicComponents.add(new DynamicComponent(myAntTypeLabel, "antType"));
        // The key string must match the one used for the label and info button of the same row.
        dynamicComponents.add(new DynamicComponent(myAntTypeField, "antType"));
        dynamicComponents.add(new DynamicComponent(myAntTypeInfoButton, "antType"));

        // Technology row, keyed "antTechnology".
        dynamicComponents.add(new DynamicComponent(myAntTechLabel, "antTechnology"));
        dynamicComponents.add(new DynamicComponent(myAntTechField, "antTechnology"));
        dynamicComponents.add(new DynamicComponent(myAntTechInfoButton, "antTechnology"));

        // Location row, keyed "antLocation".
        dynamicComponents.add(new DynamicComponent(myAntLocatLabel, "antLocation"));
        dynamicComponents.add(new DynamicComponent(myAntLocatField, "antLocation"));
        dynamicComponents.add(new DynamicComponent(myAntLocatInfoButton, "antLocation"));

        // Height row, keyed "antHeight".
        dynamicComponents.add(new DynamicComponent(myAntHeightLabel, "antHeight"));
        dynamicComponents.add(new DynamicComponent(myAntHeightField, "antHeight"));
        dynamicComponents.add(new DynamicComponent(myAntHeightInfoButton, "antHeight"));

        // Only the RET rows are returned; this override does not call the base method.
        return dynamicComponents;
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#getMapComponents(Map)
     */
    @Override
    protected void getMapComponents(Map<Object, Object> componentCollection) {
        // Entries are keyed by the visible label text, so two labels with the same translated text
        // would overwrite one another in the map.
        super.getMapComponents(componentCollection);

        // The label's current text is read here, so it must already be set from the resource
        // bundle.
        componentCollection.put(myAntTypeLabel.getText(), myAntTypeField);
        componentCollection.put(myAntTechLabel.getText(), myAntTechField);
        componentCollection.put(myAntLocatLabel.getText(), myAntLocatField);
        componentCollection.put(myAntHeightLabel.getText(), myAntHeightField);
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#setComponentText()
     */
    @Override
    protected void setComponentText() {
        // Setting field text fires the document listeners, which write the same value back to the
        // model.
        super.setComponentText();

        // Copy the antenna type, technology, location and installation height from model to GUI component.
        TiltModel tiltModel = (TiltModel) myAntennaDeviceModel;
        // The model is cast to TiltModel, so this panel only works with tilt models.
        myAntTypeField.setText(tiltModel.getAntennaType());
        myAntTechField.setText(tiltModel.getAntennaTechnology());
        myAntLocatField.setText(tiltModel.getAntennaLocation());
        myAntHeightField.setText(tiltModel.getAntennaHeight());
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#setComponentsEnabled(boolean)
     */
    @Override
    public void setComponentsEnabled(boolean editable) {
        // Labels and info buttons follow the field state so a read-only row looks disabled as a
        // whole.
        super.setComponentsEnabled(editable);

        myAntTypeLabel.setEnabled(editable);
        myAntTypeField.setEnabled(editable);
        myAntTypeInfoButton.setEnabled(editable);

        myAntTechLabel.setEnabled(editable);
        myAntTechField.setEnabled(editable);
        myAntTechInfoButton.setEnabled(editable);

        myAntLocatLabel.setEnabled(editable);
        myAntLocatField.setEnabled(editable);
        myAntLocatInfoButton.setEnabled(editable);

        myAntHeightLabel.setEnabled(editable);
        myAntHeightField.setEnabled(editable);
        myAntHeightInfoButton.setEnabled(editable);
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#clearInfo()
     */
    @Override
    public void clearInfo() {
        // Clearing the fields fires the document listeners, so the model's four values are also
        // set to the empty text.
        super.clearInfo();

        // Empty string rather than null keeps the fields in a defined state.
        myAntTypeField.setText("");
        myAntTechField.setText("");
        myAntLocatField.setText("");
        myAntHeightField.setText("");
    }

    /**
     * Implemented - {@inheritDoc}
     *
     * @see AntennaDeviceAdditionalDataPanel#revertComponentText(AntennaDeviceBackupModel)
     */
    @Override
    protected void revertComponentText(AntennaDeviceBackupModel additionalDataBackupModel) {
        // The base values are restored first, then the RET fields from the same backup.
        super.revertComponentText(additionalDataBackupModel);

        // Copy the antenna type, technology, location and installation height from backup model to GUI component.
        myAntTypeField.setText(additionalDataBackupModel.getAntennaType());
        // Each setText also updates the model through the field's document listener.
        myAntTechField.setText(additionalDataBackupModel.getAntennaTechnology());
        myAntLocatField.setText(additionalDataBackupModel.getAntennaLocation());
        myAntHeightField.setText(additionalDataBackupModel.getAntennaHeight());
    }
}
