package com.nokia.em.bts.common.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Class master {@link AbstractAction} for registry actions that are triggered in the system;
 * 
 */
public class ComponentAction extends AbstractAction
{
	private static final String				keyLabel							= decode("");
	private static final String				keyIconName							= decode("");
	private static final String				keyDescription						= decode("");
	private static final String				keyMnemonic							= decode("");
	/**	The owner, i.e., the component that is associated to this action. */
	private final ComponentOwner			owner;
	/** The {@link GuiActionListener}. */
	private GuiActionListener									listener;
	/** The <code>{@link Translator}</code> */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

	public static final int LEVEL_NONE = 0;
	public static final int LEVEL_LOW = 1;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_HIGH = 3;

	private static final String[] strings = decode(new String[] {
		"", "", "", "", "", "", "", "", "", "", "", ""
	});

	/**
	 *  Create an action that will delegate the operation to an GUIActionListener
	 */	
	public ComponentAction(ComponentOwner owner, GuiActionListener listener)
	{
		super();
		this.owner = owner;
		this.listener = listener;
		putValue(strings[7], getMnemonic());
		putValue(strings[6], getLabel());
		putValue(strings[8], getTooltip());
		final Icon icon = getIcon();
		if (!icon.equals(messages.getDefaults().getDefault(ImageIcon.class)))
		{
			putValue(strings[9], icon);
		}

	}

	/**
	 * Method that returns the Name of the action (to be displayed on the menu item or button).
	 * Override to set a specific name, otherwise the text stored for the owner's id is returned.
	 * 
	 * @return the name of the action
	 */	
	public String getLabel()
	{
		return messages.getString(getOwner().getId() + strings[0]);
	}

	/**
	 * Method that returns the Tooltip (to be displayed in the status bar when hovering the menu
	 * item/button). Override to set a specific text, otherwise the text stored for the owner's id
	 * is returned.
	 * 
	 * @return the description of the action
	 */
	public String getTooltip()
	{
		return messages.getString(getOwner().getId() + strings[2]);
	}

	/**
	 * Method that returns the Icon of the action (to be displayed on the menu item/button). Override
	 * to set a specific icon, otherwise the icon stored for the owner's id is returned.
	 * 
	 * @return the icon image for this action
	 */
	public Icon getIcon()
	{
		return messages.getIcon(getOwner().getId() + strings[5]);
	}

	/**
	 * Method that returns the Mnemonic of the action (virtual key). Override to return a specific
	 * key. Otherwise, the value stored for the owner's id is returned.
	 * 
	 * @return the mnemonic code for this action, as specified in
	 *         <code>java.awt.event.KeyEvent</code>
	 * @see java.awt.event.KeyEvent
	 */
	public int getMnemonic()
	{
		return messages.getInt(getOwner().getId() + strings[11]);
	}	

	/**
	 * Gets the <code>listener</code> of this action.
	 * @return the listener
	 */
	public GuiActionListener getListener()
	{
		return listener;
	}

	/**
	 * Sets the <code>listener</code> of this action.
	 * 
	 * @param listener the listener to set
	 */
	public void setListener(GuiActionListener listener)
	{
		this.listener = listener;
	}	
	
	/**
	 * Forwards the event to the listener as a {@link GuiActionEvent}, or logs an error if no
	 * listener is set.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (listener != null)
		{
			final GuiActionEvent actionEvent = new GuiActionEvent(e.getSource(), e.getID(), owner.getContext(), owner.getId(), e.getWhen(), e.getModifiers());
			listener.guiActionPerformed(actionEvent);
		}
		else
		{
			Logger.getLogger(getClass()).error(strings[3] + owner.getId() + strings[4]);
		}
	}	
	
	/**
	 * Method that returns the owner of this action.
	 * 
	 * @return the <code>owner</code>
	 */
	public ComponentOwner getOwner()
	{
		return owner;
	}

	public void setDescription(String description)
	{
		putValue(strings[1], description);
	}

	public String getActionCommand()
	{
		return (String)getValue(strings[10]);
	}	

	/**
	 * Decodes the stored texts.
	 */
	private static String[] decode(String[] encoded)
	{
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			decoded[index] = decode(encoded[index]);
		}
		return decoded;
	}

	/**
	 * Decodes a stored text; each character is XORed with a key that repeats every five
	 * characters.
	 */
	private static String decode(String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 99;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
