/*
 * Builds modal Swing option-pane dialogs for errors, warnings, information, confirmations and a
 * combo-box choice, with buttons handed to a localizer that uses this class's resource bundle.
 * Most builders make one JButton per option key, name it by that key, and set it up so a click
 * stores the button as the pane's value. An optional help button goes after the option buttons.
 * The show-and-wait methods block on the modal dialog and map the clicked button back to its key
 * by position, or return a bundle fallback. The other builders return the unshown dialog or pane.
 * The bundle and string table are filled once in the static initializer and shared by the
 * builders.
 */
package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class StaticDialogs
{

	////////////////////////////////////////////////
	// Variables.
	////////////////////////////////////////////////

	// bundle
	private static ResourceBundle bundle;

	// message types
	public static final int ERROR_MESSAGE = 0;
	public static final int INFORMATION_MESSAGE = 1;
	public static final int WARNING_MESSAGE = 2;
	public static final int QUESTION_MESSAGE = 3;
	/**
	 * Passed below as the JOptionPane option type. Its value -1 equals JOptionPane.DEFAULT_OPTION,
	 * and the custom buttons given to setOptions take the place of that option set.
	 */
	public static final int PLAIN_MESSAGE = -1;

	/**
	 * Read by position throughout: index 0 is the localizer id, 2 and 4 are exception messages, 1
	 * and 3 are option keys, 5 and 8 serve as fallback keys, and the rest are bundle keys for
	 * fixed messages.
	 */
	private final static String[] strings;

	// the strings are stored XOR-encoded and decoded once when the class is loaded
	static
	{
		// Thirteen entries, covering every index from 0 to 12 that the methods read. Adding a use
		// of a higher index needs a longer table.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for( int i = 0; i < encoded.length; i++ )
		{
			strings[i] = decode( encoded[i] );
		}
		// Runs after strings is filled. Class initialization finishes before any static method
		// here can run, so both fields are always ready to use.
		bundle = I18n.getI18n().getBundle( StaticDialogs.class );
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5, so the five keys repeat
	 * along the string. For example, position 7 gives 7 % 5 = 2 and key 107, the same key as
	 * position 2. Applying decode to its own output gives back the input, because XOR with the
	 * same key undoes itself.
	 */
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 1;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		// Interned, so equal results share one String instance.
		return new String( chars ).intern();
	}

	////////////////////////////////////////////////
	// Static Methods
	////////////////////////////////////////////////

	/**
	 * get error message dialog
	 */
	public static final String getErrorDialog( String caption, String messageText,
											   String messageDetail, java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		String result = "";
		// Only caption and messageDetail are checked. messageText may be null.
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}
		else
		{
			// Delegates with a one-element option list, the key strings[3], preselected at index
			// 0. The result is that key, or the full overload's fallback if the window is closed
			// without a click.
			result = StaticDialogs.getErrorDialog( caption, messageText,
					messageDetail, new String[] { strings[3] }, 0, helpActionListener );
		}
		return result;
	}

	/**
	 * get error message dialog
	 */
	public static String getErrorDialog( String caption, String messageText,
										 String messageDetail, String[] optionsList, int selectedOptionId,
										 java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		String result = strings[5];
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}
		else
		{
			final JOptionPane pane;
			// Passing an array makes the option pane show messageText and messageDetail as two
			// stacked message entries.
			String[] message = new String[] { messageText, messageDetail };

			pane = new JOptionPane( message, JOptionPane.ERROR_MESSAGE, PLAIN_MESSAGE, null );
			Object[] options = null;
			// One extra slot is reserved for the help button. It always takes the last index,
			// after all option buttons.
			if( null != helpActionListener )
			{
				options = new Object[( optionsList.length )+1];
			}
			else
			{
				options = new Object[( optionsList.length )];
			}

			int id = 0;
			// optionsList is not null-checked in this overload, so a null array fails with
			// NullPointerException when its length is read.
			for( int i = 0; i <= optionsList.length - 1; i++ )
			{
				JButton tmpButton = new JButton();
				tmpButton.setName( optionsList[i] );
				// Looked up again for each button, and the bundle is set on it each time, before
				// the button named by its option key is localized.
				Localizer localizer = LocalizerRegistry.lookup( strings[0] );
				localizer.setResourceBundle( bundle );
				localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
				options[id++] = tmpButton;
				// The click stores this button object as the pane value. The dialog made by
				// createDialog listens for value changes and closes, which ends the modal wait
				// below.
				tmpButton.addActionListener( new java.awt.event.ActionListener()
					{
						public void actionPerformed( java.awt.event.ActionEvent e2 )
						{
							pane.setValue( tmpButton );
						}
					} );
			}

			if( null != helpActionListener )
			{
				PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener( helpActionListener );
				// The help button gets only the caller's listener and no listener that sets the
				// pane value. Pressing it therefore does not end the wait.
				options[id] = helpButton;
			}
			pane.setOptions( options );
			// selectedOptionId must lie between 0 and options.length - 1, or the array access
			// throws ArrayIndexOutOfBoundsException. When a help listener is given, the last valid
			// index preselects the help button.
			pane.setInitialValue( options[selectedOptionId] );

			// The owner is the application frame obtained from the UserInterface service, and the
			// caption becomes the dialog title.
			JDialog dialog = pane.createDialog( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), caption );
			// Requests focus for the initial button. This is done after the dialog exists.
			pane.selectInitialValue();

			// The dialog is modal, so this call returns only after it has been closed.
			dialog.setVisible( true );

			int index = -1;
			// Compares by identity, because the value is the clicked button itself. For example,
			// with options {Yes, No, help}, clicking No gives index 1, and optionsList[1] is
			// returned. Closing the window sets the value to null, which matches no button, so
			// index stays -1.
			for( int i = 0; i <= options.length - 1; i++ )
			{
				if( pane.getValue() == options[i] )
				{
					index = i;
				}
			}

			if( index != -1 )
			{
				result = optionsList[index];
			}
			else
			{
				// The fallback goes through the bundle, so the caller gets the localized text for
				// strings[5] rather than the raw key.
				result = bundle.getString( strings[5] );
			}

		}
		return result;
	}







	/**
	 * get error message dialog
	 */
	public static JDialog getErrorDialogBox( String caption, String messageText,
											 String messageDetail, String[] optionsList, int selectedOptionId,
											 java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Builds the dialog the same way as the show-and-wait error overload but returns it
		// without showing it. The caller decides when to make it visible.
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}

		final JOptionPane pane;
		String[] message = new String[] { messageText, messageDetail };

		pane = new JOptionPane( message, JOptionPane.ERROR_MESSAGE, PLAIN_MESSAGE, null );
		Object[] options = null;
		if( null != helpActionListener )
		{
			options = new Object[( optionsList.length )+1];
		}
		else
		{
			options = new Object[( optionsList.length )];
		}

		int id = 0;
		for( int i = 0; i <= optionsList.length - 1; i++ )
		{
			JButton tmpButton = new JButton();
			tmpButton.setName( optionsList[i] );
			Localizer localizer = LocalizerRegistry.lookup( strings[0] );
			localizer.setResourceBundle( bundle );
			localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
			options[id++] = tmpButton;
			tmpButton.addActionListener( new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e2 )
					{
						pane.setValue( tmpButton );
					}
				} );
		}

		if( null != helpActionListener )
		{
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener( helpActionListener );
			options[id] = helpButton;
		}

		pane.setOptions( options );
		pane.setInitialValue( options[selectedOptionId] );
		// Modal dialog owned by the application frame. Option buttons close it by setting the pane
		// value.
		JDialog dialog = pane.createDialog( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), caption );
		pane.selectInitialValue();
		return dialog;
	}


	/**
	 * get warning message dialog
	 */
	public static final String getWarningDialog( String caption, String messageText,
			String messageDetail, java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Delegates to the six-argument overload, which uses the application frame as parent, with
		// the single option key strings[3] preselected.
		String result = "";
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}
		else
		{
			result = StaticDialogs.getWarningDialog( caption, messageText,
					messageDetail, new String[] { strings[3] }, 0, helpActionListener );
		}
		return result;
	}



	public static JDialog getInformationDialog( String caption, String messageText,
			String messageDetail, String[] optionsList, int selectedOptionId,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Builds an information-style dialog and returns it unshown. It throws if caption or
		// messageDetail is null.
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}

		final JOptionPane pane;
		String[] message = new String[] { messageText, messageDetail };

		pane = new JOptionPane( message, JOptionPane.INFORMATION_MESSAGE, PLAIN_MESSAGE, null );
		Object[] options = null;
		if( null != helpActionListener )
		{
			options = new Object[( optionsList.length )+1];
		}
		else
		{
			options = new Object[( optionsList.length )];
		}

		int id = 0;
		for( int i = 0; i <= optionsList.length - 1; i++ )
		{
			JButton tmpButton = new JButton();
			tmpButton.setName( optionsList[i] );
			// Here the button text is also set to the option string before the localizer runs,
			// unlike the error and confirmation builders.
			tmpButton.setText( optionsList[i] );
			Localizer localizer = LocalizerRegistry.lookup( strings[0] );
			localizer.setResourceBundle( bundle );
			localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
			options[id++] = tmpButton;
			tmpButton.addActionListener( new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e2 )
					{
						pane.setValue( tmpButton );
					}
				} );
		}

		if( null != helpActionListener )
		{
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener( helpActionListener );
			options[id] = helpButton;
		}

		pane.setOptions( options );
		// Same index rule: outside 0 to options.length - 1 the array access throws.
		pane.setInitialValue( options[selectedOptionId] );
		pane.selectInitialValue();
		return pane.createDialog( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), caption );
	}





	public static final JDialog getInformationDialog( String caption, String messageText,
			String messageDetail, java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}
		else
		{
			// Returns the unshown dialog with the single option key strings[3] preselected. The
			// snapshot methods below show it themselves.
			return StaticDialogs.getInformationDialog( caption, messageText,
					messageDetail, new String[] { strings[3] }, 0, helpActionListener );
		}
	}

	/**
	 * create confirmation dialog
	 */
	public static JOptionPane getConfirmationDialogWindow( String caption, String messageText,
			String[] optionsList, int selectedOptionId,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// The checks differ from the other builders. caption may be null, but messageText must be
		// non-null and optionsList must hold at least one key, so that some button exists to
		// preselect.
		if( ( null == messageText ) || ( null == optionsList ) || ( optionsList.length == 0 ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}

		final JOptionPane pane;
		// No dialog is created here, so the caption is not a title. It is shown as the first
		// message entry above messageText.
		String[] message = new String[] { caption, messageText };
		Object[] options = null;
		if( null != helpActionListener )
		{
			options = new Object[( optionsList.length )+1];
		}
		else
		{
			options = new Object[( optionsList.length )];
		}
		// The options array is sized before the pane exists. Its buttons are filled in next and
		// only attached through setOptions.
		pane = new JOptionPane( message, JOptionPane.QUESTION_MESSAGE, PLAIN_MESSAGE, null );

		int id = 0;
		for( int i = 0; i <= optionsList.length - 1; i++ )
		{
			JButton tmpButton = new JButton();
			tmpButton.setName( optionsList[i] );
			Localizer localizer = LocalizerRegistry.lookup( strings[0] );
			localizer.setResourceBundle( bundle );
			localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
			options[id++] = tmpButton;
			tmpButton.addActionListener( new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e2 )
					{
						pane.setValue( tmpButton );
					}
				} );
		}

		if( null != helpActionListener )
		{
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener( helpActionListener );
			options[id] = helpButton;
		}
		pane.setOptions( options );
		pane.setInitialValue( options[selectedOptionId] );
		// Returns the bare pane. The caller has to wrap it in a dialog to show it and read the
		// clicked button from its value.
		return pane;
	}

	/**
	 * get confirmation
	 */
	public static String getConfirmationDialog( String caption, String messageText,
			String messageDetail, String confirmText,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		String result = "";
		// All three texts are required. A null confirmText would otherwise become an option key.
		if( ( null == caption ) || ( null == messageDetail ) || ( null == confirmText ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}
		else
		{
			// NOTE: use names in caller. names are the "raw" names and will be replaced!
			int selectedButton = 1;  // preselect the second option
			// Builds two option keys, confirmText and strings[1], and preselects index 1. The
			// result is one of those two keys or the confirmation fallback.
			result = StaticDialogs.getConfirmationDialog( caption, messageText,
					messageDetail, new String[] { confirmText, strings[1] }, selectedButton, helpActionListener );
		}
		return result;
	}

	/**
	 * get confirmation
	 */
	public static String getConfirmationDialog( java.awt.Component parent,
			String caption, String messageText,
			String messageDetail, String[] optionsList, int selectedOptionId,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// The show-and-wait confirmation. Besides caption and messageDetail, a null or empty
		// optionsList is rejected, so at least one button always exists.
		String result = strings[8];
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}
		else if( ( null == optionsList ) || ( optionsList.length == 0 ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}
		else
		{
			final JOptionPane pane;
			String[] message = new String[] { messageText, messageDetail };
			Object[] options = null;
			if( null != helpActionListener )
			{
				options = new Object[( optionsList.length )+1];
			}
			else
			{
				options = new Object[( optionsList.length )];
			}
			pane = new JOptionPane( message, JOptionPane.QUESTION_MESSAGE, PLAIN_MESSAGE, null );

			int id = 0;
			for( int i = 0; i <= optionsList.length - 1; i++ )
			{
				JButton tmpButton = new JButton();
				tmpButton.setName( optionsList[i] );
				Localizer localizer = LocalizerRegistry.lookup( strings[0] );
				localizer.setResourceBundle( bundle );
				localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
				options[id++] = tmpButton;
				tmpButton.addActionListener( new java.awt.event.ActionListener()
					{
						public void actionPerformed( java.awt.event.ActionEvent e2 )
						{
							pane.setValue( tmpButton );
						}
					} );
			}

			if( null != helpActionListener )
			{
				PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener( helpActionListener );
				options[id] = helpButton;
			}

			pane.setOptions( options );
			pane.setInitialValue( options[selectedOptionId] );

			// Uses the caller's parent component as owner, instead of the application frame.
			JDialog dialog = pane.createDialog( parent, caption );
			pane.selectInitialValue();

			dialog.setVisible( true );

			// The same identity match as in the error dialog. If the window is closed, index stays
			// -1 and the code falls through to the fallback.
			int index = -1;
			for( int i = 0; i <= options.length - 1; i++ )
			{
				if( pane.getValue() == options[i] )
				{
					index = i;
				}
			}

			if( index != -1 )
			{
				result = optionsList[index];
			}
			else
			{
				// The localized fallback for strings[8] is returned when no option button was
				// clicked.
				result = bundle.getString( strings[8] );
			}

		}
		return result;
	}

	/**
	 * get confirmation
	 */
	public static String getConfirmationDialog( String caption, String messageText,
			String messageDetail, String[] optionsList, int selectedOptionId,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Supplies the application frame as parent for the overload that takes a parent component.
		java.awt.Window parent = PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
		return getConfirmationDialog( parent, caption, messageText, messageDetail, optionsList, selectedOptionId, helpActionListener );
	}

	/**
	 * get confirmation
	 */
	public static JDialog getConfirmationDialogBox( String caption, String messageText,
			String messageDetail, String[] optionsList, int selectedOptionId,
			java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Same validation as the show-and-wait confirmation, but returns the unshown modal dialog.
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}
		else if( ( null == optionsList ) || ( optionsList.length == 0 ) )
		{
			throw new IllegalArgumentException( strings[2] );
		}


		final JOptionPane pane;
		String[] message = new String[] { messageText, messageDetail };
		Object[] options = null;
		if( null != helpActionListener )
		{
			options = new Object[( optionsList.length )+1];
		}
		else
		{
			options = new Object[( optionsList.length )];
		}
		pane = new JOptionPane( message, JOptionPane.QUESTION_MESSAGE, PLAIN_MESSAGE, null );

		int id = 0;
		for( int i = 0; i <= optionsList.length - 1; i++ )
		{
			JButton tmpButton = new JButton();
			tmpButton.setName( optionsList[i] );
			Localizer localizer = LocalizerRegistry.lookup( strings[0] );
			localizer.setResourceBundle( bundle );
			localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
			options[id++] = tmpButton;
			tmpButton.addActionListener( new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e2 )
					{
						pane.setValue( tmpButton );
					}
				} );
		}

		if( null != helpActionListener )
		{
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener( helpActionListener );
			options[id] = helpButton;
		}

		pane.setOptions( options );
		pane.setInitialValue( options[selectedOptionId] );
		pane.selectInitialValue();
		// Focus for the initial value is requested before the dialog is created here.
		return pane.createDialog( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), caption );
	}


	public static String getWarningDialog( java.awt.Component parent,
										   String caption, String messageText,
										   String messageDetail, String[] optionsList, int selectedOptionId,
										   java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// The show-and-wait warning. The window-close fallback is the same key as for the error
		// dialog.
		String result = strings[5];
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}
		else
		{
			final JOptionPane pane;
			String[] message = new String[] { messageText, messageDetail };
			pane = new JOptionPane( message, JOptionPane.WARNING_MESSAGE, PLAIN_MESSAGE, null );
			Object[] options = null;
			if( null != helpActionListener )
			{
				options = new Object[( optionsList.length )+1];
			}
			else
			{
				options = new Object[( optionsList.length )];
			}

			int id = 0;
			for( int i = 0; i <= optionsList.length - 1; i++ )
			{
				JButton tmpButton = new JButton();
				tmpButton.setName( optionsList[i] );
				Localizer localizer = LocalizerRegistry.lookup( strings[0] );
				localizer.setResourceBundle( bundle );
				localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
				options[id++] = tmpButton;
				tmpButton.addActionListener( new java.awt.event.ActionListener()
					{
						public void actionPerformed( java.awt.event.ActionEvent e2 )
						{
							pane.setValue( tmpButton );
						}
					} );
			}

			if( null != helpActionListener )
			{
				PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener( helpActionListener );
				options[id] = helpButton;
			}

			pane.setOptions( options );
			// Unlike the other builders, an out-of-range selectedOptionId is tolerated. With two
			// options, -1 or 2 simply leaves no initial value instead of throwing.
			if( ( selectedOptionId >= 0 ) && ( selectedOptionId < options.length ) )
			{
				pane.setInitialValue( options[selectedOptionId] );
			}

			JDialog dialog = pane.createDialog( parent, caption );
			pane.selectInitialValue();

			dialog.setVisible( true );

			int index = -1;
			for( int i = 0; i <= options.length - 1; i++ )
			{
				if( pane.getValue() == options[i] )
				{
					index = i;
				}
			}

			if( index != -1 )
			{
				result = optionsList[index];
			}
			else
			{
				// The localized text for strings[5] is returned when the window was closed without
				// a button click.
				result = bundle.getString( strings[5] );
			}

		}
		return result;
	}

	public static String getWarningDialog( String caption, String messageText,
										   String messageDetail, String[] optionsList, int selectedOptionId,
										   java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Supplies the application frame as parent for the overload that takes a parent component.
		java.awt.Window parent = PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
		return getWarningDialog( parent, caption, messageText, messageDetail, optionsList, selectedOptionId, helpActionListener );
	}

	/**
	 * get warning message dialog
	 */
	public static JDialog getWarningDialog( String caption, String messageText,
											String messageDetail, String[] optionsList, int selectedOptionId,
											boolean showOK,
											java.awt.event.ActionListener helpActionListener )
		throws IllegalArgumentException
	{
		// Warning-style builder that returns the unshown dialog. Like the information builder, it
		// sets each button's text to its option string before localizing.
		if( ( null == caption ) || ( null == messageDetail ) )
		{
			throw new IllegalArgumentException( strings[4] );
		}

		final JOptionPane pane;
		String[] message = new String[] { messageText, messageDetail };

		pane = new JOptionPane( message, JOptionPane.WARNING_MESSAGE, PLAIN_MESSAGE, null );
		Object[] options = null;
		if( null != helpActionListener )
		{
			options = new Object[( optionsList.length )+1];
		}
		else
		{
			options = new Object[( optionsList.length )];
		}

		int id = 0;
		for( int i = 0; i <= optionsList.length - 1; i++ )
		{
			JButton tmpButton = new JButton();
			tmpButton.setName( optionsList[i] );
			tmpButton.setText( optionsList[i] );
			Localizer localizer = LocalizerRegistry.lookup( strings[0] );
			localizer.setResourceBundle( bundle );
			localizer.localizeObjectHierarchy( new SwingHierarchyIterator( tmpButton ) );
			options[id++] = tmpButton;
			tmpButton.addActionListener( new java.awt.event.ActionListener()
				{
					public void actionPerformed( java.awt.event.ActionEvent e2 )
					{
						pane.setValue( tmpButton );
					}
				} );
		}

		if( null != helpActionListener )
		{
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener( helpActionListener );
			options[id] = helpButton;
		}

		pane.setOptions( options );
		// No range guard here, so selectedOptionId must index into options.
		pane.setInitialValue( options[selectedOptionId] );

		pane.selectInitialValue();

		return pane.createDialog( PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), caption );
	}


	public static final void showSnapshotModeError( final String tmpMessageDetail )
	{

		// Swing components must be built on the event dispatch thread. Off that thread, the call
		// re-posts itself there and returns at once without waiting for the dialog.
		if( !SwingUtilities.isEventDispatchThread() )
		{
			Runnable illegalOperation = new Runnable()
				{

					public void run()
					{

						showSnapshotModeError( tmpMessageDetail );
					}
				};
			SwingUtilities.invokeLater( illegalOperation );
			return;
		}

		// tmpMessageDetail becomes the dialog caption, and both message lines come from the
		// bundle. A null argument makes getInformationDialog throw IllegalArgumentException.
		final JDialog tmpDialog = StaticDialogs.getInformationDialog( tmpMessageDetail,
			bundle.getString( strings[6] ),
			bundle.getString( strings[7] ),
			null );

		// The dialog is modal, so this call blocks the event thread's current task until the user
		// closes it.
		tmpDialog.setVisible( true );
	}

	public static final void showBTSNotRespondError( String messageId )
	{
		// messageId is a bundle key used for the caption. The chosen key is discarded, and unlike
		// the snapshot methods this call runs on the calling thread without any hand-off.
		getErrorDialog( bundle.getString( messageId ), bundle.getString( strings[10] ), bundle.getString( strings[9] ), null );
	}

	public static final void showSnapshotDataMissing( final String tmpMessageDetail )
	{

		// Re-posts itself to the event dispatch thread when called elsewhere, as
		// showSnapshotModeError does.
		if( !SwingUtilities.isEventDispatchThread() )
		{
			Runnable illegalOperation = new Runnable()
				{

					public void run()
					{

						showSnapshotDataMissing( tmpMessageDetail );
					}
				};
			SwingUtilities.invokeLater( illegalOperation );
			return;
		}

		// The same pattern as the snapshot-mode error: the argument is the caption and bundle keys
		// supply the message lines.
		final JDialog tmpDialog = StaticDialogs.getInformationDialog( tmpMessageDetail,
			bundle.getString( strings[11] ),
			bundle.getString( strings[12] ),
			null );

		tmpDialog.setVisible( true );
	}

	/**
	 * combobox data selection dialog
	 */
	public static int showSelectionDialog( int messageType, String caption,
										   String oKTitle, String cancelTitle,
										   String oKName, String cancelName,
										   String textId, Object[] list,
										   int listId, boolean mandatory )
	{
		// The returned index is the combo selection when OK is pressed, or -1 otherwise.
		JFrame tmpParent = PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
		final JButton okButton = new JButton();
		final JButton cancelButton = new JButton();
		final Object[] optionsList = { okButton, cancelButton };
		JDialog dialog = null;
		final JOptionPane closeDialog;
		okButton.setName( oKName );
		cancelButton.setName( cancelName );
		Localizer localizer = LocalizerRegistry.lookupAndSetBundle( strings[0], bundle );
		// A mandatory choice with nothing preselected starts with OK disabled. The popup listener
		// re-enables it once a selection exists.
		if( mandatory && ( listId == -1 ) )
		{
			okButton.setEnabled( false );
		}
		// The combo reports a missing entry whenever no item is selected.
		PComboBox combo = new PComboBox( list )
			{
				public boolean isMissing()
				{
					return getSelectedIndex() == -1;
				}
			};
		// listId -1 clears the selection, while a valid index preselects that item.
		combo.setSelectedIndex( listId );
		combo.setMandatoryEntry( mandatory );
		Component frame = combo;
		// With a label key, the combo is wrapped in a leading-aligned panel with a 15-pixel
		// vertical gap, after a label with a 10-pixel right border.
		if( textId != null )
		{
			frame = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 15 ) );
			JLabel tmp = new JLabel( StaticDialogs.bundle.getString( textId ) );
			tmp.setBorder( new javax.swing.border.EmptyBorder( 0, 0, 0, 10 ) );
			( (JPanel)frame ).add( tmp );
			( (JPanel)frame ).add( combo );
		}
		// oKTitle and cancelTitle are bundle keys for two message lines shown above the combo. The
		// buttons are identified by oKName and cancelName, which go to the localizer.
		Object[] displayMessage = new Object[] { new String( StaticDialogs.bundle.getString( oKTitle ) ),
										new String( StaticDialogs.bundle.getString( cancelTitle ) ),
										frame
									 };
		// The pane's default buttons are replaced later by setOptions with the OK and Cancel
		// buttons.
		closeDialog = new JOptionPane( displayMessage, messageType );
		// Repaints the pane on each selection change so the display follows the combo.
		combo.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					closeDialog.repaint();
				}
			} );
		// Only a mandatory choice tracks OK state. Each popup event queues a re-check of whether
		// anything is selected.
		combo.addPopupMenuListener( new javax.swing.event.PopupMenuListener()
			{
				public void popupMenuCanceled( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, closeDialog );
					}
				}

				public void popupMenuWillBecomeInvisible( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, closeDialog );
					}
				}

				public void popupMenuWillBecomeVisible( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, closeDialog );
					}
				}
			} );
		dialog = closeDialog.createDialog( tmpParent, caption );
		dialog.setName( caption );
		final JDialog finalDialog = dialog;
		final JOptionPane finalCloseDialog = closeDialog;
		// Stores the selected index as an Integer. Setting the value already makes createDialog's
		// listener hide the dialog, and the explicit hide covers the same effect.
		final java.awt.event.ActionListener okActionListener = new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					finalCloseDialog.setValue( new Integer( combo.getSelectedIndex() ) );
					finalDialog.setVisible( false );
				}
			};
		// Cancel hides the dialog without setting a value, so the pane keeps its initial
		// non-Integer value and the method returns -1.
		final java.awt.event.ActionListener cancelActionListener = new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					finalDialog.setVisible( false );
				}
			};
		okButton.addActionListener( okActionListener );
		cancelButton.addActionListener( cancelActionListener );
		closeDialog.selectInitialValue();
		localizer.localizeObject( okButton );
		localizer.localizeObject( cancelButton );
		localizer.localizeObject( dialog );
		// Installs the OK and Cancel buttons after they are localized and before the dialog is
		// shown.
		closeDialog.setOptions( optionsList );
		// Blocks until OK, Cancel or window close hides the modal dialog.
		dialog.setVisible( true );
		Object selectedValue = closeDialog.getValue();
		int result = -1;
		// Only an Integer counts. Cancel and window close (null) give -1, and so does OK with no
		// selection, because getSelectedIndex is then -1. For example, choosing the third of {A,
		// B, C} and pressing OK returns 2.
		if( selectedValue instanceof Integer )
		{
			result = ( (Integer)selectedValue ).intValue();
		}
		// The dialog is not kept for reuse, so it is disposed after its value has been read.
		dialog.dispose();
		return result;
	}

	private static void updateOKButtonState( final JButton okButton, final PComboBox combo, final JOptionPane dialog )
	{
		// Deferred with invokeLater so the check reads the selection after the current popup event
		// has been handled. OK is enabled exactly when some item is selected.
		SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					boolean state = combo.getSelectedIndex() != -1;
					okButton.setEnabled( state );
					dialog.repaint();
				}
			} );
	}

	/**
	 * Display combo box for Data selection
	 */
	public static JDialog getSelectionDialog( int messageType, String caption,
			String oKTitle, String cancelTitle,
			String oKName, String cancelName,
			String textId, Object[] list,
			int listId, boolean mandatory )
	{
		// Builds the same OK/Cancel combo dialog as showSelectionDialog but returns it unshown and
		// undisposed. The caller must show it and dispose of it.
		JFrame frame = PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame();
		final JButton okButton = new JButton();
		final JButton cancelButton = new JButton();
		final Object[] optionsList = { okButton, cancelButton };

		okButton.setName( oKName );
		cancelButton.setName( cancelName );
		Localizer localizer = LocalizerRegistry.lookupAndSetBundle( strings[0], bundle );
		if( mandatory && ( listId == -1 ) )
		{
			okButton.setEnabled( false );
		}
		PComboBox combo = new PComboBox( list )
			{
				public boolean isMissing()
				{
					return getSelectedIndex() == -1;
				}
			};
		combo.setSelectedIndex( listId );
		combo.setMandatoryEntry( mandatory );
		Component contentPanel = combo;
		if( textId != null )
		{
			contentPanel = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 15 ) );
			JLabel comboLabel = new JLabel( bundle.getString( textId ) );
			comboLabel.setBorder( new javax.swing.border.EmptyBorder( 0, 0, 0, 10 ) );
			( (JPanel)contentPanel ).add( comboLabel );
			( (JPanel)contentPanel ).add( combo );
		}
		Object[] questionText = new Object[] { new String( bundle.getString( oKTitle ) ),
										new String( bundle.getString( cancelTitle ) ),
										contentPanel
									 };
		final JOptionPane optionPane = new JOptionPane( questionText, messageType );
		combo.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					optionPane.repaint();
				}
			} );

		combo.addPopupMenuListener( new javax.swing.event.PopupMenuListener()
			{
				public void popupMenuCanceled( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, optionPane );
					}
				}

				public void popupMenuWillBecomeInvisible( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, optionPane );
					}
				}

				public void popupMenuWillBecomeVisible( final javax.swing.event.PopupMenuEvent e )
				{
					if( mandatory )
					{
						updateOKButtonState( okButton, combo, optionPane );
					}
				}
			} );
		// Modal dialog owned by the application frame, named after its caption.
		final JDialog dialog = optionPane.createDialog( frame, caption );
		dialog.setName( caption );
		final java.awt.event.ActionListener okActionListener = new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					// On OK, the pane value becomes the Integer selected index, or -1 if nothing
					// is selected. Cancel leaves the value untouched.
					optionPane.setValue( new Integer( combo.getSelectedIndex() ) );
					dialog.setVisible( false );
				}
			};
		final java.awt.event.ActionListener cancelActionListener = new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent actionEvent )
				{
					dialog.setVisible( false );
				}
			};
		okButton.addActionListener( okActionListener );
		cancelButton.addActionListener( cancelActionListener );
		optionPane.selectInitialValue();
		localizer.localizeObject( okButton );
		localizer.localizeObject( cancelButton );
		localizer.localizeObject( dialog );
		// The OK and Cancel buttons replace the pane's defaults before the dialog is returned.
		optionPane.setOptions( optionsList );
		return dialog;
	}




}
