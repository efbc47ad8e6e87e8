/*
 * Turns a Swing Action into a borderless, non-focusable button with its text centered under its
 * icon. The button can also show an animation label over itself at an absolute position. The
 * constructor reads the text, icon, name and mnemonic settings through the keys in loc, then
 * installs an ActionProxy that forwards clicks to the original action. Static blocks fill loc,
 * uiClassId and strings when the class loads, before any instance exists.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.widgets.buttons.CustomButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

public class NavigationButton extends CustomButton {
	protected boolean animationEnabled = true;
	private JLabel animationLabel = new JLabel();
	private boolean animationShown = false;
	private static final String[] loc;
	
	static {
		// Static blocks run in source order; the later declarations of strings and uiClassId have
		// no initializer, so they keep the values assigned here and in the last block.
		loc = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		uiClassId = decode("");
	}

	// Decodes an obfuscated string literal by XOR-ing each character with a position-dependent key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Keys repeat every five characters: index 7 gives 7 % 5 = 2 and uses 112. XOR undoes
			// itself, so decoding the result again returns the input.
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// Decodes an obfuscated action property key.
	private static String decodeActionKey(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static String[] strings;
	private boolean showText = true;
	private static String uiClassId;

	public NavigationButton(Action action) {
		super((String)action.getValue(loc[2]), (Icon)action.getValue(loc[6]), false);
		
		setLayout(null);
		setIconTextGap(5);
		setName((String)action.getValue(loc[4]));
		// ActionProxy calls getText() and getIcon() while it is built, so it copies what the super
		// constructor set; showText is already true because field initializers run right after
		// super().
		setAction(new ActionProxy(action));
		

		if ((Integer)action.getValue(loc[3]) != null) {
			setMnemonic((Integer)action.getValue(loc[5]));
		}
		
		if ((Integer)action.getValue(loc[1]) != null) {
			setDisplayedMnemonicIndex((Integer)action.getValue(loc[0]));
		}
		
		initDefaults();
	}

	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
		
		if(this.animationShown && !this.animationEnabled) {
			this.remove(this.animationLabel);
			this.animationShown = false;
			this.repaint();
			if ((ScrollablePanel.flag)==0) {
				return;
			}
		}
		if(!this.animationShown && this.animationEnabled) {
			this.add(this.animationLabel);
			this.animationShown = true;
		}
	}

	public boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * The label is removed and added again on each change. Any non-null icon shows it whatever
	 * animationEnabled holds, and the label is sized to the icon because the null layout sizes
	 * nothing.
	 */
	public void setAnimationIcon(Icon icon) {
		animationLabel.setIcon(icon);
		if(icon == null || animationShown) {
			remove(animationLabel);
			animationShown = false;
		}
		if(icon != null) {
			animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
			add(animationLabel);
			animationShown = true;
		}
	}
	
	public Icon getAnimationIcon() {
		return animationLabel.getIcon();
	}

	public void setShowText(boolean show) {
		showText = show;
		repaint();
	}
	
	public boolean isShowText() {
		return showText;
	}
	
	@Override
	public String getText() {
		if (showText) {
			return super.getText();
		}
		return "";
	}

	@Override
	public String getUIClassID() {
		return uiClassId;
	}

	@Override
	public void updateUI() {
		setUI(NavigationButtonUI.createUI(this));
		
		setBackground(CustomMetalLookAndFeel.getWhite());
	}

	protected void setAnimationLocation(int x, int y) {
		animationLabel.setLocation(x, y);
	}
	
	protected void initDefaults() {
		setOpaque(false);
		setRolloverEnabled(true);
		setVerticalTextPosition(CustomButton.BOTTOM);
		setHorizontalTextPosition(CustomButton.CENTER);
		setFocusable(false);
		setBackground(CustomMetalLookAndFeel.getWhite());
		setBorderPainted(false);
	}

	/**
	 * Stores the button's own text and icon under the keys in strings, while clicks still reach
	 * the wrapped action.
	 */
	class ActionProxy extends AbstractAction {
		private Action delegate;

		ActionProxy(Action delegate) {
			this.delegate = delegate;
			putValue(strings[0], getText());
			putValue(strings[1], getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			delegate.actionPerformed(e);
		}
	}
	
	static {
		strings = new String[] { decodeActionKey(""), decodeActionKey("") };
	}
}
