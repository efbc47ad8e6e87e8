/*
 * Checks a simulation table row when its cell editor loses focus and shows the outcome in a
 * Balloon anchored on the table. focusGained records the row being edited and hides any open
 * balloon. focusLost commits the edit, then checks that row's frequency and transmit power through
 * SimulationController and DataService. A balloon can be hidden and parked in pendingBalloon, and
 * restoreBalloon can later show it again, so balloon and pendingBalloon pass one balloon back and
 * forth.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.data.DataService;
import com.nokia.em.bts.common.rf.utils.RfUtils;
import com.nokia.em.bts.common.rf.view.simulation.table.SimulationController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.table.BaseTable;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Optional;

import javax.swing.JTable;

public class CellEditorFocusListener implements FocusListener {
    private BaseTable        table;
    /**
     * Set in focusGained and 0 until focus first arrives from a JTable; every later lookup and
     * balloon position uses it.
     */
    private int              editingRow;
    private Balloon          balloon;
    private Balloon          pendingBalloon;
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    private static final String[] strings;
    static {
        final String[] array = new String[2];
        array[0] = decode("");
        array[1] = decode("");
        strings = array;
    }

    // Reverses the XOR encoding of the stored message keys
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public CellEditorFocusListener(BaseTable table) {
        this.table = table;
    }

    @Override
    public void focusGained(FocusEvent event) {
        this.hideBalloon();
        // The opposite component is the one that just lost focus; when it is a JTable, its current
        // editing row is kept for the later check.
        final Component comp = event.getOppositeComponent();
        if (Optional.ofNullable(comp).isPresent() && comp instanceof JTable) {
            this.editingRow=((JTable)comp).getEditingRow();
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Stopping the edit first pushes the typed value into the model, so the check reads
        // committed values rather than stale ones.
        if (this.table.isEditing()) {
            this.table.getCellEditor().stopCellEditing();
        }
        this.validateEditedCell();
    }
    
    private void validateEditedCell() {
        // The table's model must be a SimulationController; any other model makes this cast throw
        // ClassCastException.
        final SimulationController cellControl = (SimulationController)this.table.getModel();
        final DataService service = (DataService)PoseidonRuntime.getInstance().getService(DataService.class);
        final String frequency = cellControl.getFrequency(this.editingRow);
        final Integer txPower = cellControl.getTxPower(this.editingRow);
        // Nothing is checked or shown unless the row has both a frequency and a transmit power.
        if (Optional.ofNullable(frequency).isPresent() && Optional.ofNullable(txPower).isPresent()) {
            final int frequencyInt = RfUtils.parseFrequency(frequency);
            if (this.isCellInvalid()) {
                // When checkCell reports true for column 3, column 4 gets the value DataService
                // derives from the parsed frequency and the power.
                cellControl.setValueAt(service.calculateValue(frequencyInt, (int)txPower), this.editingRow, 4);
                if (!ResultEventListener.active) {
                    return;
                }
            }
            final String detail = this.messages.getText(CellEditorFocusListener.strings[1]);
            if (!detail.isEmpty()) {
                cellControl.setValueAt(null, this.editingRow, 4);
                this.showBalloon(frequencyInt, cellControl.getPowerLevel(this.editingRow), service, detail);
            }
            // While the table's container is off screen, the balloon is hidden at once but kept in
            // pendingBalloon so restoreBalloon can show it later.
            if (!this.table.getParent().isShowing()) {
                this.pendingBalloon = this.balloon;
                this.balloon.setVisible(false);
            }
            return;
        }
    }

    /**
     * Moving the dismissed balloon into pendingBalloon lets restoreBalloon show it again; clearing
     * balloon makes refreshBalloon do nothing until a new one exists.
     */
    public void hideBalloon() {
        if (Optional.ofNullable(this.balloon).isPresent() && this.balloon.isVisible()) {
            this.balloon.dismiss();
            this.pendingBalloon=this.balloon;
            this.balloon=null;
        }
    }
    
    private void showBalloon(final int frequency, final Double power, final DataService dataService, final String detail) {
        final int[] limits = dataService.getLimits(power, frequency);
        final String title = this.messages.getText(CellEditorFocusListener.strings[0]);
        // MessageFormat fills {0} with the frequency, {1} with the power, and {2} and {3} with
        // limits[0] and limits[1]; an Integer such as 1800 is printed with locale grouping, e.g.
        // 1,800 in an English locale.
        final Object[] array = new Object[] {
                frequency,
                power,
                limits[0],
                limits[1],
            };
        final String format = MessageFormat.format(detail, array);
        // Anchored on the edited row at column 3, inside the table's parent container.
        this.balloon = new Balloon(this.table, this.editingRow, 3, this.table.getParent(), format, title, 2);
        this.refreshBalloon();
    }

    public void refreshBalloon() {
        if (Optional.ofNullable(this.balloon).isPresent()) {
            this.balloon.display();
        }
    }
    
    /**
     * A parked balloon comes back only while checkCell for column 3 of the edited row returns
     * false, and it then becomes the current balloon again.
     */
    public void restoreBalloon() {
        if (Optional.ofNullable(this.pendingBalloon).isPresent() && !this.isCellInvalid()) {
            this.pendingBalloon.display();
            this.balloon = this.pendingBalloon;
            this.pendingBalloon = null;
        }
    }
    
    private boolean isCellInvalid() {
        return ((SimulationController)this.table.getModel()).checkCell(this.editingRow, 3);
    }
}
