package com.nokia.em.bts.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class BoundAction extends AbstractAction {

    private static final String spareKey;

    private static final String reserveKey;

    private static final String extraKey;

    private static final String backupKey;

    /**
     * Action model
     */
    private final ActionModel model;

    /**
     * Listener target
     */
    private ActionListenerTarget listener;

    /**
     * Component's message bundle
     */
    protected MessageBundle messages = I18nManager.getInstance().getBundle(getClass());

    public static final int STATE_NONE = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    /**
     * Text table, decoded once when the class is loaded.
     */
    private static final String[] TEXTS;

    static {
        spareKey = reveal("");
        extraKey = reveal("");
        backupKey = reveal("");
        reserveKey = reveal("");

        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        TEXTS = new String[encoded.length];
        for (int x = 0; x < encoded.length; x++) {
            TEXTS[x] = reveal(encoded[x]);
        }
    }

    /**
     * Decodes an entry of the text table by XOR with a repeating five-value key.
     * @param encoded encoded text
     * @return decoded, interned text
     */
    private static String reveal(String encoded) {
        char[] cA = encoded.toCharArray();
        for (int x = 0; x < cA.length; x++) {
            int k = 0;
            switch (x % 5) {
                case 0:
                    k = 54;
                    break;
                case 1:
                    k = 52;
                    break;
                case 2:
                    k = 93;
                    break;
                case 3:
                    k = 45;
                    break;
                default:
                    k = 75;
                    break;
            }
            cA[x] = (char) ((int) cA[x] ^ k);
        }
        return new String(cA).intern();
    }

    /**
     * A wrapper class for ActionModel which "belongs" to this ActionModel.
     *
     * @param actionModel The action model to be used.
     * @param actionListener listener.
     */
    public BoundAction(ActionModel actionModel, ActionListenerTarget actionListener) {

        model = actionModel;
        listener = actionListener;
        putValue(TEXTS[6], getMnemonic());
        putValue(TEXTS[5], getLabel());
        putValue(TEXTS[7], getTooltip());

        Icon icon = getIcon();
        if (!icon.equals((ImageIcon) messages.getDefaults().getDefault(ImageIcon.class))) {
            putValue(TEXTS[4], icon);
        }

    }

    /**
     * Returns localizable name of the action to be used on menu items and such.
     * @return Name of the action.
     */
    public String getLabel() {
        return messages.getString(getModel().getName() + TEXTS[8]);
    }

    /**
     * Gets tooltip to be used.
     * @return Tooltip string.
     */
    public String getTooltip() {
        return (messages.getString(getModel().getName() + TEXTS[3]));
    }

    public Icon getIcon() {
        return messages.getIcon(getModel().getName() + TEXTS[11]);
    }

    /**
    * Gets mnemonic to be used in menus.
    * @return one character presenting the mnemonic code
    */
    public int getMnemonic() {
        return messages.getMnemonic(getModel().getName() + TEXTS[1]);
    }

    /**
     * Gets listener.
     * @return listener
     */
    public ActionListenerTarget getListener() {
        return listener;
    }

    /**
     * Sets listener.
     *
     * @param newListener New listener.
     */
    public void setListener(ActionListenerTarget newListener) {
        listener = newListener;
    }

    /**
     * The method forwards the action event from GUI to the Controller.
     * Invoked when an action occurs.
     * @param event event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (listener != null) {
            ActionEventWrapper actionEventWrapper = new ActionEventWrapper(
                event.getSource(), event.getID(),
                model.getId(),
                model.getName(), event.getWhen(), event.getModifiers());
            listener.guiActionPerformed(actionEventWrapper);
        } else {
            Logger.getLogger(getClass()).error(
                TEXTS[10] + model.getName() + TEXTS[9]);
        }

    }

    public ActionModel getModel() {
        return model;
    }

    /**
     * Sets action command assosiated with this action.
     *
     * @param command Command which invoked this action.
     */
    public void setActionCommand(String command) {
        putValue(TEXTS[2], command);
    }

    /**
     * Gets action commands associated with this action.
     * @return action command
     */
    public String getActionCommand() {
        return (String) getValue(TEXTS[0]);
    }
}
