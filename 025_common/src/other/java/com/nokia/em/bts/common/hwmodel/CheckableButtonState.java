/*
 * Keeps the checked flag and option selection for one cell within a group node, next to a Swing
 * button model that starts enabled and unselected. The LCR model supplies the first checked value
 * and the selection model during construction. After that, the checked flag changes only through
 * setChecked and is separate from the button model's own selected state.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.StateOptionModel;

import javax.swing.DefaultButtonModel;

public class CheckableButtonState {

    private static final String[] LABELS = labels();
    AbstractCell target;
    RamlGroupNode owner;
    private boolean checked;
    private DefaultButtonModel buttonModel;
    private StateOptionModel selection;

    public CheckableButtonState(AbstractCell target, RamlGroupNode owner, LCRModel lcr) {
        this.target = target;
        this.owner = owner;
        this.checked = lcr.isChecked();
        // The button model is created before the selection is fetched, so the listener is
        // registered while the selection field is still null.
        this.buttonModel = createButtonModel();
        this.selection = lcr.getStateOptionModel(target, owner);
    }

    private DefaultButtonModel createButtonModel() {

        DefaultButtonModel buttonModel = new DefaultButtonModel();
        // The listener receives both this state and the model, which ties button actions back to
        // this object.
        buttonModel.addActionListener(new CheckableButtonState$SelectionListener(this, buttonModel));
        buttonModel.setEnabled(true);
        buttonModel.setSelected(false);
        return buttonModel;
    }

    @Override
    public String toString() {
        // Joins the enabled, selected and checked values and the selected item with label table
        // entries in between. This throws NullPointerException if the LCR model returned no
        // selection.
        return LABELS[3]
                + buttonModel.isEnabled()
                + LABELS[0]
                + buttonModel.isSelected()
                + LABELS[2]
                + checked
                + LABELS[1]
                + selection.getSelectedItem();
    }

    public DefaultButtonModel getButtonModel() {
        return buttonModel;
    }

    public StateOptionModel getSelection() {
        return selection;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

   /**
    * Constant strings table
    */
   private static final String[] labels() {
      return new String[] { "",
                            "",
                            "",
                            ""
                          };
   }

}
