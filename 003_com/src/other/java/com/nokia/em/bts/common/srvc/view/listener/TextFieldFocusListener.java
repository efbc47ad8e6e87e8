/*
 * Tracks focus on text fields of a form. A permanent focus gain records the field as focused in
 * the field model. A permanent focus loss updates the model from that field and shows any errors
 * through the form handler. A loss is ignored when the field is no longer showing, or when focus
 * moves to a pressed button whose name equals the label constant.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JTextField;

import com.nokia.em.bts.common.srvc.view.handler.FormHandler;
import com.nokia.em.bts.common.srvc.view.handler.FieldModel;
import com.nokia.em.bts.common.srvc.view.ro.FieldDescriptor;

public class TextFieldFocusListener implements FocusListener {

    private static final String title = "";

    private FieldModel<JTextField, FieldDescriptor> fieldHandler;

    FormHandler buttonHandler;

    //This name is checked if it matches with the button pressed when focus is lost.
    private static final String label = "";

    public TextFieldFocusListener(FormHandler buttonHandler, FieldModel<JTextField, FieldDescriptor> fieldHandler) {
        this.fieldHandler = fieldHandler;
        this.buttonHandler = buttonHandler;
    }

    @Override
    public void focusGained(FocusEvent e) {

        if (!e.isTemporary()) {
            if (e.getComponent() instanceof JTextField) {
                this.fieldHandler.setFocused((JTextField) e.getComponent());
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {

        if(!e.isTemporary()) {
            if (e.getSource() instanceof JTextField) {
                // When focus goes to the pressed button named by label, the field is not updated
                // here. Any other target, including a null opposite component, goes on to the
                // update.
                if(!isPressedButton(e.getOppositeComponent())) {
                    JTextField field = (JTextField) e.getSource();
                    if (field.isShowing()) {
                        onFieldLeft(field);
                    }
                }
            }
        }
    }

    private boolean isPressedButton(Component comp){
        if(isNamedButton(comp)){
            ButtonModel model = ((AbstractButton) comp).getModel();
            // isNamedButton has already ruled out a null name, so equals cannot throw here. Both a
            // name match and a pressed model are needed for a true result.
            return comp.getName().equals(label) && model.isPressed();
        }
        else{
            return Boolean.FALSE;
        }
    }

    private boolean isNamedButton(Component comp){
        if (comp instanceof JButton) {
            if (comp.getName() != null){
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    private void onFieldLeft(JTextField field) {
        // The update runs before hasErrors, so the error check covers the value just left.
        fieldHandler.update(field);
        if (fieldHandler.hasErrors()) {
            buttonHandler.showErrors();
        }
    }
}
