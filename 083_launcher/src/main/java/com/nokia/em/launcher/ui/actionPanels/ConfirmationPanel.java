/*
 * Builds a Swing panel for one confirmation request, with an icon chosen by severity, a header
 * title, an HTML message and one button per confirmation action. Clicking a button disables the
 * whole button row, sends the action name to the model as "userResponse", then fires a GUI event
 * on the panel view. Details text opens in an InfoTip, either from a separate link or from
 * hyperlinks in the message whose description picks one section of the details string. The
 * preferred height is measured by laying out a hidden editor pane at the chosen width.
 */
package com.nokia.em.launcher.ui.actionPanels;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.ui.CLPanelView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class ConfirmationPanel extends JPanel {

	private final ConfirmationInfo myConfirmationInfo;
	private final CLModel myModel;

	private final CLPanelView myPanelView;

	/**
	 * Assigned near the end of buildUI, after the button listeners that read it are created, so it
	 * is only read when a click arrives after construction.
	 */
	private JPanel myButtonPane;
	private final ResourceBundle myResourceBundle;

	public ConfirmationPanel(ConfirmationInfo confirmationInfo, CLModel clModel, CLPanelView clPanelView) {
		myConfirmationInfo = confirmationInfo;
		myModel = clModel;
		myPanelView = clPanelView;
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		buildUI();
	}

	private void buildUI() {
	  //based on font size we express a different size
	  int messagePanelWidth = 400; 
	  
	  // An increment of 0 keeps 400 px, 2 gives 440 and 4 gives 480; any other increment also
	  // stays at 400.
	  if (NetLookAndFeel.getFontSizeIncrement() == 2) {
	    messagePanelWidth = 440;
	  }
	  else if (NetLookAndFeel.getFontSizeIncrement() == 4) {
      messagePanelWidth = 480;
    }
	  
		ConfirmationRequestInfo confirmationRequestInfo = myConfirmationInfo.getConfirmationRequestInfo();
		// The separate link appears only when details exist and carry no section marker; marked
		// details are reached instead through hyperlinks in the message, handled by
		// DetailsHyperlinkListener.
		boolean showDetailsLink = confirmationRequestInfo.getDetails() != null && !confirmationRequestInfo.getDetails().contains("confirmationrequestdetailskey");
		setLayout(new MigLayout("insets 0"));
		setOpaque(false);
		// Stays null for any icon value other than the three handled, so the label shows no image.
		ImageIcon imageIcon = null;
		ConfirmationRequestInfo.ICON confirmationIcon = confirmationRequestInfo.getIcon();
		if (confirmationIcon == ConfirmationRequestInfo.ICON.WARNING) {
			imageIcon = CommonIcons.getWarning32Icon();
		} else if (confirmationIcon == ConfirmationRequestInfo.ICON.ERROR) {
			imageIcon = CommonIcons.getError32Icon();
		} else if (confirmationIcon == ConfirmationRequestInfo.ICON.INFO) {
			imageIcon = CommonIcons.getInfo32Icon();
		}
		
		PPanel errorPanel = new PPanel(new MigLayout("fillx, insets 0"));
		PLabel iconLabel = new PLabel(imageIcon);
		PLabel titleLabel = new PLabel(confirmationRequestInfo.getHeaderText());
		titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		titleLabel.setAutoTooltipEnabled(false);
		
	  JEditorPane editorPane = new JEditorPane("text/html", confirmationRequestInfo.getText());   
	  Font font = UIManager.getFont("Label.textFont");
	  // For example, a 12 pt "Dialog" font gives "body { font-family: Dialog; font-size: 12pt; }".
	  String bodyRule = new StringBuilder().append("body { font-family: ").append(font.getFamily()).append("; ").append("font-size: ").append(font.getSize()).append("pt; }").toString();
	  
	  Color hyperLinkColor = UIManager.getColor("Hyperlink.foreground");
	  // The CSS colour is built from the look-and-feel colour's components, so (0,102,204) becomes
	  // "rgb(0,102,204)".
	  String cssLinkColor  = "rgb(" + hyperLinkColor.getRed() + "," + hyperLinkColor.getGreen()+","+hyperLinkColor.getBlue()+")";
	  
	  // The cast holds because the pane was created with the "text/html" content type.
	  final StyleSheet styeSheet = ((HTMLDocument)editorPane.getDocument()).getStyleSheet();
	  styeSheet.addRule(bodyRule);
	  styeSheet.addRule("a { color: " + cssLinkColor + "}");
	  styeSheet.addRule("span { text-decoration: underline}");
	  styeSheet.addRule(".label { font-weight: bold; vertical-align: top; white-space: nowrap");
	  
	  //Use the component font for the HTML content
	  editorPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
	  
	  editorPane.setFont(PLabel.createSystemText().getFont());
	  editorPane.setEditable(false);
	  editorPane.setOpaque(false);
	  editorPane.addHyperlinkListener(new DetailsHyperlinkListener());
	  
		errorPanel.add(iconLabel);
		errorPanel.add(titleLabel, "growx, wrap");
		errorPanel.setOpaque(false);

		errorPanel.add(editorPane, "grow, span 2, wrap");
		List<ConfirmationAction> confirmationActions = confirmationRequestInfo.getConfirmationActions();
		final Iterator<ConfirmationAction> iterator = confirmationActions.iterator();
		final List<AbstractButton> buttons = new ArrayList<AbstractButton>(confirmationActions.size());
		
		while (iterator.hasNext()) {
			final ConfirmationAction confirmationAction = iterator.next();
			final String name = confirmationAction.getName();
			final String text = confirmationAction.getText();
			final String mnemonic = confirmationAction.getMnemonic();

			String buttonText;
			// Uses the action name when the display text is null or empty.
			if (text != null && text.length() > 0) {
				buttonText = text;
			} else {
				buttonText = name;
			}
			final JButton button = new JButton(buttonText);
			if (mnemonic != null && mnemonic.length() > 0) {
				try {
					// A numeric mnemonic is taken as a key code; otherwise the first character is
					// upper-cased, so "y" sets 'Y' (89).
					int keycode = Integer.parseInt(mnemonic);
					button.setMnemonic(keycode);
				} catch (NumberFormatException e1) {
					char c = mnemonic.charAt(0);
					int uppercase = Character.toUpperCase(c);
					button.setMnemonic(uppercase);
				}
			}
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Disables every button in the row before responding, so one panel sends only
					// one response.
					final Component[] components = myButtonPane.getComponents();
					for (int i = 0; i < components.length; i++) {
						components[i].setEnabled(false);
					}
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("userResponse", name);
					myModel.sendConfirmationResponse(myConfirmationInfo.getConfirmationRequestType(), parameters);
					// A certificate validation answered with action name "0" fires the reject
					// event; every other case fires the generic response event.
					if(myConfirmationInfo.getConfirmationRequestType().equals("certificateValidation") && name.equals(Integer.toString(0)))
					{
						myPanelView.fireGuiEvent(new GuiEvent(this, "certificate_response_reject"));						
					}
					else
					{
						myPanelView.fireGuiEvent(new GuiEvent(this, "confirmation_response"));
					}
				}
			});
			buttons.add(button);
			//We need this local copy for the runnable that focuses the correct button
			final JButton someButton = button;
			// Focus on the default action's button is requested later on the event thread, after
			// buildUI has returned and the panel can be placed in a window.
			if (confirmationRequestInfo.getDefaultActionName() != null && confirmationRequestInfo.getDefaultActionName().equals(confirmationAction.getName())) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
			    public void run() {
						if (someButton != null) {
							someButton.requestFocusInWindow();	
						}
			    }
			  } );
			}
			
		}
		int linkHeigh = 0;
		// add details view link
		if (showDetailsLink) {
			final HyperlinkButton viewCertificateButton = new HyperlinkButton(myResourceBundle.getString("CertificatePanel.Show.Details_Text"));
			final ActionListener viewDetailsActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
          JPanel panel = new JPanel();
          panel.setBackground(Color.WHITE);
          panel.setLayout(new BorderLayout());
          // A null key returns the whole details string, without splitting it into sections.
          panel.add(getConfirmationDetails(null));

          InfoTip infoTip = new InfoTip(viewCertificateButton, panel) {
            public Point getPreferredLocation() {
              Point result = new Point();
              // The tip is offset 24 px left and sits its own height plus 6 px above the link, so
              // an 80 px tall tip gets y = -86.
              result.x = -24;
              result.y = -getPreferredSize().height - 6;
              return result;
              }
            };

          infoTip.setDisplayStrategy(3);
          infoTip.show();
				}
			};
			viewCertificateButton.addActionListener(viewDetailsActionListener);
			JPanel tempPanel = new JPanel(new RowAlignLayout(0, 0, 0));
			tempPanel.setBorder(BorderFactory.createEmptyBorder(2,0,12,0));
			tempPanel.setOpaque(false);
			tempPanel.add(viewCertificateButton, BorderLayout.WEST);
			// tempPanel holds the link below the message; its height is also counted in the
			// preferred size.
			errorPanel.add(tempPanel, "span 2, wrap");
			// The link row's height, including its 2 px top and 12 px bottom border, is added to
			// the panel's preferred height.
			linkHeigh = (int) tempPanel.getPreferredSize().getHeight();		
		}
		
		// Preferred height is the wrapped message height at this width plus the title height plus
		// the link row height (0 without a link).
		errorPanel.setPreferredSize(new Dimension(messagePanelWidth, getContentHeight(messagePanelWidth, confirmationRequestInfo.getText()) + (int)titleLabel.getPreferredSize().getHeight() + linkHeigh));
		
		//MigLayout title in middle with image, rest of the dialog is filled first with text and then with rows of buttons
		myButtonPane = new JPanel(new MigLayout(" insets n 0 n n"));
		myButtonPane.setOpaque(false);
		boolean first = true;
		for (int i = 0; i < buttons.size(); i++) {
			myButtonPane.add(buttons.get(i));
		}
		
		errorPanel.add(myButtonPane, "span 2, grow, wrap");
		
		add(errorPanel, BorderLayout.CENTER);
	}	
	
	private int getContentHeight(int width, String  content) {
	  // Measures the message with the same content type, font and display-property setting as the
	  // visible pane, so the height matches what it renders.
	  JEditorPane dummyEditorPane = new JEditorPane("text/html", content);
	  
	  dummyEditorPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
	  dummyEditorPane.setFont(PLabel.createSystemText().getFont());
	  // Setting a fixed width with a very large height makes the HTML wrap at that width, so the
	  // preferred height counts the wrapped lines.
	  dummyEditorPane.setSize(width,32767);
	  dummyEditorPane.revalidate();

	  
	  return dummyEditorPane.getPreferredSize().height;
	}
	
	/**
	 * With a key that occurs in the details, returns the text after the key up to the next section
	 * marker or the end. For "k1:alpha confirmationrequestdetailskeyk2:beta" and key "k1:", start
	 * is 3 and the marker is at 9, giving "alpha ". Otherwise the full details are shown.
	 */
	private Component getConfirmationDetails(String key){
	  String details = myConfirmationInfo.getConfirmationRequestInfo().getDetails();
    if (key != null && details.contains(key)) {
      int startIndex = details.indexOf(key) + key.length();
      int endIndex = details.length();
      // Only a marker after the key ends the section, since the search starts at startIndex.
      if (details.substring(startIndex).contains("confirmationrequestdetailskey")) {
        endIndex = details.indexOf("confirmationrequestdetailskey", startIndex);
      }
      details = details.substring(startIndex, endIndex);
    }
	  JTextArea textArea = new JTextArea(details);
    textArea.setEditable(false);
    textArea.setOpaque(false);
    textArea.setForeground(Color.WHITE);
    return textArea;
	}
	
  /**
   * Opens a details tip for a link activated inside the message; its description (the href text)
   * selects the details section.
   */
  private class DetailsHyperlinkListener implements HyperlinkListener {

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
      // Hover enter and exit events are ignored; only a click opens the tip.
      if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        panel.add(getConfirmationDetails(e.getDescription()));
        // Shrinks the tip content's preferred height by 15 px and keeps its width.
        panel.setPreferredSize(new Dimension((int)panel.getPreferredSize().getWidth(), (int)panel.getPreferredSize().getHeight() - 15));
        
        InfoTip infoTip = new InfoTip((JComponent)e.getSource(), panel) {

          public Point getPreferredLocation() {
            Point result = new Point();
            result.x = -24;
            // Unlike the separate link's tip, this one sits exactly its own height above the link,
            // with no extra gap.
            result.y = -getPreferredSize().height;
            return result;
          }
        };

        infoTip.setDisplayStrategy(3);
        infoTip.show();
      }
    }
  }
}
