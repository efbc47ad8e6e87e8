package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.view.table.action.TableItemListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ViewFocusListener;
import com.nokia.widgets.PComboBox;

public class ComboEditor extends PComboBox {

    public ComboEditor(TableController controller, String[] choices) {
        super(choices);

        addFocusListener(new ViewFocusListener(controller.getView()));
        addItemListener(new TableItemListener(controller));

    }

}
