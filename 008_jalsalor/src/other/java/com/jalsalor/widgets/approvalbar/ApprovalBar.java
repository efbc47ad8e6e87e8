package com.jalsalor.widgets.approvalbar;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.buttons.Button;
import com.jalsalor.widgets.layout.ThreePartLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * The ApprovalBar is a {@link com.jalsalor.widgets.slidingpanel.SlidingPanel} subclass
 * that provides a <u>primary</u> and <u>secondary</u> {@link Button}.
 * Expanding the bar enables both buttons, collapsing it disables them.
 */
public class ApprovalBar extends SlidingPanel {
	protected Button primaryButton;
	protected Button secondaryButton;
	protected ActionListener listener;
	protected Button defaultButton;
	public static boolean buttonsSwapped = false;

	/**
	 * Encoded strings used as layout constraints, resource keys and action keys.
	 */
	private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "", "", "" });


	/**
	 * Create the Approval Bar with the given action listener for the buttons.
	 *
	 * @param listener the ActionListener to assign to the {@link Button} instances.
	 */
	public ApprovalBar(ActionListener listener) {
		super();
        final boolean approvalBarInvertedState = ApprovalBar.buttonsSwapped;
		setLayout(new BorderLayout());
        this.listener = listener;
        initButtons(Messages.getString(STRINGS[4]), Messages.getMnemonic(STRINGS[7]), Messages.getString(STRINGS[5]), Messages.getMnemonic(STRINGS[6]));
        if (GlobalFlags.inverted) {
            buttonsSwapped = !approvalBarInvertedState;
        }
	}


	/**
	 * Create the Approval Bar with the given action listener for the buttons.
	 * The primary button's label and mnemonic can be set through the String, int
	 * parameters. To set the secondary button's mnemonic use the following constructor.
	 *
	 * @param listener the ActionListener used by the {@link Button} instances.
	 * @param primaryButtonLabel the label of the primary button.
	 * @param primaryButtonMnemonic the mnemonic of the primary button.
	 * @param secondaryButtonLabel the label of the secondary button.
	 */
	public ApprovalBar(ActionListener listener, String primaryButtonLabel, int primaryButtonMnemonic, String secondaryButtonLabel) {
		setLayout(new BorderLayout());
        this.listener = listener;
        initButtons(primaryButtonLabel, primaryButtonMnemonic, secondaryButtonLabel, KeyEvent.VK_ESCAPE);
	}


	/**
	 * Create the Approval Bar with the given action listener for the buttons.
	 * The labels and mnemonics of both buttons can be set through the parameters.
	 *
	 * @param listener the ActionListener used by the {@link Button} instances.
	 * @param primaryButtonLabel the label of the primary button.
	 * @param primaryMnemonic the mnemonic of the primary button.
	 * @param secondaryButtonLabel the label of the secondary button.
	 * @param secondaryMnemonic the mnemonic of the secondary button.
	 */
	public ApprovalBar(ActionListener listener, String primaryButtonLabel, int primaryMnemonic, String secondaryButtonLabel, int secondaryMnemonic) {
		setLayout(new BorderLayout());
        this.listener = listener;
        initButtons(primaryButtonLabel, primaryMnemonic, secondaryButtonLabel, secondaryMnemonic);
	}


	/**
	 * This initializes the {@link Button} instances.
	 */
	protected void initButtons(String primaryButtonLabel, final int mnemonic, String secondaryButtonLabel, final int secondaryMnemonic) {
        final boolean approvalBarInvertedState = ApprovalBar.buttonsSwapped;

		ThreePartLayout layout = new ThreePartLayout();
		layout.setLeftMargin(12);
		layout.setTopMargin(12);

		setLayout(layout);
		setPanelType(WidgetProperties.defaultPanelType);
		setVisibleUpperEdge(true);
		setOpaque(true);

		primaryButton = new Button();
		defaultButton = primaryButton;
		primaryButton.setText(primaryButtonLabel);
		primaryButton.setMnemonic(mnemonic);
		primaryButton.addActionListener(listener);
		add(primaryButton, STRINGS[2]);

		secondaryButton = new Button();
		secondaryButton.setText(secondaryButtonLabel);

		if (secondaryMnemonic != KeyEvent.VK_ESCAPE) {
			secondaryButton.setMnemonic(secondaryMnemonic);

			if (!approvalBarInvertedState) {
				secondaryButton.addActionListener(listener);
				add(secondaryButton, STRINGS[0]);
				return;
			}
			GlobalFlags.inverted = !GlobalFlags.inverted;
		}

		// bind the key stroke in the focused window to the secondary key action
		secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(secondaryMnemonic, 0), STRINGS[3]);
		final SecondaryKeyAction action = new SecondaryKeyAction(this);
		secondaryButton.getActionMap().put(STRINGS[1], action);
		secondaryButton.addActionListener(listener);
		add(secondaryButton, STRINGS[0]);
	}


	/**
	* Returns primary {@link Button} instance contained in this layout.
	* @return primary {@link Button} instance contained in this layout.
	*/
	public Button getPrimaryButton() {
		return primaryButton;
	}



	/**
	 * Returns secondary {@link Button} instance contained in this layout.
	 * @return secondary {@link Button} instance contained in this layout.
	 */
	public Button getSecondaryButton() {
		return secondaryButton;
	}


	/**
	 *	Sets default button for this layout to the given {@link Button} instance.
	 *	The default button is applied to the root pane when the buttons are enabled.
	 *
	 *	@param b the new default button.
	 */
	public void setDefaultButton(Button b) {
		defaultButton = b;
	}


	/**
	 * Activates both {@link Button} instances by setting
	 * their enabled-state to TRUE.
	 */
	public void enableButtons() {
		primaryButton.setEnabled(true);
		secondaryButton.setEnabled(true);

		super.expand();

		JRootPane rpane = getRootPane();
		if (rpane != null) {
			rpane.setDefaultButton(defaultButton);
		}
	}


	/**
	 * Disables both {@link Button} instances by setting
	 * their enabled-state to FALSE.
	 */
	public void disableButtons() {
		primaryButton.setEnabled(false);
		secondaryButton.setEnabled(false);

		super.collapse();
	}


	/**
	 * Disables both buttons if an action event is received while the
	 * panel is in state 2 and the primary button is enabled, then passes
	 * the event on.
	 *
	 * @param e the action event to dispatch.
	 */
	@Override public void actionPerformed(ActionEvent e) {
		if ((state == 2) && (primaryButton.isEnabled())) {
            primaryButton.setEnabled(false);
            secondaryButton.setEnabled(false);
		}

		super.actionPerformed(e);
	}


	/**
	 * Returns whether the sliding panel is collapsed.
	 *
	 * @return TRUE if the sliding panel is collapsed.
	 */
	public boolean isConfirmed() {
		return super.isCollapsed();
	}


	/**
	 * Decodes each entry by XOR-ing its characters with a repeating five value key.
	 */
	private static String[] decode(String[] values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			char[] chars = values[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 66;
						break;
					case 1:
						key = 20;
						break;
					case 2:
						key = 72;
						break;
					case 3:
						key = 66;
						break;
					default:
						key = 89;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			result[i] = new String(chars).intern();
		}
		return result;
	}
}
