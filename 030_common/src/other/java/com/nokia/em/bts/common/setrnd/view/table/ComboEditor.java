/*
 * A combo box over the given choices, used as the editor for the table's combo column. Focus
 * changes are reported to the controller's view, and item selections to the controller.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.view.table.action.TableItemListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ViewFocusListener;
import com.nokia.widgets.SelectableComboBox;

public class ComboEditor extends SelectableComboBox {

    public ComboEditor(TableController controller, String[] choices) {
        super(choices);

        addFocusListener(new ViewFocusListener(controller.getView()));
        addItemListener(new TableItemListener(controller));

    }

}
