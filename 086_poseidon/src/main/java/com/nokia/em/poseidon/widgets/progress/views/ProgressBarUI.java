package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel.ProgressState;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class ProgressBarUI extends AbstractProgressUI implements ActionListener {
	
	/** The progress bar */
	protected JProgressBar myProgressBar;

	/** The indeterminated animation text */
	protected JLabel myIndeterminatedText;
	
	/** Model */
	protected ProgressBarModel myModel;
	
	/** Positions for the widget */
	private final static String[] layoutPositions = new String[] {
		decode(""), decode("")
	};

	/** The Left Icon label */
	private JLabel leftIconLabel;

	/** The Right Icon label */
	private JLabel rightIconLabel;
	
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
					key = 48;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor
	 * 
	 * @param controller Progress controller
	 */
	public ProgressBarUI(ProgressController controller) {
		super(controller);
		
		// Add the keys of the properties, which require a complete rebuild (layout changes etc)
		myFullRebuildRequiredKeys.add(ProgressBarModel.USE_INDETERMINATED_ANIMATION);
		myFullRebuildRequiredKeys.add(ProgressBarModel.LEFT_ICON);
		myFullRebuildRequiredKeys.add(ProgressBarModel.RIGHT_ICON);
		myFullRebuildRequiredKeys.add(ProgressBarModel.LEFT_DISABLED_ICON);
		myFullRebuildRequiredKeys.add(ProgressBarModel.RIGHT_DISABLED_ICON);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void initUI() {
		super.initUI();
		
		// Get model
		myModel = (ProgressBarModel)myController.getModel();
		
		// Set layout
		setLayout(new BorderLayout());

		if(myModel.isIndeterminatedAnimationUsed() == true) {
			
			// Load animation
			loadAnimationFiles();

			// Indeterminated
			createIndeterminatedAnimationUI();
		} else {

			// Determinated
			createDeterminatedUI();
		}
		
		// Update data
		updateTime();
		updateData();

		// Revalidate layout
		revalidate();
	}

	/** {@inheritDoc} */
	@Override
    public void setEnabled(boolean enabled) {
    	
    	// Check if state changes
    	if(super.isEnabled() == enabled)
    		return;
    	
    	// Disable components
    	super.setEnabled(enabled);
    	
    	// Gray components
    	if(myProgressBar != null)
    		myProgressBar.setEnabled(enabled);
    	if(myElapsedTimeLabel != null)
    		myElapsedTimeLabel.setEnabled(enabled);
    	if(myElapsedTimeValueLabel != null)
    		myElapsedTimeValueLabel.setEnabled(enabled);

		// Update icon
		if(myModel.isIndeterminatedAnimationUsed()) {

			if(enabled == false) {
				myAnimationLabel.setIcon(myDisabledAnimation);
				return;
			}

			myAnimationLabel.setIcon(myStoppedAnimation);
			return;
		}

		// Set left icon
		Image image;
		if(enabled == false) {
			image = myModel.getLeftDisabledIcon();
		} else {
			image = myModel.getLeftIcon();
		}
		if(image != null)
			leftIconLabel.setIcon(new ImageIcon(image));

		// Set right icon
		if(enabled == false) {
			image = myModel.getRightDisabledIcon();
		} else {
			image = myModel.getRightIcon();
		}
		if(image != null)
			this.rightIconLabel.setIcon(new ImageIcon(image));
	}
    
	/**
	 * Creates the determinated progress UI.
	 * 
	 */
	protected void createDeterminatedUI() {

		// Duration
		Box durationBar = Box.createHorizontalBox();
		if(myModel.isEstimatedDurationVisible()) {
			durationBar.add(myDurationLabel);
			durationBar.add(myDurationValueLabel);
			durationBar.add(Box.createHorizontalGlue());
		}

		// Setup Left Icon component
		this.leftIconLabel = new JLabel();

		// Setup Right Icon component
		this.rightIconLabel = new JLabel();

		// Left icon
		Box progressBar = Box.createHorizontalBox();
		if(myModel.getLeftIcon() != null) {

			// Icon
			leftIconLabel.setIcon(new ImageIcon(myModel.getLeftIcon()));
			progressBar.add(leftIconLabel);
			
			// Gap
			progressBar.add(Box.createHorizontalStrut(6));
		}
		
		// Progress bar
		myProgressBar = new JProgressBar();
		progressBar.add(myProgressBar);
		if(myModel.getRightIcon() != null) {

			// Gap
			progressBar.add(Box.createHorizontalStrut(6));

			// Icon
			rightIconLabel.setIcon(new ImageIcon(myModel.getRightIcon()));
			progressBar.add(this.rightIconLabel);
		}
		
		// Elapsed time
		if(myModel.isTimeFieldVisible()) {
			
			// Gap
			progressBar.add(Box.createHorizontalStrut(6));

			// Time
			progressBar.add(myElapsedTimeValueLabel);
		}
		
		// Button
		if(myModel.isActionButtonVisible()) {

			// Strut
			progressBar.add(Box.createHorizontalStrut(12));
			
			// Action button
			progressBar.add(myActionButton);

			// Update text
			updateActionButton();
		}
		
		// Create vertical box for the duration and progress bars
		Box box = Box.createVerticalBox();
		box.add(durationBar);
		box.add(Box.createVerticalStrut(6)); // Gap
		box.add(progressBar);		
		
		// Add component
		this.add(box, layoutPositions[0]);

		// Update enabled
		setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
	}
	
	/**
	 * Creates the indeterminated animation.
	 * 
	 */
	protected void createIndeterminatedAnimationUI() {

		Box progressBar = Box.createHorizontalBox();
		
		// Glue
		progressBar.add(Box.createHorizontalGlue());

		// Add animation
		updateAnimationLabel();
		progressBar.add(myAnimationLabel);
		
		// Elapsed time
		if(myModel.isTimeFieldVisible()) {
			
			// Gap
			progressBar.add(Box.createHorizontalStrut(12));
			
			// Time
			progressBar.add(myElapsedTimeValueLabel);
		}
		
		// Button
		if(myModel.isActionButtonVisible()) {

			// Strut
			progressBar.add(Box.createHorizontalStrut(12));
			
			// Action button
			progressBar.add(myActionButton);

			// Update text
			updateActionButton();
		}

		// Glue
		progressBar.add(Box.createHorizontalGlue());

		// Add component
		this.add(progressBar, layoutPositions[0]);
		
		// Update text
		myIndeterminatedText = PLabel.createValueText(myModel.getProgressText());
		myIndeterminatedText.setBorder(new EmptyBorder(0,0,12,0));
		this.add(myIndeterminatedText, layoutPositions[1]);
	}

	/** {@inheritDoc} */
	@Override
	protected void updateData() {
		super.updateData();
		
		// Update data in event dispatching thread
		EventQueue.invokeLater(new Runnable() {

			/** {@inheritDoc} */
			public void run() {
				int minimum, maximum, value;

				// Check indeterminated animation
				if(myModel.isIndeterminatedAnimationUsed()) {

					updateAnimationLabel();

					// Update text
					myIndeterminatedText.setText(myModel.getProgressText());
					
					// Update enabled
					setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
					
					// Repaint
					repaint();
					return;
				}
				
				// Check whether the progress bar is indeterminated
				if(myModel.isIndeterminated()) {

					// Update progress bar
					myProgressBar.setIndeterminate(myModel.getProgressState() == ProgressState.STARTED);
					myProgressBar.setStringPainted(myModel.isProgressTextVisible());
					myProgressBar.setString(myModel.getProgressText());
					
					// Check if the progress is disabled
					if(myModel.getProgressState() == ProgressState.DISABLED) {

						// Set value to minimum
						myProgressBar.setValue(myProgressBar.getMinimum());
						
						// Update enabled
						setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
						
						// Repaint
						repaint();
						return;
					}
					
					// Update progress value to maximum
					myProgressBar.setValue(myProgressBar.getMaximum());

					// Update enabled
					setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
						
					// Repaint
					repaint();
					return;
				}
				
				// Get values
				minimum = myModel.getMinimumValue();
				maximum = myModel.getMaximumValue();
				value = myModel.getCurrentValue();
				
				// Update progress bar
				myProgressBar.setMinimum(minimum);
				myProgressBar.setMaximum(maximum);
				myProgressBar.setValue(value);
				
				// Update text
				myProgressBar.setStringPainted(myModel.isProgressTextVisible());
				if(myModel.isProgressTextVisible()) {
					String t = myModel.getProgressText();
					
					// Check text
					if(t.length() == 0) {
						float fv = (float)value / maximum * 100.0f;
						int val = (int)fv;
						t = String.valueOf(val) + "%";
					}
					myProgressBar.setString(t);
				}

				// Update enabled
				setEnabled(myModel.getProgressState() != ProgressState.DISABLED);
				
				// Repaint
				repaint();
			}
			
		});
	}
}
