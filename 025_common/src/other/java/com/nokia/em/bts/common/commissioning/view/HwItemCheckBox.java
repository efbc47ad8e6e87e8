/*
 * A Swing check box for one hardware unit on a commissioning page, together with a value combo, an
 * info label and a summary label that other code gets through getters. Its checked state lives in
 * the LCRModel's button state for the controller's selected cell, so the box and the model share
 * one button model. updateSummary lists the unit's cells, each with its id and, in some cases, the
 * unit's state and a formatted value for assigned cells. The wording follows the model's
 * auto-assign mode, and the static ValidatingPanel.stopAfterFirst flag cuts the listing short
 * after the first cell.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ParameterValue;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CheckableButtonState;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.UnitUsage;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.labels.LabelWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class HwItemCheckBox extends JCheckBox {
    
    protected LCRModel lcrModel;
    protected CommissioningView controller;
    protected Translator resources;
    protected final HardwareUnit hwItem;
    private final LabelWidget summaryLabel;
    private final SelectableComboBox valueCombo;
    private final LabelWidget infoLabel;
    
    /**
     * The caller's hwItem must have a non-null parent unit, because both component names are built
     * from its label.
     */
    public HwItemCheckBox(HardwareUnit hwItem, CommissioningView controller2, LCRModel lcrModel2) {
        
        super(hwItem.getDisplayName());
        lcrModel = lcrModel2;
        controller = controller2;
        resources = TranslatorFactory.getInstance().getTranslator(this.getClass());
        // The name joins the parent unit label and the display name, strips every space, and adds
        // a fixed suffix, so two units with the same parent and display name get the same
        // component name.
        setName((hwItem.getParentUnit().getLabel()+hwItem.getDisplayName()).replace(" ", "")+strings[0]);
        
        
        summaryLabel = new LabelWidget();
        summaryLabel.setLabelType(LabelType.INFO);
        summaryLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        
        
        this.hwItem = hwItem;
        // Setting the model from the shared state means that toggling this box changes the
        // LCRModel state for the cell selected now, not for a cell chosen later.
        CheckableButtonState state = lcrModel.getButtonState(controller.getSelectedCell(), hwItem);
        setModel(state.getButtonModel());
        
        // The combo starts disabled and takes its selection model from the same button state, so
        // it reflects the stored choice for this cell.
        valueCombo = new SelectableComboBox(state.getSelection());
        valueCombo.setEnabled(false);
        valueCombo.setPrototypeDisplayValue(strings[1]);
        valueCombo.setMandatoryEntry(true);
        // The NOT_USED parameter value is the empty item, while setMandatoryEntry asks for a real
        // choice.
        valueCombo.setEmptyItem(new ParameterValue(UnitUsage.Usage.NOT_USED));
        valueCombo.setName((hwItem.getParentUnit().getLabel()+hwItem.getDisplayName()).replace(" ", "")+strings[2]);
        infoLabel = new LabelWidget(resources.getString(strings[3]));
        
        // Every combo action re-runs validateSelection, so the combo's validation state follows
        // each change of selection.
        valueCombo.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                valueCombo.validateSelection();
            }
        });
        
    }
    
    public LabelWidget getSummaryLabel() {
        return summaryLabel;
    }
    
    public void updateSummary() {
        
        String singleCellPrefix = "";
        // The prefix is added only for units with two or more cells; with zero or one cell, an
        // empty string fills the first message argument.
        if (hwItem.getCells().size() > 1) {
            singleCellPrefix = resources.getString(strings[5]);
        }
        
        Set<AbstractCell> set = hwItem.getCells();
        summaryLabel
                .setText(ComponentText.formatMessage(strings[4], new Object[] { singleCellPrefix,
                        buildSummaryText(set), null, null }));
    }
    
    /**
     * This has a side effect: it always blanks the summary text before reporting whether the unit
     * has at least one cell.
     */
    public boolean hasItems() {
        clearSummary();
        return hwItem.getCells().size() > 0;
    }
    
    protected void clearSummary() {
        summaryLabel.setText("");
    }
    
    public void setInfoEnabled(boolean enabled) {
        summaryLabel.setEnabled(enabled);
    }
    
    public HardwareUnit getHwItem() {
        return hwItem;
    }
    
    /**
     * In auto-assign mode without stopAfterFirst, only the first loop runs and its result is
     * returned. Otherwise the second loop runs; with stopAfterFirst set in auto-assign mode, it
     * appends to the same buffer with i already at 1.
     */
    private String buildSummaryText(Set<AbstractCell> set) {
        boolean fast = ValidatingPanel.stopAfterFirst;
        
        int i = 0;
        StringBuffer sb = new StringBuffer();
        if (lcrModel.isAutoAssign()) {
            for (AbstractCell c : set) {
                
                sb.append(c.getCellIdText());
                sb.append(" ").append(resources.getString(strings[13])).append(" ").append(
                        c.getUnitState(hwItem)).append(
                        hwItem.getCellUsage(c).isAssigned() ? strings[7]
                                + controller.formatCellValue(c) + "" : "").append(" ");
                
                // For three cells: after the first, the trailing space is replaced by strings[11];
                // after the second (i+2 == size), strings[8] and a space are added and the block
                // is left; the third adds nothing, and trim drops the final space.
                separator: {
                    if (i + 2 == set.size()) {
                        sb.append(resources.getString(strings[8])).append(" ");
                        if (!fast) {
                            break separator;
                        }
                    }
                    if (i + 1 != set.size()) {
                        sb.deleteCharAt(sb.length() - 1);
                        sb.append(strings[11]);
                    }
                }
                i++;
                if (fast) {
                    break;
                }
            }
            if (!fast) {

                return sb.toString().trim();
            }

        }
        
        for (AbstractCell c : set) {
            sb.append(c.getCellIdText());
            // Only cells whose view is disabled get the state and value text; other cells
            // contribute just their id.
            if (c.isViewDisabled()) {
                
                sb.append(" ").append(resources.getString(strings[9])).append(" ").append(
                        c.getUnitState(hwItem)).append(
                        hwItem.getCellUsage(c).isAssigned() ? strings[12]
                                + controller.formatCellValue(c) + "" : "").append(" ");
            }
            separator: {
                if (i + 2 == set.size()) {
                    sb.append(resources.getString(strings[10]))
                            .append(" ");
                    if (!fast) {
                        break separator;
                    }
                }
                if (i + 1 != set.size()) {
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(strings[6]);
                }
            }
            i++;
            if (fast) {
                break;
            }
        }
        return sb.toString().trim();
    }
    
    public LabelWidget getInfoLabel() {
        return infoLabel;
    }
    
    public SelectableComboBox getValueCombo() {
        return valueCombo;
    }
    
    // Strings are kept XOR-encoded and decoded once when the class loads.
    private static final String[] strings;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
}
