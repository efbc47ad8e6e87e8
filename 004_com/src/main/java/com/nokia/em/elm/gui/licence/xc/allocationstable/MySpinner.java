/*
 * Spinner whose previous (down) button is disabled while the value is at the model minimum. The
 * custom UI stores the previous button in a field when it creates it. The spinner listens to its
 * own model, so every value or minimum change re-checks the button.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.poseidon.widgets.nlaf.NetSpinnerUI;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * JSpinner subclass that enables/disables the previous button depending on if the
 * minimum value has been reached.
 * 
 */
public class MySpinner extends JSpinner implements ChangeListener
{
    // =========================== FIELDS ==================================
    
    private Component    previousButton  = null;
    
   // ========================= METHODS ================================

    public MySpinner()
    {
        // Installing the UI creates the previous button and stores it in the field, so it must
        // happen before the state checks can do anything.
        this.setUI(new MySpinnerUI());
        getModel().addChangeListener(this);
    }

    //---------------------------------------------------------- ChangeListener
    public void stateChanged(ChangeEvent e)
    {
        // Expects a SpinnerNumberModel with Integer value and minimum. For example, value 3 with
        // minimum 3 disables the button, and value 4 enables it again.
        SpinnerNumberModel model = (SpinnerNumberModel)getModel();
        int value = ((Integer)model.getValue()).intValue();
        int down = ((Integer)model.getMinimum()).intValue();
        // Null until the UI has created the button.
        if (previousButton!=null) {
            previousButton.setEnabled(value > down);
        }
    }
    

    
   // ========================= INNER CLASSES ================================

    private class MySpinnerUI extends NetSpinnerUI
    {
        protected Component createPreviousButton()
        {
            previousButton = super.createPreviousButton();
            return previousButton;
        }
    }
}
