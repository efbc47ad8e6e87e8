package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.nokia.widgets.icons.CrossIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

/**
 * Notification panel is a sliding panel showing a message to the user.
 * 
 */
public class NotificationPanel extends SlidingPanel {

	/** Notification of type error*/
	public static final int TYPE_ERROR = 0;
	/** Notification of type information*/
	public static final int TYPE_INFO = 1;
	/** Notification of type question*/
	public static final int TYPE_QUESTION = 2;
	
	protected String title;
	protected JComponent message;
	protected Icon icon;
	protected InfoTip infotip;
	private boolean closeVisible;
	private ActionListener closeListener;
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XOR-masked with a five-value key
			do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 78;
					break;
				default:
					mask = 52;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
	}

	/**
	 * Create a new notification panel with one of the predefined types (either {@link #TYPE_ERROR},
	 * {@link #TYPE_INFO} or {@link #TYPE_QUESTION}).
	 * 
	 * @param title the title text
	 * @param message the message text as a string
	 * @param type the panel type
	 */
	public NotificationPanel(String title, String message, int type) {
		setContent(title, LabelFactory.createMessageLabel(message), iconForType(type));
	}

	/**
	 * Create a new notification panel with a custom icon type.
	 * 
	 * @param title the title text
	 * @param message the message text
	 * @param icon the icon
	 */
	public NotificationPanel(String title, String message, Icon icon) {
		setContent(title, LabelFactory.createMessageLabel(message), icon);
	}

	/**
	 * Create a new notification panel with a message component and one of the predefined types
	 * 
	 * @param title the title text
	 * @param message the message component
	 * @param type the type
	 */
	public NotificationPanel(String title, JComponent message, int type) {
		setContent(title, message, iconForType(type));
	}

	/**
	 * Create a new notification panel with a custom type
	 * 
	 * @param title the title text
	 * @param message the message component
	 * @param icon the icon
	 */
	public NotificationPanel(String title, JComponent message, Icon icon) {
		setContent(title, message, icon);
	}

	/**
	 * Sets an info tip for this notification panel. In case there's an existing info tip
	 * it's contents are replaced.
	 * 
	 * @param text text to display
	 */
	public void setInfotipText(String text) {
		if (infotip == null) {
			infotip = new InfoTip(this, "");
		}
		infotip.setTipContent(text);
	}

	/**
	 * Sets an info tip for this notification panel. Old info tip is detached by this operation.
	 * 
	 * @param infotip the info tip
	 */
	public void setInfotip(InfoTip infotip) {
		if (this.infotip != null) {
			this.infotip.detach();
		}
		this.infotip = infotip;
	}

	/**
	 * Sets the notification panel's close button visibility on / off
	 * 
	 * @param show true to display the close button, false to hide
	 * @param listener additional action listener for the close button
	 */
	public void setCloseVisible(boolean show, ActionListener listener) {
		closeVisible = show;
		closeListener = listener;
		rebuildLayout();
	}

	/** @return the title */
	public String getTitle() {
		return title;
	}

	/** @param title new title */
	public void setTitle(String title) {
		this.title = title;
		rebuildLayout();
	}

	/** @return the message text, null in case a message component was used instead */
	public String getMessageText() {
		if (message instanceof LabelFactory) {
			return ((LabelFactory) message).getText();
		}
		return null;
	}

	/** @return the message component */
	public JComponent getMessageComponent() {
		return message;
	}

	/** @param text new message text */
	public void setMessageText(String text) {
		this.message = LabelFactory.createMessageLabel(text);
		rebuildLayout();
	}

	/** @param component new message component */
	public void setMessageComponent(JComponent component) {
		this.message = component;
		rebuildLayout();
	}

	/** @return the icon */
	public Icon getIcon() {
		return icon;
	}

	/** @param icon new icon */
	public void setIcon(Icon icon) {
		this.icon = icon;
		rebuildLayout();
	}

	/**
	 * Show the panel
	 */
	public void showPanel() {
		expand();
	}

	/**
	 * Hide the panel
	 */
	public void hidePanel() {
		collapse();
	}

	/**
	 * Return true if current notification panel is shown (open), false if hidden (closed)
	 * @return boolean value denoting show state
	 */
	public boolean isPanelShown() {
		return isOpen();
	}

	protected void setContent(String title, JComponent message, Icon icon) {
		this.title = title;
		this.message = message;
		this.icon = icon;
		rebuildLayout();
	}

	protected Icon iconForType(int type) {
		if (type == TYPE_ERROR) {
			return Messages.getIcon(strings[5]);
		}
		if (type == TYPE_QUESTION) {
			return Messages.getIcon(strings[4]);
		}
		return Messages.getIcon(strings[3]);
	}

	protected void rebuildLayout() {
		removeAll();
		setLayout(new BorderLayout());
		JPanel msg = new JPanel(new GridSpacingLayout(2, 6, 6, 6, 6));
		msg.setBackground(new Color(255, 245, 201));
		msg.add(new LabelFactory(icon));
		msg.add(LabelFactory.createTitleLabel(title));
		msg.add(new LabelFactory());
		msg.add(message);
		add(msg, strings[0]);

		if (closeVisible) {
			JButton button = new JButton(new CrossIcon());
			button.putClientProperty(strings[1], Boolean.TRUE);
			button.setDefaultCapable(false);
			button.setFocusable(false);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
			button.setAlignmentY(0f);
			button.setFocusPainted(false);
			button.setContentAreaFilled(false);
			button.addActionListener(new CloseActionListener(this));
			if (closeListener != null) {
				button.addActionListener(closeListener);
			}

			JPanel btn = new JPanel();
			btn.add(button);
			btn.setBackground(new Color(255, 245, 201));
			add(btn, strings[2]);
		}
		revalidate();
		repaint();
	}
}
