package com.nokia.em.bts.common.component;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Class that represents an abstract action that can be used on different
 * GUI components and events.
 */
public class ComponentAction  extends AbstractAction {
	
	/**  Message bundle for translating text. */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
  
  /** Static icon key  */
  private static final String keyIcon;
  /** Entity model that this action is related to or span from. */
  private final ComponentModel model;

	/** Listener of action when triggered */
	private GuiActionListener listener;
  /** static description key  */
  private static final String keyDescription;
  /** static name key */
  private static final String keyName;
  /** static mnemonic key  */
  private static final String keyMnemonic;
  
	/** Style value indicating a plain button. */
	public static final int STYLE_PLAIN = 0x0000;
	/** Style value indicating a check button. */
	public static final int STYLE_CHECK = 0x0001;
	/** Style value indicating a radio button. */
	public static final int STYLE_RADIO = 0x0002;
	/** Style value indicating a toggle button. */
	public static final int STYLE_TOGGLE = 0x0003;
  
	private static final String[] strings;
	static {
		// Decodes the encoded strings, each character XORed with a repeating key
		String[] encoded = {
			"", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chArray = encoded[index].toCharArray();
			for (int counter = 0; counter < chArray.length; counter++) {
				char c = chArray[counter];
				switch (counter % 5) {
				case 0:
					c ^= 18;
					break;
				case 1:
					c ^= 4;
					break;
				case 2:
					c ^= 59;
					break;
				case 3:
					c ^= 78;
					break;
				default:
					c ^= 7;
					break;
				}
				chArray[counter] = c;
			}
			decoded[index] = new String(chArray).intern();
		}
		keyName = decoded[0];
		keyDescription = decoded[1];
		keyMnemonic = decoded[2];
		keyIcon = decoded[3];
		String[] strs = new String[12];
		System.arraycopy(decoded, 4, strs, 0, strs.length);
		strings = strs;
	}
  
	/**
	 * Creates the action and puts its mnemonic, description, name and icon values.
	 * @param model Model to which this action is applied or from which it originates
	 * @param listener Listener of action when triggered.
	 */
	public ComponentAction(ComponentModel model, GuiActionListener listener) {
    
		this.model = model;
		this.listener = listener;

		//put all the values to action
		putValue(strings[8], getMnemonic());
		putValue(strings[9], getDescription());
		putValue(strings[7], getName());

		// put icon only if action associated with custom icon
		Icon icon = getIcon();
		if (!icon.equals((ImageIcon) messages.getDefaults().get(ImageIcon.class))) { 
			putValue(strings[6], icon); 
		}
	}

	/**
	 * Get the description for the action.
	 * @return The description for the action.
	 */
	public String getDescription() {
    
		return messages.getString(getModel().getKey() + strings[11]);
	}

	/**
	 * Get the name (label) for the action.
	 * @return The name (label) for the action.
	 */
	public String getName() {
    
		return messages.getString(getModel().getKey() + strings[2]);
	}

	/**
	 * Get the icon for the action.
	 * @return The icon for the action.
	 */
	public Icon getIcon() {
    
		return messages.getIcon(getModel().getKey() + strings[10]);
	}

	/**
	 * Get the mnemonic for the action
	 * @return The mnemonic for the action.
	 */
	public int getMnemonic() {
    
		return messages.getInt(getModel().getKey() + strings[4]);
	}

	//getter - setter
  
	/**
	 * Getter for the event handler attached to this action.
	 * @return the listener of this component action
	 */
	public GuiActionListener getListener() {
		return listener;
	}

	/**
	 * Setter for the event handler attached to this action
	 * @param l Listener of action when triggered.
	 */
	public void setListener(GuiActionListener l) {
		listener = l;
	}

	/**
	 * Performs the action for this {@link ComponentAction}. Action event is delegated as
	 * {@link GuiActionEvent} to underlying listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
    
		if (listener != null) {
			GuiActionEvent entityActionEvent = new GuiActionEvent(e.getSource(), e.getID(), model.getEntity(), model.getKey(),
					e.getWhen(), e.getModifiers());
			
			listener.guiActionPerformed(entityActionEvent);
			if (!BaseComponent.counterFlag) {
				return;
			}
		}
		Logger.getLogger(getClass()).error(strings[0] + model.getKey() + strings[1]);
	}

	/**
	 * @return Model related to this action
	 */
	public ComponentModel getModel() {
		return model;
	}

	/**
	 * Set the action command for the action.
	 * @param command Action command for the action.
	 */
	public void setActionCommand(String command) {
		putValue(strings[5], command);
	}

	/**
	 * Get the action command for the action.
	 * @return Action command for the action.
	 */
	public String getCommand() {
		return (String) getValue(strings[3]);
	}
}
