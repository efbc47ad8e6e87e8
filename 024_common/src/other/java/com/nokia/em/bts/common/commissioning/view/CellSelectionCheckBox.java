/*
 * Swing check box for one carrier, paired with a cell combo box, a title label and an info label.
 * The constructor takes its button model and combo model from the LCRModel's cell view for the
 * cell currently selected in the editor view, so the check box and combo act on models held there
 * rather than on their own state. Component names are built from the parent unit name and the
 * carrier display name with spaces removed. updateInfo rebuilds the info label from the carrier's
 * cells, using one sentence form when LCR is enabled and another otherwise; resetInfo clears that
 * text.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.UsageOption;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.Assignment;
import com.nokia.em.bts.common.hwmodel.CellDeviceView;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Check box for a carrier, with a combo box for selecting the cell
 * and a text label describing the cells assigned to the carrier.
 */
public class CellSelectionCheckBox extends JCheckBox {

    /**
     * Supplies the per-cell views in the constructor and the LCR switch in describeCells.
     */
    protected LCRModel lcrModel;

    /**
     * Source where assigned cells can be read
     */
    protected CommissioningEditorView cellSource;

    /**
     * Bundle looked up for the runtime class; it gives the title and the words joined into cell
     * descriptions.
     */
    protected MessageBundle translator;

    /**
     * The carrier this row represents; its cells and per-cell usage drive the info text.
     */
    protected final Carrier bts;
    /**
     * Label which describes the assigned cells for the carrier.
     */
    private final TextLabel infoLabel;

    /**
     * Combo-box with which user can select the cell for the carrier.
     */
    private final ComboBox cellCombo;

    /**
     * Label with a localized title.
     */
    private final TextLabel titleLabel;

