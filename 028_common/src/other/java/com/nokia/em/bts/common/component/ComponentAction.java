package com.nokia.em.bts.common.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Component Action provides interface to perform action on component by user a GUI.
 * Default implementation is performing action to assigned action handler.
 *
 */
public class ComponentAction extends AbstractAction
{
    private static final String RESERVED_TEXT;
    private static final String SPARE_TEXT;
    private static final String EXTRA_TEXT;
    private static final String ADDITIONAL_TEXT;
    private final ComponentContext context;
    private ActionHandler handler;

    protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    public static final int STYLE_PLAIN = 0;

    public static final int STYLE_ICON = 1;

    public static final int STYLE_TEXT = 2;

    public static final int STYLE_BOTH = 3;

    /** Texts used by this class, decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static
    {
        SPARE_TEXT = decode("");
        EXTRA_TEXT = decode("");
        RESERVED_TEXT = decode("");
        ADDITIONAL_TEXT = decode("");

        String[] encoded = {
            "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; ++idx)
        {
            STRINGS[idx] = decode(encoded[idx]);
        }
    }

    /**
    * Create new component action with handler assigned to action command execution.
    *
    * @param context component context describing location of action in component
    * @param handler action event handler
    */
    public ComponentAction(ComponentContext context, ActionHandler handler)
    {
        this.context = context;
        this.handler = handler;

        // Default mnemonic
        putValue(STRINGS[2], getMnemonic());
        putValue(STRINGS[1], getName());
        putValue(STRINGS[4], getDescription());

        Icon icon = getIcon();
        if (!icon.equals((ImageIcon) messages.getDefaults().getDefault(ImageIcon.class)))
        {
            putValue(STRINGS[3], icon);
        }
    }

    /** Reverses the character masking applied to the stored texts. */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int idx = 0; idx < chars.length; ++idx)
        {
            int mask;
            switch (idx % 5)
            {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Get name of this component action by i18n naming policy.
     *
     * @return component action name translation
     */
    public String getName()
    {
        return messages.getText(getContext().getKey() + STRINGS[0]);
    }

    /**
     * Get description of this component action by i18n naming policy.
     *
     * @return component action description translation
     */
    public String getDescription()
    {
        return messages.getText(getContext().getKey() + STRINGS[5]);
    }

    /**
     * Get icon of this component action by i18n naming policy.
     *
     * @return component action icon
     */
    public Icon getIcon()
    {
        return messages.getIcon(getContext().getKey() + STRINGS[8]);
    }

    /**
     * Get mnemonic key of this component action by i18n naming policy.
     *
     * @return component action mnemonic key
     */
    public int getMnemonic()
    {
        return messages.getMnemonic(getContext().getKey() + STRINGS[7]);
    }

    /**
     * Get action handler for this action.
     *
     * @return action handler
     */
    public ActionHandler getHandler()
    {
        return handler;
    }

    /**
     * Set handler to execute on this action.
     *
     * @param handler action handler
     */
    public void setHandler(ActionHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Execute this event of the component through action handler.
     * If no handler has been registered, an error is logged.
     *
     * @param event generic actionEvent
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (handler != null)
        {
            final ComponentEvent2 actionEvent = new ComponentEvent2(
                    event.getSource(),
                    event.getID(),
                    context.getComponent(),
                    context.getKey(),
                    event.getWhen(),
                    event.getModifiers());
            handler.guiActionPerformed(actionEvent);
        }
        else
        {
                Logger.getLogger(getClass()).error(STRINGS[10]
                        + context.getKey() + STRINGS[11]);
        }
    }

    /**
     * Get context of this component action.
     *
     * @return component action context
     */
    public ComponentContext getContext()
    {
        return context;
    }

    /**
     * Store the given description among the values of this component action.
     *
     * @param description action description
     */
    public void setShortDescription(String description)
    {
        putValue(STRINGS[9], description);
    }

    /**
     * Determine action command of this component action.
     *
     * @return action command, or null
     */
    public String getActionCommand()
    {
        return (String) getValue(STRINGS[6]);
    }

}
