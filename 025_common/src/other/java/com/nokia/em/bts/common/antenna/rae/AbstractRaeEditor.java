package com.nokia.em.bts.common.antenna.rae;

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

import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaUnitType;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;

/**
 * 
 * Abstract class for the RAE editors
 * 
 * 
 */
public abstract class AbstractRaeEditor extends LayoutPanel implements RequestListener, PopupMenuListener,
    ActionListener
{

    /** Instance of translator */
    protected final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    /** Context providing the unit edited by this editor */
    protected final RequestContext context;

    protected static final String EMPTY_STRING = "";

    public static int flag = 0;

    private final BigDecimal ten = new BigDecimal(10);


    public AbstractRaeEditor(RequestContext context)
    {
        this.context = context;
    }


    /**
     * Returns the RaeUnit edited by this editor
     * 
     * @return RaeUnit the one edited in this editor
     */
    protected RaeUnit getContext()
    {
        return context.getRaeUnit();
    }


    /**
     * Translates the given key.
     * 
     * @param key resource bundle key
     * @return resource string
     */
    protected String translate(String key)
    {
        return translator.getString(key);
    }


    /**
     * Translates the given key to a number.
     * 
     * @param key resource bundle key
     * @return resource value as int
     */
    protected int translateToInt(String key)
    {
        return translator.getInt(key);
    }


    /**
     * Calls the handler of the given state. When the flag is set, the
     * handlers of the following states are called as well.
     * 
     * @see com.nokia.em.bts.common.antenna.rae.RequestListener#dispatchState(RequestEvent, RequestState)
     */
    @Override
    public void dispatchState(RequestEvent event, RequestState state)
    {
        int currentFlag = flag;
        switch (state)
        {
            case START:
                onStart(event);
                if (currentFlag == 0)
                {
                    return;
                }
                // fall through
            case SUCCESS:
                onSuccess(event);
                if (currentFlag == 0)
                {
                    return;
                }
                // fall through
            case BUFFERED:
                onBuffered(event);
                if (currentFlag == 0)
                {
                    return;
                }
                // fall through
            case FAILED:
                onFailed(event);

                break;

            default:
                break;
        }
    }

    /**
     * Handles a started request
     * 
     * @param event message
     */
    protected abstract void onStart(RequestEvent event);


    /**
     * Handles a successful request
     * 
     * @param event message
     */
    protected abstract void onSuccess(RequestEvent event);


    /**
     * Handles a buffered request
     * 
     * @param event message
     */
    protected abstract void onBuffered(RequestEvent event);


    /**
     * Handles a failed request
     * 
     * @param event message
     */
    protected abstract void onFailed(RequestEvent event);


    /**
     * @see com.nokia.em.bts.common.antenna.rae.RequestListener#onUpdate(com.nokia.em.bts.common.antenna.rae.RaeUnit)
     */
    @Override
    public void onUpdate(RaeUnit context)
    {
    }


    /**
     * @see com.nokia.em.bts.common.antenna.rae.RequestListener#onReset()
     */
    @Override
    public void onReset()
    {
    }


    /**
     * @see com.nokia.em.bts.common.antenna.rae.RequestListener#onItemChanged(com.nokia.em.bts.common.hwmodel.HardwareUnit2,
     *      boolean)
     */
    @Override
    public void onItemChanged(HardwareUnit2 unit, boolean checked)
    {

    }


    /**
     * Renderer showing antenna unit types by their label and decimal
     * values divided by ten
     * 
     */
    protected class RaeCellRenderer extends DefaultListCellRenderer
    {

        /**
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
         *      java.lang.Object, int, boolean, boolean)
         */
        @Override

        public Component getListCellRendererComponent(JList< ? > list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
        {
            Object val = value;
            if (value != null && !EMPTY_STRING.equals(value))
            {
                if (value instanceof AntennaUnitType)
                {
                    val = ((AntennaUnitType) value).getLabel();
                    if (flag == 0)
                    {
                        return super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
                    }
                }
                if (value instanceof BigDecimal)
                {
                    val = ((BigDecimal) value).divide(ten);
                }
            }
            return super.getListCellRendererComponent(list, val, index, isSelected, cellHasFocus);
        }

    }


    /**
     * Inner class for SelectableComboBox
     * 
     * 
     */
    protected class BlankItemComboBox extends SelectableComboBox
    {

        private static final String SPACE = " ";


        /**
         * Constructor
         * 
         * @param model The model of the combo box
         */
        public BlankItemComboBox(DefaultComboBoxModel model)
        {
            super(model, SPACE);
            getModel().setSelectedItem(EMPTY_STRING);
        }


        @Override
        protected void fireItemStateChanged(ItemEvent event)
        {
            if (EMPTY_STRING.equals(event.getItem()))
            {
                // Do not set empty value
                return;
            }
            super.fireItemStateChanged(event);
        }


        @Override
        protected void fireActionEvent()
        {
            Object selected = getSelectedItem();
            if (EMPTY_STRING.equals(selected))
            {
                return;
            }
            else if (selected == null)
            {
                // Set to empty value
                getModel().setSelectedItem(EMPTY_STRING);
                return;
            }
            super.fireActionEvent();
        }
    }


    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {

    }


    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {

    }


    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {

    }


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {

    }

}