    /**
     * Creates a new row of controls for selecting cells.
     *
     * @param bts    to be used in the row and for setting cells for.
     * @param model   LCRModel to be used.
     * @param cellSource source for configured cells.
     */
    public CellSelectionCheckBox(final Carrier bts, CommissioningEditorView cellSource, LCRModel model) {
        // The check box text is the carrier's display name.
        super(bts.getDisplayName());

        this.lcrModel = model;
        this.cellSource = cellSource;
        translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
        // For example, unit "Unit 1" and carrier "C 2" give "Unit1C2" followed by a suffix from
        // the strings table; the combo name below uses the same prefix with another suffix.
        setName((bts.getParentUnit().getName() + bts.getDisplayName()).replace(" ", "") + strings[3]);

        this.infoLabel = new TextLabel();
        this.infoLabel.setLabelType(WidgetConstants.INFO_LABEL);
        this.infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        this.bts = bts;

        // The cell view is looked up for the editor's selected cell and this carrier, and its
        // models are adopted, so selection state lives in that view.
        CellDeviceView cellView = this.lcrModel.getCellView(this.cellSource.getSelectedCell(),bts);
        setModel(cellView.getButtonModel());
        cellCombo = new ComboBox(cellView.getComboModel());
        // The combo starts disabled; this class does not enable it.
        cellCombo.setEnabled(false);
        // A prototype display value fixes the combo's preferred width, so it does not change with
        // the item text.
        cellCombo.setPrototypeDisplayValue(strings[0]);
        cellCombo.setMandatoryEntry(true);
        // When nothing is chosen, the combo shows a NOT_USED usage option, and the entry is marked
        // mandatory.
        cellCombo.setEmptyItem(new UsageOption(Assignment.Option.NOT_USED));
        cellCombo.setName((bts.getParentUnit().getName() + bts.getDisplayName()).replace(" ", "") + strings[1]);

        this.titleLabel = new TextLabel(this.translator.getString(strings[2]));
        cellCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Validity is re-checked on every selection action.
                cellCombo.updateValidity();
            }
        });

    }

    /**
     * Get the label showing assigned cells for the carrier.
     * Label is updated when updateInfo is called.
     *
     * @return label which describes the assigned cells for the carrier.
     */
    public TextLabel getInfoLabel() {
        return this.infoLabel;
    }

    /**
     * Updated visible text of the carrier with information about
     * assigned cells.
     */
    public void updateInfo() {
        Object[] cellDescription = new Object[4];
        // The prefix text is used only when the carrier has more than one cell; slots 2 and 3 stay
        // null.
        cellDescription[0] = bts.getCells().size() > 1 ? this.translator.getString(strings[5]) : "";//only if more than one cell is set
        cellDescription[1] = describeCells(bts.getCells());
        // Slot 1 holds the joined description of all the carrier's cells.
        this.infoLabel.setText(ComponentTextUtil.format(strings[4], cellDescription));
    }

    /**
     * Clears the info text.
     *
     * @return true if the carrier has cells assigned.
     */
    public boolean resetInfo() {
        clearInfoText();
        // Returns true when cells are assigned, even though the text has just been cleared.
        return bts.getCells().size() > 0;
    }

    protected void clearInfoText() {
        this.infoLabel.setText("");
    }

    public void setInfoEnabled(boolean enabled) {
        this.infoLabel.setEnabled(enabled);
    }

    public Carrier getCarrier() {
        return bts;
    }

    /**
     * Generates textual description for how cells are used for this BTS.
     *
     * @param cells list of cells.
     * @return textual description.
     */
    private String describeCells(Set<CellModel> cells) {
        // Read once so both loops use the same value for the whole call.
        int breakFlag = BalloonValidationView.breakFlag;
        int i = 0;
        StringBuffer result = new StringBuffer();

        // With LCR enabled, every cell is described along with its usage; otherwise only
        // configured cells get the usage part.
        if (this.lcrModel.isLcrEnabled()) {
        	for (CellModel cell : cells) {
        		result.append(cell.getDisplayName());
        		result.append(" ").append(translator.getString(strings[8])).append(" ");
        		result.append(cell.getUsageText(bts));
        		// Active usage adds a separator from the table and the editor's description of the
        		// cell.
        		result.append((bts.getUsage(cell).isActive() ? strings[9] + cellSource.describeCell(cell) + "" : ""));
        		result.append(" ");

        		separator:
        		{
        			// With 3 cells: at i=0 the trailing space is replaced by the separator, at i=1
        			// the joining word is appended instead, and at i=2 nothing is added, giving a
        			// list such as "A, B word C".
        			if (i + 2 == cells.size()) {
        				result.append(translator.getString(strings[13])).append(" ");
        				if (breakFlag == 0) {
        					break separator;
        				}
        			}

        			if (i + 1 != cells.size()) {
        				// Only reached for cells before the last two, so the separator follows the
        				// text directly.
        				result.deleteCharAt(result.length() - 1); //drops the trailing space
        				result.append(strings[11]);
        			}
        		}
        		i++;
        		if (breakFlag != 0) {
        			break;
        		}
        	}
        	// With LCR enabled and breakFlag zero, the method returns here, and the loop below is
        	// skipped.
        	if (breakFlag == 0) {
        		return result.toString().trim();
        	}
        }

        for (CellModel cell : cells) {
            result.append(cell.getDisplayName());
            // Cells that are not configured are shown by name only, with no usage text.
            if (cell.isConfigured()) {
                result.append(" ").append(translator.getString(strings[6])).append(" ");
                result.append(cell.getUsageText(this.bts));
                result.append((bts.getUsage(cell).isActive() ? strings[10] + this.cellSource.describeCell(cell) + "" : ""));
                result.append(" ");
            }
            separator:
            {
                if (i + 2 == cells.size()) {
                    result.append(this.translator.getString(strings[7])).append(" ");
                    if (breakFlag == 0) {
                        break separator;
                    }
                }
                if (i + 1 != cells.size()) {
                    result.deleteCharAt(result.length() - 1); //drops the trailing space
                    result.append(strings[12]);
                }
            }
            i++;
            if (breakFlag != 0) {
                break;
            }
        }
        // The trim removes the space left after the last cell.
        return result.toString().trim();
    }

    public TextLabel getTitleLabel() {
        return titleLabel;
    }

    public ComboBox getCellCombo() {
        return cellCombo;
    }
    /**
     * Fourteen-entry table, filled once by the static initializer below.
     */
    private final static String[] strings;

    static {
        // Entries are filled in the order 0 to 13. The first pass takes the default branch with
        // step -1, each case advances index and step by one, and step 12 stores the last entry and
        // publishes the array.
        String[] values = new String[14];
        String[] target = values;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the keys repeat every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 22;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 67;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 81;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = values;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = values;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = values;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = values;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = values;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = values;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = values;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = values;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = values;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = values;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            strings = values;
                            break decode;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }
}
