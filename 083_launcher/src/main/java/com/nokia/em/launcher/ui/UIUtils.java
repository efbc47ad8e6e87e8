package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.ui.actionPanels.ConfirmationPanel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.cl.UserOption;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * This is an utility class for CL module GUI aspects.
 */
public class UIUtils {

    /**
     * Checks if the given IP address is a local IP of a manager that supports 2G connect.
     * @param ip IP address
     * @return true if it is a 2G local IP
     */
    public static boolean is2GLocalIp(String ip) {
        List<LocalIP> localIPs = new ArrayList<LocalIP>();
        for (ManagerInfoProvider manager : ManagerRegistry.getInstance().getManagersThatSupportFunc("2GConnect")) {
            if (manager.getLocalIPs() != null) {
                localIPs.addAll(manager.getLocalIPs().getLocalIPs());
            } else {
                localIPs.add(new LocalIP(manager.getLocalIP()));
            }
        }
        for (LocalIP element : localIPs) {
            if (ip.equals(element.getLocalIP())) {
                return true;
            }
        }
        return false;
    }

	/** The resource bundle. */
	private static ResourceBundle theResourceBundle = I18n.getI18n().getBundle(UIUtils.class);

    /** The color as a string for creating --html formatted text */
    private static final String theHeaderColor = colorToHexString(UIManager.getColor("Label.systemForeground"));
    /**
     * Both colours are read from UIManager once, when the class is first loaded, so changing the
     * look and feel later does not change the colours used in the HTML text.
     */
    private static final String theTextColor = colorToHexString(UIManager.getColor("Label.valueTextForeground"));

	/** Whether the manager table model has already been made */
	private static boolean theManagerTableModelMade = false;
	/**
	 * Sort the table model.
	 * 
	 * @param sorter
	 *            The PTableModelSorter object that has to be sorted.
	 */
	public static void doSort(PTableModelSorter sorter) {
		// The sort must happen before fireTableDataChanged, so that listeners repaint in the new
		// order.
		sorter.sort(2, 0);
		sorter.secondarySort(2, 1);
		sorter.fireTableDataChanged();
	}

	/** Adds a {@link CLManagerTableModel} as object to Poseidon, only once */
    public static void makeCLManagerTableModel () {
        // The model is registered with Poseidon at most once. Later calls do nothing, even if the
        // shown managers have changed since.
        if (!theManagerTableModelMade) {
            CLManagerTableModel table = new CLManagerTableModel();

            List<ManagerInfoProvider> shownmanagers = ManagerRegistry.getInstance().getShownMasterManagers();
            table.setData(shownmanagers);

            PoseidonRuntime.getRuntime().addObject(table);
            theManagerTableModelMade = true;
        }
    }

