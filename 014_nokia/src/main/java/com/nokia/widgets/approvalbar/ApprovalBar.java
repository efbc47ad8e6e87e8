package com.nokia.widgets.approvalbar;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.layout.ZoneLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Sliding panel holding a primary and a secondary button, which
 * expands and collapses.
 */
public class ApprovalBar extends SlidingPanel {

	protected PButton primaryButton;
	protected PButton secondaryButton;
	protected ActionListener listener;
	protected PButton defaultButton;
	public static int initCount;
	
	/**
	 * Constructor using the default button texts and mnemonics.
	 *  
	 * @param listener Listener for actions when the user presses the 
	 * buttons of the Approval Bar.
	 */
	public ApprovalBar(ActionListener listener) {
		super();
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(
			IconLoader.getString(strings[1]), 
			IconLoader.getMnemonic(strings[3]), 
			IconLoader.getString(strings[2]), 
			IconLoader.getMnemonic(strings[0]));
        if (GlobalFlags.flag) {
        	initCount++;
        }
	}

	/**
	 * Constructor with custom button texts and a mnemonic for the first
	 * button. The second button is bound to the escape key.
	 * 
	 * @param listener Listener for actions when the user presses the 
	 * buttons of the Approval Bar.
	 * @param buttonText1 Text label for the primary (left) button.
	 * @param buttonMnemonic1 Key code for the mnemonic for the first button.
	 * @param buttonText2 Text label for the secondary (right) button.
	 */
	public ApprovalBar(
		ActionListener listener, 
		String buttonText1, 
		int buttonMnemonic1, 
		String buttonText2) {
		
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(buttonText1, buttonMnemonic1, buttonText2, KeyEvent.VK_ESCAPE);	
	}
	
	/**
	 * Same as the constructor with one key code less, except this time,
	 * you can define the key code of the second button.
	 * 
	 * @param listener Listener for actions when the user presses the 
	 * buttons of the Approval Bar.
	 * @param buttonText1 Text label for the primary (left) button.
	 * @param buttonMnemonic1 Key code for the mnemonic for the first button.
	 * @param buttonText2 Text label for the secondary (right) button.
	 * @param buttonMnemonic2 Key code for the second button; the escape key
	 * is bound as a shortcut, any other key code is set as its mnemonic.
	 */
	public ApprovalBar
		(ActionListener listener, 
		String buttonText1, 
		int buttonMnemonic1, 
		String buttonText2, 
		int buttonMnemonic2) {
		
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(buttonText1, buttonMnemonic1, buttonText2, buttonMnemonic2);
	}

	/**
	 * Initializes all of buttons.
	 * 
	 * @param buttonText1 Text label for the primary (left) button.
	 * @param buttonMnemonic1 Key code for the mnemonic for the first button.
	 * @param buttonText2 Text label for the secondary (right) button.
	 * @param buttonMnemonic2 Key code for the second button. 
	 */
	protected void initButtons(String buttonText1, int buttonMnemonic1, String buttonText2, int buttonMnemonic2) {
		int count = initCount;
		
		ZoneLayout layout = new ZoneLayout();
		layout.setSideMargin(12);
		layout.setTopMargin(12);		
		setLayout(layout);		
        
		setPanelType(WidgetKeys.PANEL_TYPE);		
		setVisibleUpperEdge(true);
		setOpaque(true);
		
		
		primaryButton = new PButton();
		defaultButton = primaryButton;
		primaryButton.setText(buttonText1);
		primaryButton.setMnemonic(buttonMnemonic1);
		primaryButton.addActionListener(listener);		
		add(primaryButton, strings[5]);
		
		secondaryButton = new PButton();
		secondaryButton.setText(buttonText2);
		if (buttonMnemonic2 != KeyEvent.VK_ESCAPE) {
			secondaryButton.setMnemonic(buttonMnemonic2);
			if (count == 0) {
				secondaryButton.addActionListener(listener);
				add(secondaryButton, strings[4]);
				return;
			}
			GlobalFlags.flag = !GlobalFlags.flag;
		}
		InputMap map = secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		map.put(
			KeyStroke.getKeyStroke(
				buttonMnemonic2, 
				0), 
			strings[7]);
		    
	        
		// Override the default escape action			    
		EscapeAction secondaryAction = new EscapeAction(this);
		secondaryButton.getActionMap().put(
			strings[6],
			secondaryAction);
		secondaryButton.addActionListener(listener);
		
		add(secondaryButton, strings[4]);
	}
	
	/**
	 * Retrieves the primary button.
	 * 
	 * @return The primary button instance.
	 */
	public PButton getPrimaryButton() {
		return primaryButton;
	}
		
	/**
	 * Retrieves the secondary button.
	 * 
	 * @return The secondary button instance.
	 */	
	public PButton getSecondaryButton() {
		return secondaryButton;
	}
	
	/** 
	 * This method sets the default button. This means that
	 * this button will be activated if 'enter' is pressed.
	 * 
	 * @param defaultButton default button to activate.
	 */
	public void setDefaultButton(PButton defaultButton) {
		this.defaultButton = defaultButton;
	}
	
	/**
	 * Enables the buttons of the approval bar, expands it and sets
	 * the default button on the root pane.
	 */
	public void enableButtons() {
		primaryButton.setEnabled(true);
		secondaryButton.setEnabled(true);

		super.showPanel();
		
		JRootPane rootPane = getRootPane();
		if(rootPane != null)
			rootPane.setDefaultButton(defaultButton);
	}
	
	/**
	 * Disables the buttons of the approval bar and collapses it.
	 */	
	public void disableButtons() {
		primaryButton.setEnabled(false);
		secondaryButton.setEnabled(false);
		
		super.hidePanel();		
	}	

	/**
	 * Disables both buttons when one is pressed while the bar is fully
	 * shown, then passes the event on.
	 * 
	 * @param e The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (isPanelVisible() && primaryButton.isEnabled()) {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
		}		
		super.actionPerformed(e);
	}
	
	/**
	 * Returns if the approval bar is currently open.
	 * @return boolean indicating whether approval bar is currently
	 * open or not.
	 */
	public boolean isOpen() {
		return super.isPanelVisible();
	}
	
	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}

	/**
	 * Reverses the XOR masking of a stored string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 88;
				break;
			default:
				mask = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
