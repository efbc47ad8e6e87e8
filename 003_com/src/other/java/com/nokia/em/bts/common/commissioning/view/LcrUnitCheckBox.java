package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.SectorModeOption;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaCheckBox;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.PortUsage;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.labels.FormLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * This is a JCheckBox capable of handling all kind of Units
 * 
 */
public class LcrUnitCheckBox extends JCheckBox {
    protected LCRModel lcrModel;
    protected LcrContext context;
    protected MessageBundle localizer;
    
    protected final HardwareUnit hwUnit;
    private final FormLabel infoLabel;
    private final FormLabel captionLabel;
    private final CellEditorHelper comboBox;
    
    /**
     * Creates a new LcrUnitCheckBox
     * 
     * @param hwUnit the associated Unit
     * @param context the associated context
     * @param lcrModel the associated LCRModel
     */
    public LcrUnitCheckBox(final HardwareUnit hwUnit, final LcrContext context, 
            final LCRModel lcrModel) {
        super(hwUnit.getDisplayName());
        
        this.lcrModel = lcrModel;
        this.context = context;
        this.localizer = TranslatorFactory.getInstance().getBundle(getClass());
        
        // Set a unique name for this CheckBox.
        setName((hwUnit.getContainer().getIdentifier() + hwUnit.getDisplayName()).replace(" ", "") 
                + strings[1]);
        
        infoLabel = new FormLabel();
        infoLabel.setLabelType(LabelType.INFO);
        
        // Indent the information displayed to the user by 6px on the left
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        
        this.hwUnit = hwUnit;
        
        // Assign the AntennaCheckBox attributes to this check box
        final AntennaCheckBox antennaCheckBox = lcrModel.getAntennaCheckBox(context.getConfiguration(), hwUnit);
        setModel(antennaCheckBox.getToggleModel());

        // Load associated antenna ComboBox
        comboBox = new CellEditorHelper(antennaCheckBox
                .getSelectedModel());
        
        comboBox.setEnabled(false);
        comboBox.setPrototypeDisplayValue(strings[0]);
        comboBox.setMandatoryEntry(true);
        comboBox.setEmptyItem(new SectorModeOption(PortUsage.UsageType.NOT_USED));
        
        // Set a unique name for this AntennaComboBox.
        comboBox.setName((hwUnit.getContainer().getIdentifier() 
                + hwUnit.getDisplayName()).replace(" ", "") 
                + strings[3]);
        
        captionLabel = new FormLabel(localizer.getString(strings[2]));
        
        comboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent arg0) {
               comboBox.validateEntry();
            }
        });
    }
    
    /**
     * Gets the info label associated with this LcrUnitCheckBox
     * 
     * @return the info label
     */
    public FormLabel getInfoLabel() {
        return infoLabel;
    }
    
    /**
     * Update the info label with a list of cell names, position in row
     * and state.
     */
    public void refreshInfo() {
        infoLabel.setText(ComponentText.formatMessage(strings[13], new Object[] {
                (hwUnit.getCells().size() > 1)
                ? localizer.getString(strings[12]) : "", 
                describeUnits(hwUnit.getCells()), null, null }));
    }

    /**
     * Clears the info label and checks whether the unit belongs to any cell.
     * 
     * @return true if the unit has at least one cell, false otherwise
     */
    public boolean hasUnits() {
        clearInfo();
        return hwUnit.getCells().size() > 0;
    }
    
    /**
     * Clears the text displayed in the information label that shows list of
     * cell names with position of unit in row
     */
    protected void clearInfo() {
        infoLabel.setText("");
    }

    /**
     * Sets the information fields to disabled
     * @param enabled a boolean flag
     */
    public void setInfoEnabled(boolean enabled) {
        infoLabel.setEnabled(enabled);
    }
    
    /**
     * Gets the model HardwareUnit
     * @return the hardware unit
     */
    public HardwareUnit getHwUnit() {
        return hwUnit;
    }
    
    /**
     * Gets a formatted information of the Units 
     * in the given set of AbstractCell
     * 
     * @param aSet the AbstractCell set
     * @return the formatted information of the unit as string
     */
    private String describeUnits(Set<AbstractCell> aSet) {
        int i = 0;
        final StringBuffer result = new StringBuffer();
        
        if (lcrModel.isAutoAssign()) {
            for (AbstractCell cellModel : aSet) {
                // Add cell Id
                result.append(cellModel.getCellIdText());

                result.append(" ").append(localizer.getString(strings[5]))
                .append(
                        " ").append(cellModel.getUnitState(hwUnit)).append(
                        (hwUnit.getReassignState(cellModel).hasEquipmentDependency())
                        ? strings[7] + context.getLockReason(cellModel) + "" : "")
                        .append(" ");
                
                // Before the last element, append the localized separator
                if (i + 2 == aSet.size()) {
                    result.append(localizer.getString(strings[6])).append(" ");
                    if (ValidatingBalloonPanel.singleFlag != 0) {
                        result.deleteCharAt(result.length() - 1);
                        result.append(strings[9]);
                    }
                    
                // Not the last element
                } else if (i + 1 != aSet.size()) {
                    // Remove the last space
                    result.deleteCharAt(result.length() - 1);
                    result.append(strings[9]);    
                }
  
                i++;
                
                if (ValidatingBalloonPanel.singleFlag != 0) {
                    break;
                }
            }
            
            if (ValidatingBalloonPanel.singleFlag == 0) {
                return result.toString().trim();    
            }
        }
        
        for (AbstractCell cellModel : aSet) {
            // Add cell Id
            result.append(cellModel.getCellIdText());

            // Append locking state.
            // Only append the locking reason if an equipment dependency 
            // was detected.
            if (cellModel.isLocked()) {
                result.append(" ").append(localizer.getString(strings[11]))
                        .append(
                                " ").append(cellModel.getUnitState(hwUnit))
                        .append(
                                (hwUnit.getReassignState(cellModel).hasEquipmentDependency())
                                        ? strings[4]
                                                + context.getLockReason(cellModel)
                                                + "" : "").append(" ");
            }

            // Before the last element, append the localized separator
            if (i + 2 == aSet.size()) {
                result.append(localizer.getString(strings[10]))
                        .append(" ");
                if (ValidatingBalloonPanel.singleFlag != 0) {
                    result.deleteCharAt(result.length() - 1);
                    result.append(strings[8]);
                }
                
            // Not the last element
            } else if (i + 1 != aSet.size()) {
                // Remove the last character
                result.deleteCharAt(result.length() - 1);
                result.append(strings[8]);
            }

            i++;
            
            if (ValidatingBalloonPanel.singleFlag != 0) {
                break;
            }
        }
        
        return result.toString().trim();
    }
    
    /**
     * Gets the captionLabel
     * @return the captionLabel
     */
    public FormLabel getCaptionLabel() {
        return captionLabel;
    }

    /**
     * Gets the comboBox
     * @return the comboBox
     */
    public CellEditorHelper getComboBox() {
        return comboBox;
    }
    
    private static final String[] strings;

    // Decodes the XOR-encoded string table
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final int[] key = { 22, 27, 39, 125, 48 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }

}
