/*
 * Shows a file chooser dialog for picking a certificate file and returns the parsed
 * X509Certificate. Selection changes arrive through propertyChange. It parses the file and then
 * either fills the certificate details accessory via showCertificate or swaps in a message label
 * via showMessageLabel, enabling or disabling the approve button to match. approveSelection parses
 * the chosen file again and lets the dialog close only if that parse succeeds. open then returns
 * the certificate field stored by the last successful parse, or null if the dialog was not
 * approved. searchComponents walks the chooser's component tree depth-first using a
 * ComponentFilter.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PFileFilter;
import com.nokia.em.poseidon.widgets.AccessoryFileChooser;
import com.nokia.em.poseidon.widgets.AccessoryFileChooserUI;
import com.nokia.em.poseidon.widgets.PDetailsView;
import com.nokia.em.poseidon.widgets.uicl.ClientProperties;
import com.nokia.em.poseidon.widgets.uicl.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class CertificateModifiedOpen extends AccessoryFileChooser implements PropertyChangeListener {
	
	/**
	 * Assigned in the static block below; static initializers run in textual order before any
	 * instance exists, so the dateFormat field initializer sees the assigned pattern.
	 */
	private static String dateFormatPattern;
	/**
	 * Indexed constants used below as bundle keys, a layout constraint, a property name and a name
	 * format; built once when the class loads, before the static block runs.
	 */
	private static final String[] encodedStrings = {
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars("")),
		decodeToString(decodeToChars(""))
	};

	/**
	 * Shown as the accessory in place of the certificate panel whenever the current selection does
	 * not parse as a certificate.
	 */
	protected JLabel myMessageLabel = new JLabel();
	protected JPanel myCertificatePanel;
	protected PDetailsView myCertificateDetailsView = new PDetailsView();
	
	/**
	 * Last successfully parsed certificate, cleared by showMessageLabel; open returns it after
	 * approval.
	 */
	X509Certificate certificate;
	
	private ResourceBundle bundle;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
	
	static {
		// Maps a UIManager key to the AccessoryFileChooserUI class name, once per class load and
		// before any chooser is constructed.
		UIManager.put(decodeToString(decodeToChars("")), AccessoryFileChooserUI.class.getName());
		dateFormatPattern = decodeToString(decodeToChars(""));
	}
	
	public CertificateModifiedOpen(File file, String title) {
		super(file);
		
		bundle = I18n.getI18n().getBundle(this.getClass());
		
		// Replaces the label made by the field initializer; its text comes from the bundle.
		myMessageLabel = new JLabel();
        myMessageLabel.setText(bundle.getString(encodedStrings[3]));
        myMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);
                
        this.setDialogTitle(title);
		
		myCertificatePanel = new JPanel(new BorderLayout());
		PLabel propertiesLabel = new PLabel(bundle.getString(encodedStrings[4]));
		propertiesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myCertificatePanel.add(propertiesLabel, encodedStrings[1]);
		myCertificatePanel.add(new JScrollPane(myCertificateDetailsView));
		myCertificatePanel.setBorder(new EmptyBorder(6, 6, 0, 12));
		
		myCertificatePanel.setPreferredSize(new Dimension(410, 250));
		
		setAccessory(myCertificatePanel);
		setAcceptAllFileFilterUsed(false);
		setFileFilter(new PFileFilter(encodedStrings[5], bundle.getString(encodedStrings[2])));
        // Approve stays disabled until propertyChange parses a selected file into a certificate.
        setApproveButtonEnabled(false);
        setApproveButtonToolTipText(null);
        
        // Registered after the setters above have already fired their own property changes;
        // propertyChange also ignores events while the dialog is not showing.
        addPropertyChangeListener(this);
      
	}
	
	/**
	 * Searches for certain component.
	 * 
	 * @param filter for filtering suitable components 
	 * @return component which filter accepts
	 */
	public final Component searchComponents(ComponentFilter filter) {
		
		Component searchResult = null;
		Component components[] = getComponents();
		// The loop ends as soon as searchResult is non-null, so the result is the first match in
		// depth-first pre-order among this chooser's descendants; the chooser itself is not
		// tested.
		for(int i = 0; i < components.length && searchResult == null; i++) {
			searchResult = findMatchingComponent(components[i], filter);
		}
		
		return searchResult;
	}

	public X509Certificate open(Component parent) {
		
		// showOpenDialog blocks until the dialog closes; approval only gets through after
		// approveSelection has called super following a parse that stored certificate.
		if (showOpenDialog(parent) == APPROVE_OPTION) {
			return certificate;
		}
		return null;				
	}
	
	@Override
	public void approveSelection() {
		
		try {
			
			// Parses the selected file again; a null result makes showCertificate throw, so it is
			// handled by the same catch.
			X509Certificate cer = CertificateUtils.parseCertificate(getSelectedFile());
			showCertificate(cer);
		} catch (Exception e) {
			showMessageLabel();
			setApproveButtonEnabled(false);
			// Returning without calling super.approveSelection keeps the dialog open.
			return;
		}
		
		super.approveSelection();
	}
	// ///////////////////////////////////////////////////////////////////////////
	// Private
	// ///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Finds out does specified component accept filter.
	 * 
	 * @param component to check
	 * @param filter to filter the component
	 * @return component which filter accepts or null if not accepted
	 */
	private final Component findMatchingComponent(Component component, ComponentFilter filter) {
		
		// The component itself is tested before its children, so an accepting container is
		// returned without searching inside it.
		if (filter.accept(component)) {
			return component;
		}
		// Components that are not Containers have no children to search.
		if (!(component instanceof Container)) {
			return null;
		}
		
		Component[] components = ((Container) component).getComponents();
		Component searchResult = null;
		for (int i = 0; i < components.length && searchResult == null; i++) {
			searchResult = findMatchingComponent(components[i], filter);
		}
		
		return searchResult;
	}

	
	/**
	 * Shows certificate details as an accessory
	 * 
	 * @param x509Certificate to show
	 */
	private void showCertificate(X509Certificate x509Certificate) {
		if (x509Certificate == null) {
			throw new IllegalArgumentException(encodedStrings[6]);
		}
		
		certificate = x509Certificate;
		// Puts the panel back, since showMessageLabel may have replaced it with the label.
		setAccessory(myCertificatePanel);
		myCertificateDetailsView.clear();
		
		// Subject and issuer are rendered with the same name format and then reduced to their
		// common name by CertificateUtils.
		String subject = x509Certificate.getSubjectX500Principal().getName(encodedStrings[10]);
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[7]), CertificateUtils.parseCommonName(subject)); 
		
		String issuer = x509Certificate.getIssuerX500Principal().getName(encodedStrings[10]);
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[13]), CertificateUtils.parseCommonName(issuer));
		
		Date from = x509Certificate.getNotBefore();
		// getTime passes epoch milliseconds; DateFormat.format(Object) accepts a Number and
		// formats it as that instant.
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[12]), dateFormat.format(from.getTime()));
		
		Date to = x509Certificate.getNotAfter();
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[11]), dateFormat.format(to.getTime()));
		
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[9]),CertificateUtils.parseSerialNumber(x509Certificate));
		myCertificateDetailsView.addData(bundle.getString(encodedStrings[8]),CertificateUtils.parseFingerprint(x509Certificate));
		
		// The accessory may have been swapped, so the layout is recomputed and redrawn.
		revalidate();
        repaint();
	}
	
	private void showMessageLabel() {

		// Cleared so open cannot return a certificate left over from an earlier selection.
		certificate = null;
		// Sizes the label to the accessory currently shown so the chooser layout keeps its size
		// when they swap; the first call measures the 410 by 250 panel.
		Dimension accessorySize = getAccessory().getPreferredSize();
		myMessageLabel.setPreferredSize(accessorySize);
		setAccessory(myMessageLabel);

		revalidate();
		repaint();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		
		// Skips events fired before the dialog is on screen, such as those from the constructor's
		// setters.
		if (!isShowing()) {
			return;
		}
		
		// Only one property name is handled; all other chooser property changes are ignored.
		if (!encodedStrings[0].equals(e.getPropertyName())) {
			return;
		}
		// For this property the new value is cast to File; null is handled separately below.
		File file = (File)e.getNewValue();
		
		if (file == null) {
			showMessageLabel();
			setApproveButtonEnabled(true);
		} else {
			try {
				// A parse failure or a null result shows the message label and disables approve,
				// while a success enables it.
				X509Certificate cer = CertificateUtils.parseCertificate(file);
				showCertificate(cer);
				setApproveButtonEnabled(true);
	            } catch (Exception exp) {
	            	showMessageLabel();
	                setApproveButtonEnabled(false);
	            }
		}
		
	}
	// ///////////////////////////////////////////////////////////////////////////////////////
		// Decoding of the obfuscated string constants
		private static char[] decodeToChars(String encodedString) {
			char[] retval = encodedString.toCharArray();
			// Inputs of two or more characters are returned unchanged, a single character is XORed
			// with 'y', and an empty input stays empty.
			if (retval.length < 2) {
				if (retval.length == 0) {
					return retval;
				}
				retval[0] = (char)(retval[0] ^ 'y');
			}
			return retval;
		}

		private static String decodeToString(char[] data) {
			for (int i = 0, slth = data.length; i < slth; i++) {
				int key;
				// The XOR key is chosen by character position modulo 5, so positions 0, 5 and 10
				// share the first key.
				switch (i % 5) {
					case 0:
						key = 123;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 49;
						break;
					default:
						key = 121;
						break;
				}
				data[i] = (char)(data[i] ^ key);
			}	
			// The array is decoded in place, and the result is interned so that equal constants
			// share one String instance.
			return new String(data).intern();
		}
	// ///////////////////////////////////////////////////////////////////////////////////////
}