    /**
	 * Formats CL specific errordata to be user-friendly format.
	 * 
	 * @param error
	 *            Error to be formatted.
	 * @return CL-client side specific Values to MessagePanel.
	 */
	public static Component formatErrorMessage(ErrorInfo error, final CLModel model, final CLPanelView view) {
		
		// Plain messages are wrapped in HTML. Messages that are already HTML get any embedded h3
		// or title heading moved into the header.
		if(!error.isHTMLFormatted()) {
			UIUtils.formatMessageToHTML(error);
		} else {
			checkFormatting(error);
		}
		// get the error icon
		ImageIcon imageIcon = null;
		if (error.getErrorType().equals("info")) {
			imageIcon = CommonIcons.getInfo32Icon();
		} else if (error.getErrorType().equals("warning")) {
			imageIcon = CommonIcons.getWarning32Icon();
		} else {
			imageIcon = CommonIcons.getError32Icon();
		}

		// Confirmations get their own panel. They are still formatted first, so the header
		// extraction applies to them too.
		if (error instanceof ConfirmationInfo) {
			return new ConfirmationPanel((ConfirmationInfo) error, model, view);
		}
		// some initializations
		JButton firstButton = null;
		JButton secondButton = null;
		// check if there are any troubleshoot functions defined and add buttons
		// if so
		if (!error.getTroubleshootFunctions().equals("")) {
			firstButton = new JButton();
			if (error.getTroubleshootFunctions().equals("ONLYCWDOWNLOAD")) {
				// There is only one option to update software
				firstButton.setText(theResourceBundle.getString("SWUpdateAction"));
				firstButton.setMnemonic(theResourceBundle.getMnemonic("SWUpdateAction_mnemonic"));
			} else {
				if (error.getTroubleshootFunctions().equals("TROUBLESHOOT")) {
					// There is only one option to troubleshoot
					firstButton.setText(theResourceBundle.getString("TroubleShootAction"));
					firstButton.setMnemonic(theResourceBundle.getMnemonic("TroubleShootAction_mnemonic"));
				} else {
					if (error.getTroubleshootFunctions().equals("UPLOADCANCEL")
							|| error.getTroubleshootFunctions().equals("STARTNEWESTANDCANCEL")) {
						// two options to User ie. cancel and update
						firstButton.setText(theResourceBundle.getString("SWUpdateAction"));
						firstButton.setMnemonic(theResourceBundle.getMnemonic("SWUpdateAction_mnemonic"));
						secondButton = new JButton();
						secondButton.setText(theResourceBundle.getString("CancelAction"));
					} else {
						if (error.getTroubleshootFunctions().equals("NESHARINGINUSE")) {
							List<UserOption> opts = error.getUserOptions();
							
							// NESHARINGINUSE needs at least two user options. Each option's text
							// is used as a resource bundle key for the button label.
							firstButton.setText(theResourceBundle.getString(opts.get(0).getOptionText()));
							secondButton = new JButton();
							secondButton.setText(theResourceBundle.getString(opts.get(1).getOptionText()));
						}
					}
				}
			}

			if (error.getTroubleshootFunctions().equals("ONLYCWDOWNLOAD")) {
				firstButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						model.sendOnlySWDownloadMessage();
					}
				});
			} else {
				if (error.getTroubleshootFunctions().equals("TROUBLESHOOT")) {
					firstButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							model.sendTroubleshootMessage();
						}
					});
				} else {
					if (error.getTroubleshootFunctions().equals("UPLOADCANCEL")) {
						firstButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent ae) {
								view.fireGuiEvent(new GuiEvent(this, "continue_starting_em"));
							}
						});
					} else {
						if (error.getTroubleshootFunctions().equals("STARTNEWESTANDCANCEL")) {
							firstButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent ae) {
									view.fireGuiEvent(new GuiEvent(this, "start_newest_manager"));
								}
							});
						} else {
							if (error.getTroubleshootFunctions()
									.equals("CONFIRMUNINSTALLANDCANCEL")) {
								secondButton = new JButton();
								firstButton.setText(theResourceBundle.getString("UninstallButton_Text"));
								firstButton.setMnemonic(theResourceBundle.getMnemonic("UninstallButton_ToolTip"));
								secondButton.setText(theResourceBundle.getString("CancelAction"));

								firstButton.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent ae) {
										view.fireGuiEvent(new GuiEvent(this, "uninstall_manager"));
									}
								});

							} else {
								if (error.getTroubleshootFunctions().equals("NESHARINGINUSE")) {
									// first option continues starting:
									firstButton.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent ae) {
											view.fireGuiEvent(new GuiEvent(this, "continue_starting_em"));
										}
									});

									// second option redirects connections:
									final String element2 = error.getUserOptions().get(1).getOptionText();
									secondButton.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent ae) {
											model.clearProgressTasks();
											model.redirectConnection("redirection", element2);
										}
									});
								}
							}
						}
					}
				}
			}
			// Any second button other than the NESHARINGINUSE one is a cancel button. That case is
			// left out because its second button already redirects the connection.
			if (secondButton != null && !error.getTroubleshootFunctions().equals("NESHARINGINUSE")) {
				ActionListener cancelActionListener = new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						view.fireGuiEvent(new GuiEvent(this, "enable_buttons"));
						model.clearProgressTasks();
					}
				};
				secondButton.addActionListener(cancelActionListener);

				// Now add a keyboard handler
				KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
				// Escape fires the cancel action anywhere in the focused window, not only when the
				// button has focus.
				secondButton.registerKeyboardAction(cancelActionListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			}

		}

		final PPanel errorPanel = new PPanel(new MigLayout("fill, insets 0"));
		final PLabel label = new PLabel(imageIcon);

		// The icon label gets a tiny preferred size and the header gets a wide one. This lets
		// MigLayout size the icon cell to fit and hand the remaining width to the header.
		label.setPreferredSize(new Dimension(1, 1));

		PLabel large = new PLabel(error.getErrorHeader());
		large.setPreferredSize(new Dimension(1000, 1));
		large.setLabelType(ClientProperties.LABEL_TITLE);
		large.setAutoTooltipEnabled(false);

		PLabel small = new PLabel(error.getErrorMessage());
		small.setAutoTooltipEnabled(false);

		errorPanel.add(label);
		errorPanel.add(large, "growx, wrap");

		errorPanel.add(small, "grow, span 2, wrap");

		// check if there are any buttons to draw them
		int numberOfButtons = 0;
		if (firstButton != null) {
			numberOfButtons = numberOfButtons + 1;
		}
		if (secondButton != null) {
			numberOfButtons = numberOfButtons + 1;
		}
		if (numberOfButtons > 0) {
			// A second button is only ever created together with a first one. The array therefore
			// has length 1 or 2, and index 1 is used only when the length is 2.
			AbstractButton buttons[] = new AbstractButton[numberOfButtons];
			if (firstButton != null) {
				buttons[0] = firstButton;
			}
			if (secondButton != null) {
				buttons[1] = secondButton;
			}
			PPanel buttonPane = new PPanel();
			buttonPane.setLayout(new MigLayout("insets n 0 0 n"));
			for (int i = 0; i < buttons.length; i++) {
				buttonPane.add(buttons[i]);
			}
			buttonPane.setOpaque(false);

			errorPanel.add(buttonPane, "growx, span 2");
		}

		return errorPanel;
	}
	
	/** Moves a heading embedded in the message (h3 or title) into the error header */
	private static void checkFormatting (ErrorInfo info) {
		String header = "";
		String txt = "";
		
		if (info instanceof ConfirmationInfo) {
			txt = ((ConfirmationInfo) info).getConfirmationRequestInfo().getText();
				
		}
		else {
			txt = info.getErrorMessage();
		}
		
		if(!"".equals(info.getErrorHeader())) {
			// A header that is already present is kept. Only its opening tags are stripped, and
			// the message text is not changed.
			header = info.getErrorHeader().replace("<html>", "").replace("<title>", "").replace("<h3>", "").replace("<h3>", "");
		} else {
			if(txt.contains("<h3>")) {
				// The offsets are the tag lengths: 4 for "<h3>", 5 for "</h3>", 7 for "<title>"
				// and 8 for "</title>". The header is the text between the tags. The message
				// becomes everything after the closing tag, prefixed with <html><body>. This needs
				// the closing tag to follow the opening one.
				header = txt.substring(txt.indexOf("<h3>")+4, txt.indexOf("</h3>"));
				txt = "<html><body>"+txt.substring(txt.indexOf("</h3>")+5);
			} else if (txt.contains("<H3>")) {
				header = txt.substring(txt.indexOf("<H3>")+4, txt.indexOf("</H3>"));
				txt = "<html><body>"+txt.substring(txt.indexOf("</H3>")+5);
			} else if (txt.contains("<title>")) {
				header = txt.substring(txt.indexOf("<title>")+7, txt.indexOf("</title>"));
				txt = "<html><body>"+txt.substring(txt.indexOf("</title>")+8);
			}
		}
		
		// Empty results are not written back, so the existing header or message stays in place.
		if(!"".equals(header)) {
			info.setErrorHeader(header);
		}
		if(!"".equals(txt)) {
			info.setErrorMessage(txt);
		}
		
	}

	/**
	 * Formats the error message given by EM_CORE
	 * 
	 * @return HTML-format msg
	 */
	public static ErrorInfo formatMessageToHTML(ErrorInfo msg) {
		String head = "";
		String txt = "";
		if(msg.getErrorHeader() != null)
		{
			head = msg.getErrorHeader();
		}
		if(msg.getErrorMessage() != null)
		{
			txt = msg.getErrorMessage();
		}
		// The pattern "\\n" matches a real newline, so each line break becomes an HTML break.
		txt = txt.replaceAll("\\n", " <br> ");
		if(!"".equals(head)) {
			msg.setErrorHeader(head);
		}
		// An empty message is left unwrapped, not turned into an empty HTML body.
		if(!"".equals(txt)) {
			msg.setErrorMessage("<html><body>"+txt+"</body></html>");
		}
		
		return msg;
	}

	/**
	 * Formats the error message given by EM_CORE
	 * 
	 * @return HTML-format msg
	 */
	public static String formatMessageToHTML(String msgHeader, String msgText) {

		// Example of the wrapping: a 100-character paragraph whose last space within the first 45
		// characters is at index 40 gives a first row of characters 0 to 39. The next row starts
		// with that space, because the split keeps it in the remainder. Text beyond 13 rows is
		// dropped, and the header is cut to its first 45 characters.
		final int msgHeaderRowLengthMax = 45;
		final int msgRowLengthMax = 45;
		final int numberOfMessageRowsMax = 13;

		String msgHeaderForReturn = "";
		String msgTextForReturn = "";

		String row = "";
		String paragraph = "";
		int numberOfMessageRows = 0;

		// Adjust and truncate the error message header if needed
		if (msgHeader.length() > msgHeaderRowLengthMax) {
			msgHeaderForReturn = msgHeader.substring(0, msgHeaderRowLengthMax);
		} else {
			msgHeaderForReturn = msgHeader;
		}

		// Adjust and truncate the error message if needed

		while (msgText.length() > 0 && numberOfMessageRows < numberOfMessageRowsMax) {

			// Get the paragraphs
			if (msgText.indexOf("\n") != -1) {
				// Each newline ends a paragraph. Two newlines in a row give an empty paragraph,
				// which still takes one row as a bare <br>.
				paragraph = msgText.substring(0, msgText.indexOf("\n"));
				msgText = msgText.substring(msgText.indexOf("\n") + 1);
			} else {
				paragraph = msgText;
				msgText = "";
			}

			// Add to a row from paragraph
			while (paragraph.length() > msgRowLengthMax && numberOfMessageRows < numberOfMessageRowsMax) {
				// test for not splitting words apart
				// and if no match then force to maximum length (at least there won't be any OutOfBounds
				// call)
				if (paragraph.substring(0, msgRowLengthMax).lastIndexOf(" ") > 0) {
					// The split falls at the last space inside the first 45 characters, so words
					// stay whole. Without a space past the first character, the row is cut hard at
					// 45 characters.
					row = paragraph.substring(0, paragraph.substring(0, msgRowLengthMax).lastIndexOf(" "));
				} else {
					row = paragraph.substring(0, msgRowLengthMax);
				}

				// add for final string and <br> for --html coding
				msgTextForReturn += row + "<br>";

				// continue with shorter "paragraph", increment row count
				paragraph = paragraph.substring(row.length());
				// Every pass adds one row, so the 13-row limit ends this loop even when a row
				// comes out empty.
				numberOfMessageRows++;
			}

			// Add the final piece of a paragraph
			if (numberOfMessageRows < numberOfMessageRowsMax) {
				// This runs only while rows remain, so a paragraph cut off at the limit loses its
				// tail.
				msgTextForReturn += paragraph + "<br>";

				// go back to loop if text left, increment rows
				// saves you from checking it inside the loop
				numberOfMessageRows++;
			}
		}
        String htmlFormattedErrorMessage = "<html><body>"
                + "<font color=\""
                + theHeaderColor //$NON_NLS-1$
                + "\"><b>"
                + msgHeaderForReturn //$NON_NLS-1$
                + "</b></font><br><br>"
                + "<font color=\""
                + theTextColor //$NON_NLS-1$
                + "\">" //$NON_NLS-1$
                + msgTextForReturn
                + "</font>"
                + "</body></html>";
		
		return htmlFormattedErrorMessage;
	}

    /** Black magic to call SplashScreen.close() what works only in Java 1.6 and above on 1.5 this is no operation */
    public final static void closeSplashScreen(Object closingObject){
        if (SystemUtils.isAfterJava15()){
            try {
                // Looking up java.awt.SplashScreen by reflection lets this class load on runtimes
                // that lack it. Any failure is swallowed, and the splash is then simply left open.
                Class<?> SplashScreenClass =  Class.forName("java.awt.SplashScreen");
                Method getSplashScreenMethod = SplashScreenClass.getMethod("getSplashScreen");
                // getSplashScreen is static, so the target passed to invoke is ignored. It returns
                // null when no splash is showing.
                Object splashScreenObject = getSplashScreenMethod.invoke(closingObject);
                if (splashScreenObject!=null){
                    Method closeMethod = SplashScreenClass.cast(splashScreenObject).getClass().getMethod("close");
                    closeMethod.invoke(splashScreenObject);
                }
            } catch (Exception e) {
                // Ignore this case... just not able to close splash screen...
            }
        }
    }
    
    /**
     * Converts the given color into HTML format stored into a string
     *
     * @param color The color to be converted
     * @return Hex string which can be used in HTML like <Font color="[hex value]">text</font>
     */
    private final static String colorToHexString(Color color) {
        StringBuilder string = new StringBuilder();

        string.append("#");
        // Integer.toHexString gives no leading zero. addZeros pads each part to two digits, so
        // (255, 10, 0) becomes "#ff0a00".
        string.append( addZeros(Integer.toHexString(color.getRed())));
        string.append( addZeros(Integer.toHexString(color.getGreen())));
        string.append( addZeros(Integer.toHexString(color.getBlue())));

        return string.toString();
    }

    private static String addZeros(String toBePadded) {
        StringBuilder padded = new StringBuilder(toBePadded);
        while (padded.length() < 2) {
            padded.insert(0, "0");
        }
        return padded.toString();
    }
}
