package com.jalsalor.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jalsalor.widgets.icons.ButtonIcon;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.Messages;

/**
 * A sliding panel showing an icon, a title and a message, with an optional
 * close button.
 */
public class MessagePanel extends SlidingPanel {
	public final static int TYPE_INFO = 0;
	public final static int TYPE_WARNING = 1;
	public final static int TYPE_ERROR = 2;

	protected String title;
	protected JComponent messageComponent;
	protected Icon icon;

	protected InfoTip infotip;
	private boolean closeVisible;
	private ActionListener closeListener;
	
	// Order of names is important; the strings are XOR-encoded and decoded on class load
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Constructor for text message
	 * @param title name of message
	 * @param message message
	 * @param type type of message
	 */
	public MessagePanel(String title, String message, int type) {
		setContent(title, StyledLabel.createWarning(message), iconForType(type));
	}
	
	/**
	 * Constructs the panel with the specified values.
	 * @param title name of message
	 * @param message message
	 * @param icon message icon
	 */
	public MessagePanel(String title, String message, Icon icon) {
		setContent(title, StyledLabel.createWarning(message), icon);
	}

	/**
	 * 
	 * @param title name of message
	 * @param message edit component for message
	 * @param type type of message
	 */
	public MessagePanel(String title, JComponent message, int type) {
		setContent(title, message, iconForType(type));
	}

	/**
	 * 
	 * @param title name of message
	 * @param message message component
	 * @param icon message icon
	 */
	public MessagePanel(String title, JComponent message, Icon icon) {
		setContent(title, message, icon);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Sets the infotip text, creating the infotip if needed.
	 * @param text Text to show in the infotip-window.
	 */
	public void setInfotipText(String text) {
		if (infotip == null) {
			infotip = new InfoTip(this, "");
		}
		infotip.setTipContent(text);
	}

	/**
	 * Sets the widget for the infotip, null for none
	 * @param infotip the new infotip
	 */
	public void setInfotip(InfoTip infotip) {
		if (this.infotip != null) {
			this.infotip.disposeTip();
		}
		this.infotip = infotip;
	}

	/**
	 * Sets the closebox visible.
	 */
	public void setCloseVisible(boolean visible, ActionListener l) {
		closeVisible = visible;
		closeListener = l;
		rebuild();
	}

	/**
	 * Gets the title of the message
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title of the message
	 */
	public void setTitle(String title) {
		this.title = title;
		rebuild();
	}

	/**
	 * Gets the message text, if the message contains plain text.
	 * @return message text or null, if the message contains something other
	 * then a StyledLabel
	 */
	public String getMessageText() {
		if (messageComponent instanceof StyledLabel) {
			return ((StyledLabel)messageComponent).getText();
		}
		return null;
	}

	/**
	 * Gets the message component
	 * @return message component
	 */
	public JComponent getMessageComponent() {
		return messageComponent;
	}

	/**
	 * Sets the message text.
	 * @param message message text
	 */
	public void setMessageText(String message) {
		this.messageComponent = StyledLabel.createWarning(message);
		rebuild();
	}

	/**
	 * Sets the message component.
	 * @param message message component
	 */
	public void setMessageComponent(JComponent message) {
		this.messageComponent = message;
		rebuild();
	}

	/**
	 * Gets the message icon
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Sets the message icon
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		rebuild();
	}

	/**
	 * Starts hiding the panel.
	 */
	public void hidePanel() {
		collapse();
	}
	
	/**
	 * Called when the close button is clicked.
	 */
	public void onCloseClicked() {
		closeImmediately();
	}
	
	/**
	 * Returns whether the panel is open.
	 */
	public boolean isPanelShown() {
		return isCollapsed();
	}

	/**
	 * Sets the title, message component and icon all at once.
	 */
	protected void setContent(String title, JComponent message, Icon icon) {
		this.title = title;
		this.messageComponent = message;
		this.icon = icon;
		rebuild();
	}

	protected Icon iconForType(int type) {
		if (type == TYPE_INFO) {
			return Messages.getIcon(STRINGS[4]);
		}
		if (type == TYPE_ERROR) {
			return Messages.getIcon(STRINGS[5]);
		}
		// default icon is TYPE_WARNING
		return Messages.getIcon(STRINGS[3]);
	}

	/**
	 * Rebuilds the contents of the message panel.
	 */
	protected void rebuild() {
		removeAll();
		setLayout(new BorderLayout());
		
		JPanel pnlGrid = new JPanel(new PMatrixLayout(2, 6, 6, 6, 6));
		pnlGrid.setBackground(new Color(255, 245, 201));
		pnlGrid.add(new StyledLabel(icon));
		pnlGrid.add(StyledLabel.createSuccess(title));
		pnlGrid.add(new StyledLabel());
		pnlGrid.add(messageComponent);
		add(pnlGrid, STRINGS[2]);
		if (closeVisible) {
			final JButton button = new JButton(new ButtonIcon());
			button.putClientProperty(STRINGS[0], Boolean.TRUE);
			button.setDefaultCapable(false);
			button.setFocusable(false);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
			button.setAlignmentY(Component.TOP_ALIGNMENT);
			button.setFocusPainted(false);
			button.setContentAreaFilled(false);
			button.addActionListener (new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onCloseClicked();
				}
			}); 
			if (closeListener != null) {
				button.addActionListener(closeListener);
			}
			JPanel pnlButton = new JPanel();
			pnlButton.add(button);
			pnlButton.setBackground(new Color(255, 245, 201));
			add(pnlButton, STRINGS[1]);
		}
		revalidate();
		repaint();
	}
}
