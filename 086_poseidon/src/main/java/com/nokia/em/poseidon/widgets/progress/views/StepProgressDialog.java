package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class StepProgressDialog extends AbstractProgressDialog {

	/** Contents position */
	private final static String contentPosition = decode("");
	
	/**
	 * Decodes a string by XOR-ing each character with a repeating key.
	 * 
	 * @param encoded Encoded string
	 * @return Decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor
	 * 
	 * @param parent Parent frame
	 * @param dialog Step progress dialog controller
	 */
	public StepProgressDialog(JFrame parent, ProgressDialogController dialog) {
		super(parent, dialog);
	}

	/** {@inheritDoc} */
	@Override
	protected void initUI() {
		super.initUI();

		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		// Create a constraints
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 1.0;
		c.insets = new Insets(12, 12, 0, 12);

		// Setup constraints for the items
		c.fill = GridBagConstraints.BOTH;
		
		// Create comoponent
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		headerPanel.add(myHeading);
		if(myModel.isAnimationVisible()) {
			headerPanel.add(Box.createHorizontalStrut(32));
			headerPanel.add(Box.createHorizontalGlue());

			// Animation icon
			myController.getProgressController().getView().loadAnimationFiles();
			headerPanel.add(myController.getProgressController().getView().getAnimationLabel());
            headerPanel.add(Box.createHorizontalStrut(12));
		}

		mainPanel.add(headerPanel, c);
		c.gridy++;

		// Progress UI
		mainPanel.add(myController.getProgressController().getView(), c);
		
		// Add component
		add(mainPanel, StepProgressDialog.contentPosition);
	
        // Layout components
        pack();
	}
}
