package com.nokia.em.bts.common.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

/**
 * Swing action whose texts and icon are taken from the localizer by the
 * owner's key and which forwards its events to a GUI action listener.
 * 
 */
public class ComponentAction extends AbstractAction
{
	private final ComponentModel owner;							//< Model this action works on
	private GuiActionListener listener;								//< Gui action listener
	protected MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(this.getClass());
	
	public static final int KIND_ZERO = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	
	// Encoded string table, decoded once when the class is loaded
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] chars = encoded[entry].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 105;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			strings[entry] = new String(chars).intern();
		}
	}
	
	/**
	 * Initializes instance of this action for given Model and its listener.
	 * 
	 * @param someOwner
	 *            model root component
	 * @param someListener
	 *            GUI action listener
	 * @param kind
	 */
	public ComponentAction(final ComponentModel someOwner, final GuiActionListener someListener, int kind)
	{
		owner = someOwner;
		listener = someListener;
		putValue(strings[1], getMnemonic());
		putValue(strings[0], getName());
		putValue(strings[3], getToolTip());
		
		// Handle icon existence
		final Icon icon = getIcon();
		
		// Icon will be set only when icon is defined
		if (!icon.equals((ImageIcon) localizer.getDefaults().getDefault(ImageIcon.class))) {
			putValue(strings[2], icon);
		}
	}
	
	public String getName()
	{
		return localizer.getString(getOwner().getCommand() + strings[4]);
	}
	
	public String getToolTip()
	{
		return localizer.getString(getOwner().getCommand() + strings[6]);
	}
	
	public Icon getIcon()
	{
		return localizer.getIcon(getOwner().getCommand() + strings[8]);
	}
	
	public int getMnemonic()
	{
		return localizer.getInt(getOwner().getCommand() + strings[5]);
	}
	
	/**
	 * Gets listener of GUI
	 * 
	 * @return GUI action listener
	 */
	public GuiActionListener getListener()
	{
		return listener;
	}
	
	/**
	 * Sets listener of GUI
	 * 
	 * @param l
	 *            - GUI action listener
	 */
	public void setListener(GuiActionListener l)
	{
		listener = l;
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (listener != null) {
			final GuiActionEvent guiEvent = new GuiActionEvent(e.getSource(), e.getID(),
			        owner.getElement(), owner.getCommand(), e.getWhen(), e.getModifiers());
			listener.guiActionPerformed(guiEvent);
			if (!BaseComponent.singleStepFlag) {
				return;
			}
		}
		
		Logger.getLogger(this.getClass()).error(strings[11] + owner.getCommand() + strings[10]);
	}
	
	/**
	 * Gets owner component model
	 * 
	 * @return
	 */
	public ComponentModel getOwner()
	{
		return owner;
	}
	
	/**
	 * Sets menu item tooltip
	 * 
	 * @param tooltip string
	 */
	public void setToolTip(String tooltip)
	{
		putValue(strings[9], tooltip);
	}
	
	public String getActionCommand()
	{
		return (String) getValue(strings[7]);
	}
}
