/*
 * A button that serves as the editor for the table's action column. When it is pressed, it
 * notifies three listeners built in its constructor: two bound to the controller and one bound to
 * the controller's view.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.view.table.action.TableRefreshActionListener;
import com.nokia.em.bts.common.setrnd.view.table.action.TableRowClickListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ViewActionListener;
import com.nokia.widgets.buttons.BaseButton;

public class ActionButton extends BaseButton {

    /**
     * Creates a new ActionButton and registers its action listeners.
     */
    public ActionButton(TableController controller) {
        // Each new button registers its own set of listeners, so every call to createButtonEditor
        // yields a separately wired button.
        addActionListener(new TableRefreshActionListener(controller));
        addActionListener(new ViewActionListener(controller.getView()));
        addActionListener(new TableRowClickListener(controller));
    }

}
