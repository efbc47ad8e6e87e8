package com.nokia.em.bts.common.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Action class which implements {@link AbstractAction}.
 */
public class ComponentAction extends AbstractAction {

    private static final String actionKey = decode("");

    private static final String actionProperty = decode("");

    private static final String actionResource = decode("");

    private static final String actionEntry = decode("");

    /**
     * the component model.
     */
    private final ComponentModel model;

    /**
     * the action handler.
     */
    private ActionHandler handler;

    /**
     * the message bundle for i18n messages.
     */
    protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());

    /**
     * Mode flag value for 1st mode.
     */
    public static final int MODE_FIRST = 0;

    /**
     * Mode flag value for 2nd mode.
     */
    public static final int MODE_SECOND = 1;

    /**
     * Mode flag value for 3rd mode.
     */
    public static final int MODE_THIRD = 2;

    /**
     * Mode flag value for 4th mode.
     */
    public static final int MODE_FOURTH = 3;

    /**
     * Texts used by this class, stored in masked form.
     */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores a text that is stored in masked form.
     * 
     * @param masked
     *            the masked text.
     * @return the restored text.
     */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 45;
                break;
            case 1:
                mask = 74;
                break;
            case 2:
                mask = 7;
                break;
            case 3:
                mask = 47;
                break;
            default:
                mask = 127;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor which creates the action and specifies the action's model and action handler.
     * 
     * @param component
     *            the component that is related to this action.
     * @param aActionHandler
     *            the action handler for processing the action.
     */
    public ComponentAction(final ComponentModel component, final ActionHandler aActionHandler) {
        this.model = component;
        this.handler = aActionHandler;
        putValue(TEXTS[3], getMnemonic());
        putValue(TEXTS[5], getDescription());
        putValue(TEXTS[4], getShortName());
        Icon icon = getIcon();
        if (!icon.equals((ImageIcon) messages.getLoader().get(ImageIcon.class))) {
            putValue(TEXTS[6], icon);
        }
    }

    /**
     * Gets the action's description via i18n.
     * 
     * @return the description of the action.
     */
    public String getDescription() {
        return messages.translate(getModel().getName() + TEXTS[1]);
    }

    /**
     * Gets the short name of the action via i18n.
     * 
     * @return the short name of the action.
     */
    public String getShortName() {
        return messages.translate(getModel().getName() + TEXTS[0]);
    }

    /**
     * Gets the action's icon via i18n.
     * 
     * @return the icon of the action.
     */
    public Icon getIcon() {
        return messages.loadIcon(getModel().getName() + TEXTS[10]);

    }

    /**
     * Gets the action's mnemonic key via i18n.
     * 
     * @return the action's mnemonic key.
     */
    public int getMnemonic() {
        return messages.getInt(getModel().getName() + TEXTS[11]);
    }

    /**
     * Getter for action handler.
     * 
     * @return the action handler
     */
    public ActionHandler getHandler() {
        return handler;
    }

    /**
     * Sets the action handler.
     * 
     * @param anActionHandler
     *            the action handler of the action.
     */
    public void setHandler(final ActionHandler anActionHandler) {
        handler = anActionHandler;
    }

    /**
     * Processes the action tasks.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        if (null != handler) {
            GuiActionEvent gae = new GuiActionEvent(event.getSource(), event.getID(), model.getType(), model.getName(),
                    event.getWhen(), event.getModifiers());
            handler.guiActionPerformed(gae);
        }
        else {
            Logger.getLogger(getClass()).error(TEXTS[8] + model.getName()
                    + TEXTS[7]);
        }
    }

    /**
     * Getter for component model
     * 
     * @return component model
     */
    public ComponentModel getModel() {
        return model;
    }

    /**
     * Sets the command string of this action.
     * 
     * @param command
     *            a command.
     */
    public void setCommand(final String command) {
        this.putValue(TEXTS[9], command);
    }

    /**
     * Gets the command string of this action.
     * 
     * @return the command
     */
    public String getCommand() {
        return (String) this.getValue(TEXTS[2]);
    }
}
