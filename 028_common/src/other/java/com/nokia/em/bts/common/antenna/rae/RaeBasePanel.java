package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.CellKey;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;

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

/**
 * <p>
 * RaeBasePanel. Abstract base class for handling RAE panels
 * </p>
 * 
 */
public abstract class RaeBasePanel extends LayoutPanel implements RaeListener, PopupMenuListener, ActionListener {

    /**
     * translator to get dedicated localhized value
     */
    protected final Translator localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());

    public static boolean loopGuard = false;

    /**
     * controller managing the RAE units
     */
    protected final RaeController controller;

    /**
     * Blank space
     */
    protected static final String EMPTY_VALUE = "";

    private final BigDecimal divisor = new BigDecimal(10);

    /**
     * custom combo box to display no value
     */
    protected class PlaceholderComboBox extends ComboBoxEditorField {

        // String use to spot blank elements
        private static final String BLANK = " ";

        /**
         * @param model
         */
        public PlaceholderComboBox(final DefaultComboBoxModel model) {
            super(model, BLANK);

            // initialize to empty string
            this.getModel().setSelectedItem(EMPTY_VALUE);
        }

        @Override
        protected void fireItemStateChanged(final ItemEvent e) {

            // Handle internal placeholder
            if (EMPTY_VALUE.equals(e.getItem())) {
                return;
            }

            // Report actual selection
            super.fireItemStateChanged(e);
        }

        @Override
        protected void fireActionEvent() {
            final Object selection = this.getSelectedItem();
            if (EMPTY_VALUE.equals(selection)) {
                return;
            }

            if (selection == null) {
                this.getModel().setSelectedItem(EMPTY_VALUE);

            } else {
                // Report actual selection
                super.fireActionEvent();
            }
        }
    }

    /**
     * add specific renderer for combox list
     */
    protected class UnitCellRenderer extends DefaultListCellRenderer {

        /**
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int,
         *      boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            Object displayValue = value;
            if (value != null && !EMPTY_VALUE.equals(value)) {
                if (value instanceof CellKey) {
                    displayValue = ((CellKey) value).getName();
                }
                if (value instanceof BigDecimal) {
                    displayValue = ((BigDecimal) value).divide(divisor);
                }
            }
            return super.getListCellRendererComponent(list, displayValue, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Construct object with its controller
     */
    public RaeBasePanel(final RaeController controller) {
        super();
        this.controller = controller;
    }

    /**
     * @see com.nokia.em.bts.common.antenna.rae.RaeListener#onStateChanged(com.nokia.em.bts.common.antenna.rae.RaeListener.Operation,
     *      com.nokia.em.bts.common.antenna.rae.RaeListener.State)
     */
    @Override
    public void onStateChanged(final Operation operation, final State state) {

        switch (state) {

        case START:
            // starting a new operation
            onStart(operation);
            break;

        case FAILED:
            // operation failed
            onFailed(operation);
            break;

        case SUCCESS:
            // operation succeeded
            onSuccess(operation);
            break;

        case BUFFERED:
            onBuffered(operation);
            break;

        default:
            break;
        }
    }

    /**
     * get current unit selected in upper table
     * 
     * @return current unit selected in upper table
     */
    protected RaeUnit getCurrentUnit() {
        return controller.getCurrentUnit();
    }

    /**
     * execut i18n for given parameter
     * 
     * @param parameter to be translated
     */
    protected String translate(final String parameter) {
        return localizer.getString(parameter);
    }

    /**
     * get integer parameter for translation
     * 
     * @param number to be translated
     */
    protected int translateInt(final String number) {
        return localizer.getInt(number);
    }

    /**
     * default method does nothing
     * 
     * @see com.nokia.em.bts.common.antenna.rae.RaeListener#onUnitChanged(com.nokia.em.bts.common.hwmodel.HardwareUnit, boolean)
     */
    @Override
    public void onUnitChanged(final HardwareUnit unit, final boolean selection) {
    }

    /**
     * default method does nothing
     * 
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent arg0) {
    }

    /**
     * default method does nothing
     * 
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent arg0) {
    }

    /**
     * default method does nothing
     * 
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuCanceled(final PopupMenuEvent arg0) {
    }

    /**
     * default method does nothing
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent arg0) {
    }

    /**
     * default method does nothing
     * 
     * @see com.nokia.em.bts.common.antenna.rae.RaeListener#onReset()
     */
    @Override
    public void onReset() {
    }

    /**
     * default method does nothing
     * 
     * @see com.nokia.em.bts.common.antenna.rae.RaeListener#onUnitSelected(com.nokia.em.bts.common.antenna.rae.RaeUnit)
     */
    @Override
    public void onUnitSelected(final RaeUnit arg0) {
    }

    /**
     * called when an operation starts
     */
    abstract protected void onStart(Operation operation);

    /**
     * called when an operation succeeds
     */
    abstract protected void onSuccess(Operation operation);

    /**
     * called when an operation is buffered
     */
    abstract protected void onBuffered(Operation operation);

    /**
     * called when an operation fails
     */
    abstract protected void onFailed(Operation operation);
}
