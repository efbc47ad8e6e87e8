/*
 * Mouse listener base that opens a context popup over equipment buttons. Both press and release
 * are checked because Swing reports the popup trigger on either, depending on platform. The menu
 * shows only when the application is not blocked, the user level is not User and the main control
 * is connected. Subclasses supply the menu itself.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.model.ElmModelRoot;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public abstract class AbstractMouseAdapter extends MouseAdapter {

    /**
     * Gives access to the main control, whose blocked, user-level and connected state decide
     * whether a menu may open.
     */
    protected final EquipmentControl control;

    /**
     * @param control
     */
    public AbstractMouseAdapter(EquipmentControl control) {
        super();
        this.control = control;
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            handleEvent(mouseEvent);
        }
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            handleEvent(mouseEvent);
        }
    }

    /**
     * A null menu from createMenuForButton shows nothing. A menu opens 2 pixels up and to the left
     * of the click point, relative to the clicked component.
     */
    private void handleEvent(MouseEvent mouseEvent) {
        if (control.getMainControl().isBlocked()) { //if app is blocked, combo menu is not allowed
            return;
        }
        if (control.getMainControl().getModelRoot().getUserLevel() == ElmModelRoot.UserLevel.User) { //if user level is User, combo menu is not allowed
            return;
        }
        if (control.getMainControl().isConnected()) {
            JPopupMenu menu = createMenuForButton(mouseEvent.getComponent());
            if (menu != null)
                menu.show(mouseEvent.getComponent(), mouseEvent.getX() - 2, mouseEvent.getY() - 2);
        }
    }

    protected abstract JPopupMenu createMenuForButton(Component component);

    protected abstract void createMenuItemsForUnit(boolean slotFree, boolean slotAdapterFree, final String unitSdn, JPopupMenu menu);

}
