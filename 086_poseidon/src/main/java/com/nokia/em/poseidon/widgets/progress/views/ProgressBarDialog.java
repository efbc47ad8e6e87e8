/*
 * Dialog that lays out an optional top-left icon, the heading, a detail message and the progress
 * controller's view in a grid and keeps the detail message current. initUI rebuilds the whole
 * panel from the model on each call and packs the dialog to fit, while updateUI only refreshes the
 * detail text. The panel's add constraint is built at class load by XORing a literal with a
 * five-key cycle.
 */
package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings( "unused" )
public class ProgressBarDialog extends AbstractProgressDialog implements ActionListener
{
	private static final long serialVersionUID = 6693143848572461799L;
	/**
	 * A new label is made on every initUI, so updateUI writes to the one from the latest rebuild.
	 */
	protected JLabel myDetailedMessage;
	
	private static final String panelConstraint;
	
	static
	{
		String encoded = "";
		
        char[] xor = encoded.toCharArray();
        for (int i = 0; i < xor.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 100;
                    break;
            }
            xor[i] = (char)(((int)xor[i]) ^ key);
        }
        
        panelConstraint = new String(xor).intern();
	}

	public ProgressBarDialog( JFrame f, ProgressDialogController controller )
	{
		super( f, controller );
	}

	/**
	 * Update the dialog.
	 * Override super implementation to rebuild UI for taking care of
	 * additional data that needs to be either added or removed depending
	 * on the model content.
	 */
	@Override
	protected void initUI()
	{
		super.initUI();

		// Column 0 holds the optional icon; column 1 stacks heading, detail message and progress
		// view, moving down a row only after an item is added.
		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );
		GridBagConstraints cons = new GridBagConstraints();
		cons.fill = GridBagConstraints.NONE;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridy = 0;
		cons.gridx = 0;
		cons.ipady = 10;

		cons.weighty = 100.0;
		cons.weightx = 0.0;
		
		Image topLeftIcon = myModel.getTopLeftIcon();
		if( topLeftIcon != null )
		{
			// With an icon, it gets a 6-pixel left inset and column 1 gets 6 left and 12 right;
			// without one, column 1 uses 12 on both sides.
			cons.insets = new Insets( 12, 6, 0, 0 );
			panel.add( new JLabel( new ImageIcon( topLeftIcon ) ), cons );
			cons.insets = new Insets( 12, 6, 0, 12 );
		}
		else
		{
			cons.insets = new Insets( 12, 12, 0, 12 );
		}

		cons.weightx = 100.0;
		cons.gridx = 1;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.BOTH;

		// Heading and detail message are added only when non-empty, so the progress view moves up:
		// with no heading and a message, the message takes row 0 and the view row 1.
		if( myModel.getHeadingText().length() > 0 )
		{
			panel.add( myHeading, cons );
			cons.gridy++;
		}

		myDetailedMessage = PLabel.createValueText();

		String msg = myModel.getDetailMessage();
		if( msg.length() > 0 )
		{
			myDetailedMessage.setText( msg );
			panel.add( myDetailedMessage, cons );
			cons.gridy++;
		}

		// The progress view gets 12 pixels on every side and keeps fill BOTH with the weights set
		// above.
		cons.insets = new Insets( 12, 12, 12, 12 );
		panel.add( myController.getProgressController().getView(), cons );
		
		add( panel, panelConstraint);

		// pack sizes the dialog to the rebuilt panel's preferred size.
		pack();
	}

	/**
	 * Update the UI with the latest data.
	 */
	@Override
	protected void updateUI()
	{
		super.updateUI();
		myDetailedMessage.setText( myModel.getDetailMessage() );
	}
}
