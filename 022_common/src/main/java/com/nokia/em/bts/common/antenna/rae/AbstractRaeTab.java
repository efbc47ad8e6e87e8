/*
 * Base panel for the RAE tabs. It turns each operation state reported by the unit model into a
 * call to one of four abstract progress hooks that subclasses implement. Its unit, popup-menu and
 * action listener methods do nothing, so subclasses override only the ones they need. It also
 * gives subclasses the selected unit's data and localized strings and mnemonics, plus a combo box
 * and renderer that share an empty-string placeholder selection.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class AbstractRaeTab extends PPanel implements RaeModelListener, PopupMenuListener, ActionListener {

    /**
     * getClass() gives the runtime subclass, so each concrete tab loads its own bundle, not one
     * for this abstract class.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    protected final RaeUnitModel myRaeunitModel;

    protected static final String DEFAULT_SELECTION = "";

    /**
     * Used by the renderer to show stored values scaled down by ten; dividing by ten always has an
     * exact decimal result, so the unrounded divide never throws.
     */
    private final BigDecimal myDivisor = new BigDecimal(10);

    public AbstractRaeTab(final RaeUnitModel raeUnitModel) {
        myRaeunitModel = raeUnitModel;
    }

    @Override
    public void modelChanged(final RaeOperateSource operateSource, final RaeOperateState state) {
        // States not listed fall to the empty default and are ignored; a null state makes the
        // switch throw NullPointerException.
        switch (state) {
            case START:
                progressStart(operateSource);
                break;
            case SUCCESS:
                progressSuccess(operateSource);
                break;
            case BUFFERED:
                progressBuffered(operateSource);
                break;
            case FAILED:
                progressFailed(operateSource);
                break;
            default:
        }
    }

    @Override
    public void unitAdded() {
    }

    @Override
    public void unitRemoved(RaeUnitData raeUnitData) {

    }

    @Override
    public void unitPropertyChanged(final RAEModel raeModel, boolean needReselect) {
    }

    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(final PopupMenuEvent e) {
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    protected abstract void progressStart(RaeOperateSource source);

    protected abstract void progressSuccess(RaeOperateSource source);

    protected abstract void progressBuffered(RaeOperateSource source);

    protected abstract void progressFailed(RaeOperateSource source);

    protected RaeUnitData getRaeUnitData() {
        // The result follows whatever unit the shared model currently has selected, so it can
        // change between calls.
        return myRaeunitModel.getSelectedRaeUnitData();
    }

    protected String getString(final String key) {
        return myRB.getString(key);
    }

    protected int getMnemonic(final String key) {
        return myRB.getMnemonic(key);
    }

    protected class RaeComboBoxRender extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            Object displayValue = value;
            // Null and the empty-string placeholder are passed through unchanged, so the
            // placeholder renders as blank text.
            if (value != null && !"".equals(value)) {
                if (value instanceof RAEFrequencyData) {
                    displayValue = ((RAEFrequencyData) value).getDisplayValue();
                } else if (value instanceof BigDecimal) {
                    // For example, a stored 125 is shown as 12.5.
                    displayValue = ((BigDecimal) value).divide(myDivisor);
                }
            }
            return super.getListCellRendererComponent(list, displayValue, index, isSelected, cellHasFocus);
        }
    }

    protected class RaeComboBox extends PComboBox {

        private static final String EMPTY_ITEM = " ";

        public RaeComboBox(final DefaultComboBoxModel comboBoxModel) {
            super(comboBoxModel, EMPTY_ITEM);
            // DefaultComboBoxModel accepts a selection that is not in its list, so the combo
            // starts on the placeholder without adding it as an item.
            this.getModel().setSelectedItem(DEFAULT_SELECTION);
        }

        @Override
        protected void fireItemStateChanged(final ItemEvent event) {
            // Item events for the placeholder are dropped, so item listeners only hear about real
            // choices.
            if (DEFAULT_SELECTION.equals(event.getItem())) {
                return;
            }
            super.fireItemStateChanged(event);
        }

        @Override
        protected void fireActionEvent() {
            Object selection = this.getSelectedItem();
            // Selecting the placeholder fires no action event.
            if (DEFAULT_SELECTION.equals(selection)) {
                return;
            } else if (selection == null) {
                // A null selection is replaced by the placeholder instead of being reported, so
                // action listeners never receive an empty choice.
                this.getModel().setSelectedItem(DEFAULT_SELECTION);
            } else {
                super.fireActionEvent();
            }
        }
    }
}
