/*
 * Builds a Swing form for an antenna line device's additional data: model and serial number,
 * bearing, installation date, installer, base station and sector IDs, and a table of frequency
 * bands. When the RET flag is set, it also shows antenna type, technology, location and height.
 * The constructor creates the components, attaches listeners and lays them out. setModel then
 * binds one device model, copies its values into the fields and installs the band table's model
 * and editors. After binding, each text or selection change is written straight back into the
 * bound model, and numeric fields store null when their text is empty.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.component.module.AntennaFrequencyBandTableModel;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice.AntennaFrequencyBandTable;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaBand.AntennaFrequencyBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.TiltModel.AntennaTechnology;
import com.nokia.em.bts.common.hwmodel.TiltModel.AntennaType;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.table.PComboBoxRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

public class AntennaDeviceAdditionalDataPanel extends PPanel {

    private PLabel myAdditonalTitle;
    private PLabel myInfoLabel;

    protected PLabel myAntModelLabel;
    protected PTextField myAntModelField;
    protected PLabel myAntSerialLabel;
    protected PTextField myAntSerialField;
    protected PLabel myAntBearingLabel;
    protected PTextField myAntBearingField;
    protected PLabel myAntBearingRangeLabel;
    protected PLabel myInstallDateLabel;
    protected PTextField myInstallDateField;
    protected PLabel myInstallerIDLabel;
    protected PTextField myInstallerIDField;
    protected PLabel myBTSIDLabel;
    protected PTextField myBTSIDField;
    protected PLabel mySectorIDLabel;
    protected PTextField mySectorIDField;

    protected PLabel myAntTypeLabel;
    protected PComboBox myAntTypeCombo;

    protected PLabel myAntTechLabel;
    protected PComboBox myAntTechCombo;

    protected PLabel myAntLocatLabel;
    protected PTextField myAntLocatField;
    protected PLabel myAntLocatRangeLabel;

    protected PLabel myAntHeightLabel;
    protected PTextField myAntHeightField;
    protected PLabel myAntHeightRangeLabel;

    protected JTable myAntBandTable;

    /**
     * The bound device model, assigned only in setModel. All document and item listeners and the
     * band editor's used-band lookup read or write it, so setModel must run before the user edits
     * anything or a table cell editor starts.
     */
    private AntennaLineDeviceModel myAntennaDeviceModel;

    protected ResourceBundle myRB;
    /**
     * Fixed at construction. When false, the type, technology, location and height components are
     * never created and stay null, so every method that touches them checks this flag first.
     */
    protected boolean myIsRET;

    /**
     * The order matters. myRB must be set before createUIComponents reads label texts from it, and
     * the components must exist before listeners are attached to them and before layoutUI adds
     * them.
     */
    public AntennaDeviceAdditionalDataPanel(boolean isRET) {
        myIsRET = isRET;
        myRB = I18n.getI18n().getBundle(getClass());

        createUIComponents();
        createUIComponentListeners();
        layoutUI();
    }

    private void createUIComponentListeners() {
        // Each listener copies the field's whole current text into the matching setter on the
        // bound model, so the model always mirrors what the field shows.
        myAntModelField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setAntennaModelNumber(getText(e));
            }
        });

        myAntSerialField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setAntennaSerialNumber(getText(e));
            }
        });
        myAntBearingField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                // Empty text clears the bearing to null instead of parsing. This also covers the
                // moment during a text replacement when the field is briefly empty. Any other text
                // goes through Double.parseDouble, which throws NumberFormatException inside the
                // listener if the text is not a number.
                if (getText(e).isEmpty()) {
                    myAntennaDeviceModel.setAntennaBearing(null);
                } else {
                    myAntennaDeviceModel.setAntennaBearing(Double.parseDouble(getText(e)));
                }

            }
        });
        myInstallDateField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setInstallationDate(getText(e));
            }
        });
        myInstallerIDField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setInstallerID(getText(e));
            }
        });
        myBTSIDField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setBTSID(getText(e));
            }
        });
        mySectorIDField.addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void documentChanged(DocumentEvent e) {
                myAntennaDeviceModel.setSectorID(getText(e));
            }
        });

        // These listeners are only attached when the RET components exist, because the fields
        // below are null otherwise.
        if (myIsRET) {
            myAntTypeCombo.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // A combo selection change fires a DESELECTED event for the old item and a
                    // SELECTED event for the new one. Only the SELECTED event is acted on, so the
                    // model ends up holding the newly chosen value.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        ((TiltModel) myAntennaDeviceModel).setAntennaType((AntennaType) e.getItem());
                    }
                }
            });

            myAntTechCombo.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        ((TiltModel) myAntennaDeviceModel).setAntennaTechnology((AntennaTechnology) e
                                .getItem());
                    }
                }
            });

            myAntLocatField.addDocumentListener(new DocumentListenerAdapter() {
                @Override
                void documentChanged(DocumentEvent e) {
                    // Same empty-to-null rule as the bearing, but the text is parsed with
                    // Integer.parseInt, so a decimal point or out-of-int-range digits would throw.
                    if (getText(e).isEmpty()) {
                        ((TiltModel) myAntennaDeviceModel).setAntennaLocation(null);
                    } else {
                        ((TiltModel) myAntennaDeviceModel).setAntennaLocation(Integer
                                .parseInt(getText(e)));
                    }
                }
            });

            myAntHeightField.addDocumentListener(new DocumentListenerAdapter() {
                @Override
                void documentChanged(DocumentEvent e) {
                    if (getText(e).isEmpty()) {
                        ((TiltModel) myAntennaDeviceModel).setAntennaHeight(null);
                    } else {
                        ((TiltModel) myAntennaDeviceModel).setAntennaHeight(Integer
                                .parseInt(getText(e)));
                    }
                }
            });
        }
    }

    private void createUIComponents() {
        myAdditonalTitle = PLabel
                .createTitle(myRB.getString("AntDeviceAdditionData.AdditionalDataTitle"));

        myInfoLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.Info_Text"));

        myInfoLabel.setIcon(myRB.getImageIcon("Info16"));

        myAntModelLabel = PLabel.createSystemText(myRB
                .getString("AntDeviceAdditionData.AntennaModelNumber"));
        myAntModelField = TextFieldFactory
                .createAlphaNumericTextField(15);
        // Setting the column count fixes the field's preferred width, independent of the factory
        // argument. The serial, base station and sector fields use the same value.
        myAntModelField.setColumns(12);
        myAntModelLabel.setLabelFor(myAntModelField);

        myAntSerialLabel = PLabel.createSystemText(myRB
                .getString("AntDeviceAdditionData.AntennaSerialNumber"));
        myAntSerialField = TextFieldFactory
                .createAlphaNumericTextField(17);
        myAntSerialField.setColumns(12);
        myAntSerialLabel.setLabelFor(myAntSerialField);

        myAntBearingLabel = PLabel.createSystemText(myRB
                .getString("AntDeviceAdditionData.AntennaBearing"));

        // The settings return the range as a two-element array, with the minimum at index 0 and
        // the maximum at index 1. The same range bounds the field and is shown in the range label.
        double minBearing = AntennaDeviceSettings.getAntennaBearingRange()[0];
        double maxBearing = AntennaDeviceSettings.getAntennaBearingRange()[1];
        double step = AntennaDeviceSettings.getAntennaBearingStep();
        myAntBearingField = TextFieldFactory.createDecimalTextField(1, minBearing, maxBearing);
        myAntBearingLabel.setLabelFor(myAntBearingField);
        // The label format receives three arguments: the minimum, the minimum plus one step, and
        // the maximum. For example, a range of 0 to 359.9 with step 0.1 passes 0, 0.1 and 359.9.
        myAntBearingRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                myRB.getString("AntDeviceAdditionData.AntennaBearingRange"), minBearing, minBearing
                        + step, maxBearing));

        myInstallDateLabel = PLabel.createSystemText(myRB
                .getString("AntDeviceAdditionData.InstallationDate"));
        myInstallDateField = TextFieldFactory
                .createAlphaNumericTextField(6);
        myInstallDateLabel.setLabelFor(myInstallDateField);

        myInstallerIDLabel = PLabel.createSystemText(myRB
                .getString("AntDeviceAdditionData.InstallerID"));
        myInstallerIDField = TextFieldFactory
                .createAlphaNumericTextField(5);
        myInstallerIDLabel.setLabelFor(myInstallerIDField);

        myBTSIDLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.BaseStationID"));
        myBTSIDField = TextFieldFactory
                .createAlphaNumericTextField(32);
        myBTSIDField.setColumns(12);
        myBTSIDLabel.setLabelFor(myBTSIDField);

        mySectorIDLabel = PLabel.createSystemText(myRB.getString("AntDeviceAdditionData.SectorID"));
        mySectorIDField = TextFieldFactory
                .createAlphaNumericTextField(32);
        mySectorIDField.setColumns(12);
        mySectorIDLabel.setLabelFor(mySectorIDField);

        if (myIsRET) {
            myAntTypeLabel = PLabel
                    .createSystemText(myRB.getString("RETAdditionData.AntennaType"));
            // Both combos list every constant of their enum in declaration order. Nothing is
            // selected from the model until setModel runs.
            myAntTypeCombo = new PComboBox(TiltModel.AntennaType.values());
            myAntTypeLabel.setLabelFor(myAntTypeCombo);

            myAntTechLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaTechnology"));
            myAntTechCombo = new PComboBox(TiltModel.AntennaTechnology.values());
            myAntTechLabel.setLabelFor(myAntTechCombo);

            int minAntLocat = AntennaDeviceSettings.getAntennaLocationRange()[0];
            int maxAntLocat = AntennaDeviceSettings.getAntennaLocationRange()[1];
            myAntLocatLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaLocation"));
            myAntLocatField = TextFieldFactory.createIntegerTextField(minAntLocat, maxAntLocat);
            myAntLocatLabel.setLabelFor(myAntLocatField);
            myAntLocatRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                    myRB.getString("AntDeviceAdditionData.AntennaLocationRange"), minAntLocat,
                    maxAntLocat));

            int minAntHeight = AntennaDeviceSettings.getAntennaHeightRange()[0];
            int maxAntHeight = AntennaDeviceSettings.getAntennaHeightRange()[1];
            myAntHeightLabel = PLabel.createSystemText(myRB.getString("RETAdditionData.AntennaHeight"));
            myAntHeightField = TextFieldFactory.createIntegerTextField(minAntHeight, maxAntHeight);
            myAntHeightLabel.setLabelFor(myAntHeightField);
            myAntHeightRangeLabel = PLabel.createRangeLabel(MessageFormat.format(
                    myRB.getString("AntDeviceAdditionData.AntennaHeightRange"), minAntHeight,
                    maxAntHeight));
        }

        // Only the table shell is built here. Its model, renderer and editors are installed by
        // initFrequencyBandTable each time setModel is called.
        myAntBandTable = createAntBandTable();
    }

    private JTable createAntBandTable() {
        return new AntennaFrequencyBandTable() {
            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                // The superclass call prepares the editor component first. For column 0 that
                // component is the PComboBox installed in initFrequencyBandTable, which is what
                // makes the cast below valid.
                Component retComp = super.prepareEditor(editor, row, column);

                if (column == 0) {
                    PComboBox ecb = (PComboBox) retComp;
                    AntennaFrequencyBand currBand = (AntennaFrequencyBand) getValueAt(row, column);
                    // The single shared combo is cleared and refilled every time an edit starts.
                    // This keeps items from earlier edits from piling up, and the choices reflect
                    // the bands currently used in the other rows.
                    ecb.removeAllItems();

                    // For example, if the rows hold band A and the null band, editing the
                    // null-band row offers the null band plus every band except A. Editing the row
                    // that holds A offers A again together with all the unused bands.
                    for (AntennaFrequencyBand band : AntennaFrequencyBand.values()) {
                        // offer only bands not used yet, plus the one already in this row
                        if (!getUsedAntennaFrequencyBandList().contains(band)
                                || band.equals(currBand)) {
                            ecb.addItem(band);
                        }
                    }
                    // Removing and re-adding items changes the combo's selection, so the row's
                    // current band is selected again to keep the edit starting from its existing
                    // value.
                    ecb.setSelectedItem(currBand);
                }

                return retComp;
            }

            private List<AntennaFrequencyBand> getUsedAntennaFrequencyBandList() {
                List<AntennaFrequencyBand> usedAntennaBands = new ArrayList<AntennaFrequencyBand>();

                // The list is rebuilt from the bound model on each call, so it always reflects the
                // latest band values rather than a cached snapshot.
                for (AntennaBand bandModel : myAntennaDeviceModel.getAntennaBands(true)) {
                    // NULL_BAND is never counted as used, so it stays selectable in every row, and
                    // several rows may hold it at once.
                    if (!bandModel.getFrequencyBand().equals(AntennaFrequencyBand.NULL_BAND)) {
                        usedAntennaBands.add(bandModel.getFrequencyBand());
                    }
                }

                return usedAntennaBands;
            }
        };
    }

    private void initFrequencyBandTable(AntennaFrequencyBandTableModel model) {
        // The model is set first. With JTable's default automatic column creation, setModel
        // rebuilds the columns and would discard renderers and editors installed beforehand.
        myAntBandTable.setModel(model);
        Tools.setTableColumWidth(myAntBandTable);

        // Column 0 holds the frequency band. Its editor combo starts empty because prepareEditor
        // fills it at the start of each edit.
        myAntBandTable.getColumnModel().getColumn(0).setCellRenderer(new PComboBoxRenderer());
        PComboBox frequencyBandBox = new PComboBox();
        myAntBandTable.getColumnModel().getColumn(0)
                .setCellEditor(new DefaultCellEditor(frequencyBandBox));

        // Column 1, the beamwidth, is edited as an integer and column 2, the gain, as a decimal.
        // Each field is bounded by a two-element minimum and maximum array from the settings.
        int[] beamwidthRange = AntennaDeviceSettings.getAntennaBeamwidthRange();
        PTextField beamwidthField = TextFieldFactory.createIntegerTextField(beamwidthRange[0],
                beamwidthRange[1]);
        DefaultCellEditor beamwidthEditor = new DefaultCellEditor(beamwidthField);
        // DefaultCellEditor built on a text field needs two clicks by default. Setting one click
        // lets editing start on the first click, matching the combo column.
        beamwidthEditor.setClickCountToStart(1);
        myAntBandTable.getColumnModel().getColumn(1).setCellEditor(beamwidthEditor);

        double[] gainRange = AntennaDeviceSettings.getAntennaGainRange();
        PTextField gainField = TextFieldFactory.createDecimalTextField(1, gainRange[0], gainRange[1]);
        DefaultCellEditor gainEditor = new DefaultCellEditor(gainField);
        gainEditor.setClickCountToStart(1);
        myAntBandTable.getColumnModel().getColumn(2).setCellEditor(gainEditor);
    }

    private void layoutUI() {
        // The grid has three columns: labels, fields that stretch horizontally, and range labels.
        // Rows wrap automatically after the third cell.
        setLayout(new MigLayout("insets 0, wrap 3", "[][fill][]"));

        add(myAdditonalTitle, "spanx");
        add(myInfoLabel, "spanx");

        add(myAntModelLabel);
        add(myAntModelField);
        // skip leaves the third cell of the previous row empty, which wraps the row, so this label
        // starts a new row. As a result, only the bearing, location and height rows use the third
        // column for their range labels.
        add(myAntSerialLabel, "skip");
        add(myAntSerialField);
        add(myAntBearingLabel, "skip");
        add(myAntBearingField);
        add(myAntBearingRangeLabel);
        add(myInstallDateLabel);
        add(myInstallDateField);
        add(myInstallerIDLabel, "skip");
        add(myInstallerIDField);
        add(myBTSIDLabel, "skip");
        add(myBTSIDField);
        add(mySectorIDLabel, "skip");
        // The explicit wrap ends the sector row after two cells, so the RET rows or the table
        // start on a fresh row.
        add(mySectorIDField, "wrap");

        if (myIsRET) {
            add(myAntTypeLabel);
            add(myAntTypeCombo, "wrap");

            add(myAntTechLabel);
            add(myAntTechCombo, "wrap");

            add(myAntLocatLabel);
            add(myAntLocatField);
            add(myAntLocatRangeLabel);

            add(myAntHeightLabel);
            add(myAntHeightField);
            add(myAntHeightRangeLabel);
        }

        // The header is added by hand because the table is not placed in a scroll pane, and a
        // JTable only shows its header on its own inside a scroll pane.
        PPanel tableHolderPanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
        tableHolderPanel.add(myAntBandTable.getTableHeader());
        tableHolderPanel.add(myAntBandTable);
        add(tableHolderPanel, "spanx");
    }

    public void setModel(AntennaLineDeviceModel lineDeviceModel,
            AntennaFrequencyBandTableModel bandModel) {
        // The model is assigned before any setText call, because each setText fires the document
        // listeners, and those write the same values straight back into this model.
        myAntennaDeviceModel = lineDeviceModel;

        myAntModelField.setText(myAntennaDeviceModel.getAntennaModelNumber());
        myAntSerialField.setText(myAntennaDeviceModel.getAntennaSerialNumber());

        // A null bearing shows as an empty field. Its listener then maps that empty text back to
        // null, so the value makes the round trip unchanged.
        if (myAntennaDeviceModel.getAntennaBearing() == null) {
            myAntBearingField.setText(null);
        } else {
            myAntBearingField.setText(myAntennaDeviceModel.getAntennaBearing().toString());
        }
        myInstallDateField.setText(myAntennaDeviceModel.getInstallationDate());
        myInstallerIDField.setText(myAntennaDeviceModel.getInstallerID());
        myBTSIDField.setText(myAntennaDeviceModel.getBTSID());
        mySectorIDField.setText(myAntennaDeviceModel.getSectorID());

        if (myIsRET) {
            // In RET mode the bound model must be a TiltModel, or this cast fails. Selecting the
            // stored items fires the combo item listeners, which write the same values back into
            // the model.
            TiltModel tiltModel = (TiltModel) myAntennaDeviceModel;
            myAntTypeCombo.setSelectedItem((tiltModel.getAntennaType()));
            myAntTechCombo.setSelectedItem((tiltModel.getAntennaTechnology()));

            if (tiltModel.getAntennaLocation() == null) {
                myAntLocatField.setText(null);
            } else {
                myAntLocatField.setText((tiltModel.getAntennaLocation().toString()));
            }
            if (tiltModel.getAntennaHeight() == null) {
                myAntHeightField.setText(null);
            } else {
                myAntHeightField.setText((tiltModel.getAntennaHeight().toString()));
            }
        }
        // The band table is set up last, on every call. Each call installs a fresh renderer and
        // fresh editors for the new band model.
        initFrequencyBandTable(bandModel);
    }

    /**
     * Enables or disables the labels as well as the inputs, so the whole form greys out together.
     * It can run before setModel because it does not touch the bound model.
     */
    public void setComponentsEnabled(boolean enabled) {
        myAdditonalTitle.setEnabled(enabled);
        myInfoLabel.setEnabled(enabled);

        myAntModelLabel.setEnabled(enabled);
        myAntModelField.setEnabled(enabled);
        myAntSerialLabel.setEnabled(enabled);
        myAntSerialField.setEnabled(enabled);
        myAntBearingLabel.setEnabled(enabled);
        myAntBearingField.setEnabled(enabled);
        myAntBearingRangeLabel.setEnabled(enabled);
        myInstallDateLabel.setEnabled(enabled);
        myInstallDateField.setEnabled(enabled);
        myInstallerIDLabel.setEnabled(enabled);
        myInstallerIDField.setEnabled(enabled);
        myBTSIDLabel.setEnabled(enabled);
        myBTSIDField.setEnabled(enabled);
        mySectorIDLabel.setEnabled(enabled);
        mySectorIDField.setEnabled(enabled);

        if (myIsRET) {
            myAntTypeLabel.setEnabled(enabled);
            myAntTypeCombo.setEnabled(enabled);
            myAntTechLabel.setEnabled(enabled);
            myAntTechCombo.setEnabled(enabled);
            myAntLocatLabel.setEnabled(enabled);
            myAntLocatField.setEnabled(enabled);
            myAntLocatRangeLabel.setEnabled(enabled);
            myAntHeightLabel.setEnabled(enabled);
            myAntHeightField.setEnabled(enabled);
            myAntHeightRangeLabel.setEnabled(enabled);
        }

        myAntBandTable.setEnabled(enabled);
    }

    /**
     * Routes every kind of document change to {@link #documentChanged(DocumentEvent)}.
     */
    abstract class DocumentListenerAdapter implements DocumentListener {

        @Override
        public void changedUpdate(DocumentEvent e) {
            documentChanged(e);
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            documentChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            documentChanged(e);
        }

        /**
         * Reads the document's entire content rather than only the changed part, so each listener
         * sees the field's full current text.
         */
        protected String getText(DocumentEvent e) {
            try {
                return e.getDocument().getText(0, e.getDocument().getLength());
            } catch (BadLocationException ble) {
                // If the text cannot be read, an empty string is returned, which the numeric
                // listeners treat as a cleared value and set to null.
                return "";
            }
        }

        /**
         * Called for every insert, remove and attribute change. Implementations in this panel push
         * the field's text into the bound model.
         */
        abstract void documentChanged(DocumentEvent e);

    }

}
