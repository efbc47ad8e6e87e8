package com.nokia.em.elm.gui.equipment;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing menu action that carries the SDN of the related unit and an action type; the controller
 * reads both back from the event source.
 */
public class PopupAction extends AbstractAction {

    private static final long serialVersionUID = -5616322505068552474L;
    private final EquipmentControl control;

    private String relatedSdn;

    private ActionType action;

    /**
     * Constructs PopupMenu item.
     * 
     * @param control
     *            controller.
     * @param relatedSdn
     *            SDN of the related unit.
     * @param action
     *            the action type.
     */
    public PopupAction(final EquipmentControl control, final String relatedSdn, final ActionType action) {
        this.control = control;
        this.relatedSdn = relatedSdn;
        this.action = action;
    }

    /**
     * Send action event to controller.
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        // Only the event is forwarded, so the controller must recover relatedSdn and action by
        // casting the event source back to this class.
        control.handleEvent(event);
    }

    public String getRelatedSdn() {
        return relatedSdn;
    }

    /**
     * @return the action
     */
    public ActionType getAction() {
        return action;
    }
}
