package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.widgets.buttons.BaseIconButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Navigation button containing an icon, text and a special
 * animation icon.
 *
 */
public class AnimatedActionButton extends BaseIconButton {
	private static final String[] strings;
	@Override
	public void updateUI() {
		setUI(ButtonUIFactory.createUI(this));
		setBackground(AppLookAndFeel.getWhite());
	}
	@Override
	public String getUIClassID() {
		return uiClassId;
	}
	/** Used to enable or disable the animation icon drawn, default being true */
	protected boolean animationEnabled = true;
	/** The label use to draw the animation icon */
	private JLabel animationLabel = new JLabel();
	/** Whether or not the animation icon is currently shown */
	private boolean animationShown = false;
	/** Whether or not we want to show the button text */
	private boolean showText = true;
	/** The UI Class identifier */
	private static String uiClassId;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		uiClassId = decode("");
	}

	/** XORs each character with a five-value rotating key */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int ec;
			switch (i % 5) {
				case 0:
					ec = 80;
					break;
				case 1:
					ec = 36;
					break;
				case 2:
					ec = 113;
					break;
				case 3:
					ec = 87;
					break;
				default:
					ec = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ ec);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a button based on an Action
	 *
	 * @param action the associated action
	 */
	public AnimatedActionButton(Action action) {
		// Super constructor
		super((String)action.getValue(strings[2]), (Icon)action.getValue(strings[1]), false);
		// Set the layout manager
		setLayout(null);
		// Set the text icon gap
		setIconTextGap(5);
		// Set the button name
		setName((String)action.getValue(strings[3]));
		// Set delegating action for this
		setAction(new DelegatingAction(action));
		// Set the mnemonic and index and we are done
		if ((Integer)action.getValue(strings[0]) != null) {
			setMnemonic(((Integer)action.getValue(strings[4])));
		}
		if ((Integer)action.getValue(strings[6]) != null) {
			setDisplayedMnemonicIndex((Integer)action.getValue(strings[5]));
		}
		// Configure ourselves
		configure();
	}

	/**
	 * Sets whether or not we should show our animation icon
	 *
	 * @param animationEnabled whether or not we should show our animation icon
	 */
	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;

		// Add or remove as needbe
		if (animationShown && !this.animationEnabled) {
			remove(animationLabel);
			animationShown = false;
			repaint();
			if (NavigationConfig.mode == 0) {
				return;
			}
		}
		if (!animationShown && this.animationEnabled) {
			add(animationLabel);
			animationShown = true;
		}
	}

	/**
	 * Whether or not the animation icon is enabled
	 *
	 * @return whether or not we should show our animation icon
	 */
	public boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * Set or clear the animation icon to display
	 *
	 * @param icon the icon to display or null
	 */
	public void setAnimationIcon(Icon icon) {
		animationLabel.setIcon(icon);

		// Remove it as needed
		if (icon == null || animationShown) {
			remove(animationLabel);
			animationShown = false;
		}

		// Re-add and flag as needbe
		if (icon != null) {
			animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
			add(animationLabel);
			animationShown = true;
		}
	}

	/**
	 * Returns the animation icon being used for this button
	 *
	 * @return currently set animation icon
	 */
	public Icon getAnimationIcon() {
		return animationLabel.getIcon();
	}

	/**
	 * Whether or not the button text for the navigation button should be shown
	 *
	 * @param showText show or hide the text
	 */
	public void setShowText(boolean showText) {
		this.showText = showText;
		// Repaint as needbe
		repaint();
	}

	/**
	 * Whether or not the button text should be shown when rendering
	 *
	 * @return whether or not the text should be shown
	 */
	public boolean isShowText() {
		return showText;
	}

	/**
	 * Overridden to hijack the text method when it comes to rendering
	 *
	 * @return button text
	 */
	@Override
	public String getText() {
		if (showText) {
			return super.getText();
		} else {
			return "";
		}
	}

	protected void setAnimationLocation(int x, int y) {
		animationLabel.setLocation(x, y);
	}

	protected void configure() {
		// Set the state
		setOpaque(false);
		setRolloverEnabled(true);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFocusable(false);
		setBackground(AppLookAndFeel.getWhite());
		setBorderPainted(false);
	}

	/**
	 * Delegating action for when firing the event
	 *
	 */
	class DelegatingAction extends AbstractAction {
		DelegatingAction(Action delegate) {
			// Set the action and stow icon and text values and we are done
			this.delegate = delegate;
			putValue(strings[1], getText());
			putValue(strings[0], getIcon());
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			delegate.actionPerformed(e);
		}
		/** The action we are wrapping */
		private Action delegate;
		private static final String[] strings;
		static {
			strings = new String[] { decode(""), decode("") };
		}

		/** XORs each character with a five-value rotating key */
		private static String decode(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int ec;
				switch (i % 5) {
					case 0:
						ec = 102;
						break;
					case 1:
						ec = 72;
						break;
					case 2:
						ec = 76;
						break;
					case 3:
						ec = 23;
						break;
					default:
						ec = 45;
						break;
				}
				chars[i] = (char) (chars[i] ^ ec);
			}
			return new String(chars).intern();
		}
	}
}
