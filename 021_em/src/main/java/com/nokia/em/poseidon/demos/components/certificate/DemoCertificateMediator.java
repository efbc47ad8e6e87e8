/*
 * A demo Swing panel that plays the network-element side of a certificate service. It registers
 * itself as a mediator with the runtime's CertificateService, answers incoming request events with
 * bundled certificates, CMP configuration and CRL status, and asks the user through dialogs
 * whether an operation should fail. Check boxes and text fields hold settings that initCertFactory
 * copies into the CertificateUIFactory singleton just before the management dialog opens. A Swing
 * timer started by initMediator sends alternating availability status events. The simulate button
 * sends user-chosen PEM files for validation, and a later ValidationResponseQueryEvent is answered
 * through showMessage.
 */
package com.nokia.em.poseidon.demos.components.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.certificate.CertificateInstaller;
import com.nokia.em.poseidon.gui.certificate.CertificateModifiedOpen;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory.PROPERTY;
import com.nokia.em.poseidon.gui.certificate.CmpServerValidator;
import com.nokia.em.poseidon.gui.certificate.DefaultCmpValidator;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.event.CertificateRemovedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.CrlUpdateRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.RefreshCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RemoveCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.RequestCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.RestoreVendorCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCertificatesEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.SendCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidateCertificateEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseEvent;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;

/**
 * Demo mediator for certificate service demo and tests.
 * <p>
 * This mediator registers itself to the certificate service and simulates the
 * NE side of the certificate service events. For example, certificate
 * requests are answered with an NE certificate and a CA certificate after 1
 * second, and validation queries ask the user whether to accept or reject.
 */
public class DemoCertificateMediator extends JPanel implements
		CertificateMediator {

	/**
	 * Looked up from the runtime in the constructor. Every reply this class produces goes out
	 * through its processEvent, and the start and stop handlers add and remove this panel as a
	 * mediator on it.
	 */
	private CertificateService myService;

	/**
	 * Display-only: it is disabled, so only the CA Browse handler changes its text, after a file
	 * is approved.
	 */
	private JTextField myCaCertNameLabel;

	/**
	 * Display-only like the CA field; only the NE Browse handler sets its text.
	 */
	private JTextField myNeCertNameLabel;

	/**
	 * Its text and colour flip between "Mediator is running" in black and "Mediator stopped" in
	 * red as the start and stop buttons are used.
	 */
	private JLabel myMediator;

	/**
	 * Optional in validateCertificates; when it is set, the chain sent for validation grows from
	 * one certificate to two.
	 */
	private File myCaCertFile;

	/**
	 * Required by validateCertificates, which refuses to build a chain while this is still null.
	 */
	private File myNeCertFile;

	private JCheckBox myEmTab;

	private JCheckBox myVendorTab;

	private JCheckBox myNeTab;

	private JCheckBox myCmpTab;

	/**
	 * Besides its factory property, processEvent reads this box to decide whether a certificate
	 * request is also answered with a CRL status event.
	 */
	private JCheckBox myCrlTab;

	private JCheckBox myRenewalTime;

	/**
	 * Also decides whether the CMP port range and renewal time range arrays are passed to the
	 * factory, not only the CRL update period.
	 */
	private JCheckBox myCrlUpdatePeriod;

	private JCheckBox myCaSubjectName;

	private JTextField myNeNameField;

	private JTextField myNeIdField;

	private JTextField myEmNameField;

	private JCheckBox myEmDelete;

	private JCheckBox myNeDelete;

	private JCheckBox myShowNeCertificates;

	private JCheckBox myPKCS12Support;

	/**
	 * When selected, initCertFactory hands the factory a refresher value of 10, otherwise 0.
	 */
	private JCheckBox myRefresher;

	private JTextField myKeyStorePath;

	private JTextField myKeyStorePassword;

	/**
	 * Replaced with a new model on every initCertFactory call, so each opened dialog gets a fresh
	 * one.
	 */
	private ProgressBarModel myProgressModel;

	private JButton startMediatorButton;

	private JButton stopMediatorButton;
	
	private JButton showLoader;

	/**
	 * CMP port counter, incremented on each RefreshCertificatesEvent and reported as both server
	 * ports. It also names the CA in CRL replies; after two refreshes both ports read "3" and the
	 * CA is "Sample Vendor CA 3".
	 */
	private int myCmpPort = 1;

	/**
	 * Holds the timer from the latest initMediator call so the stop handler can halt it.
	 */
	private Timer myStatusTimer;

	public DemoCertificateMediator() {
		// The UI is built before registration because once initMediator adds this mediator,
		// processEvent may read myCrlTab, which createPropertyPanel creates.
		buildUI();
		myService = PoseidonRuntime.getRuntime().getService(
				CertificateService.class);
		initMediator();
	}

	/**
	 * Registers this panel with the service and starts a new status timer each time it is called.
	 * Only the timer from the last call stays reachable through myStatusTimer, so a new call
	 * should follow a stop that halted the previous one.
	 */
	public void initMediator() {

		myService.addMediator(this);

		// A Swing Timer fires on the event dispatch thread every 5000 ms and keeps repeating until
		// stopped.
		Timer t = new Timer(5000, new ActionListener() {

			// Flipped after every tick, so ticks at 5 s, 10 s and 15 s send AVAILABLE,
			// NOT_AVAILABLE, AVAILABLE, starting with available.
			boolean connected = true;

			public void actionPerformed(ActionEvent event) {
				if (connected) {
					// Inside the anonymous listener, this refers to the listener itself, so the
					// status event's source is the listener and not the panel.
					myService.processEvent(new StatusEvent(this,
							StatusEvent.STATUS.AVAILABLE));
					System.out.println("joo");
				} else {
					myService.processEvent(new StatusEvent(this,
							StatusEvent.STATUS.NOT_AVAILABLE));
					System.out.println("ei");
				}
				connected = !connected;
			}
		});
		myStatusTimer = t;
		t.start();
	}

	private void buildUI() {
		setLayout(new PMatrixLayout(1));

		final JButton button = new JButton(
				"Open Certificate Management Dialog");
		startMediatorButton = new JButton("Start Mediator");
		// Starts disabled because the constructor registers the mediator right away; only one of
		// the start and stop buttons is enabled at a time.
		startMediatorButton.setEnabled(false);
		stopMediatorButton = new JButton("Stop Mediator");
		stopMediatorButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Unregisters first and then stops the heartbeat, so the service no longer calls
				// processEvent and no further status events are sent.
				myService.removeMediator(DemoCertificateMediator.this);
				myStatusTimer.stop();
				myMediator.setForeground(Color.RED);
				myMediator.setText("Mediator stopped");
				stopMediatorButton.setEnabled(false);
				startMediatorButton.setEnabled(true);

			}
		});
		
		showLoader = new JButton("Stand Alone Installer");
		showLoader.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				// Runs the stand-alone installer's main method inside this JVM with a null
				// argument array.
				CertificateInstaller.main(null);
				
			}
		});

		myMediator = new PLabel("Mediator is running");

		JPanel top = new JPanel();
		top.add(button);
		top.add(startMediatorButton);
		top.add(stopMediatorButton);
		top.add(myMediator);
		startMediatorButton.doClick();
		add(top);

		// createPropertyPanel puts showLoader in its last cell, so it must run after showLoader is
		// created above; it also creates every check box and field that initCertFactory reads.
		add(createPropertyPanel());

		// ------------------- ASK FOR CERTIFICATES IN CONNECTION CREATION----
		PMultiLineLabel certInstruction = new PMultiLineLabel(
				"With the following controlls you can test connection creation sequence. "
						+ "First select the sertificates that would be sent by the NE and then "
						+ "click the Simulate button. CM component will validate the sertificates and prompt for results. ");
		certInstruction.setColumns(50);
		certInstruction.setRows(3);
		certInstruction
				.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		add(certInstruction);
		JPanel initPanel = new JPanel();
		initPanel.setLayout(new PMatrixLayout(3));

		JLabel caCert = new JLabel("CA Certificate as sent by NE:");
		JLabel neCert = new JLabel("NE Certificate as sent by NE:");
		myCaCertNameLabel = new JTextField();
		myNeCertNameLabel = new JTextField();
		JButton caBrowseButton = new JButton("Browse...");
		JButton neBrowseButton = new JButton("Browse...");

		initPanel.add(caCert);

		myCaCertNameLabel.setColumns(10);
		myCaCertNameLabel
				.setEnabled(false);

		myNeCertNameLabel.setColumns(10);
		myNeCertNameLabel
				.setEnabled(false);

		initPanel.add(myCaCertNameLabel);
		initPanel.add(caBrowseButton);

		initPanel.add(neCert);
		initPanel.add(myNeCertNameLabel);
		initPanel.add(neBrowseButton);

		add(initPanel);
		caBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CertificateModifiedOpen fc = new CertificateModifiedOpen(null,
						"Open CA Certificate");
				// Only an approved selection replaces the stored file and label. Cancelling keeps
				// whatever was chosen before.
				if (fc.showOpenDialog(myCaCertNameLabel) == JFileChooser.APPROVE_OPTION) {
					myCaCertFile = fc.getSelectedFile();
					myCaCertNameLabel.setText(myCaCertFile.getName());
				}
			}
		});
		neBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				CertificateModifiedOpen fc = new CertificateModifiedOpen(null,
						"Open NE Certificate");
				if (fc.showOpenDialog(myNeCertNameLabel) == JFileChooser.APPROVE_OPTION) {
					myNeCertFile = fc.getSelectedFile();
					myNeCertNameLabel.setText(myNeCertFile.getName());
				}
			}
		});

		startMediatorButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Registers again and starts a fresh timer, restoring the state the stop handler
				// undid.
				initMediator();
				myMediator.setForeground(Color.BLACK);
				myMediator.setText("Mediator is running");
				startMediatorButton.setEnabled(false);
				stopMediatorButton.setEnabled(true);
			}
		});

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Copies the current control values into the factory first, so the dialog created
				// next sees the latest settings.
				initCertFactory();
				CertificateUIFactory.getInstance().createControllerWithDialog()
						.setVisible(true);
			}
		});

		JButton simulate = new JButton("Simulate Connection creation to NE");
		add(simulate);
		simulate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				try {
					// The declared MalformedURLException is only printed; the user sees no dialog
					// for it.
					validateCertificates();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Dispatches on the event's runtime type through an instanceof chain; only the first matching
	 * branch runs, and unknown types are ignored. Several branches call Thread.sleep to mimic a
	 * slow element, which blocks whichever thread the service calls in on. Any exception,
	 * including an interrupted sleep, is printed and swallowed, so that request gets no reply.
	 */
	public void processEvent(EventObject object) {
		try {
			if (object instanceof RequestCertificatesEvent) {
				// SEND IN SEQUENCE

				Thread.sleep(1000);

				// The first reply carries the bundled CA certificate as a list and the first
				// bundled NE certificate. The two resources are read again for the later repeat
				// reply.
				myService.processEvent(new ReturnCertificatesEvent(this, false,
						requestCaCertificateFromNe(),
						requestNeCertificateFromNe().get(0)));
				ReturnCmpConfigurationEvent cmpEvent = new ReturnCmpConfigurationEvent(
						this, "1.2.3.4", "67", "4.3.2.1", "68", 35, 35,
						"Subject name", 2);
				myService.processEvent(cmpEvent);
				// A CRL status reply is sent only when the "CRL supported" box is ticked. Both
				// calendar arguments are the current time.
				if (myCrlTab.isSelected()) {
					ReturnCrlStatusEvent crlEvent = new ReturnCrlStatusEvent(
							this, "Sample Vendor CA", Calendar.getInstance(), Calendar.getInstance(),
							99);
					myService.processEvent(crlEvent);
				}
				// Repeats the certificate reply after the configuration, this time through the
				// five-argument constructor with a final true flag.
				ReturnCertificatesEvent cmpEvent2 = new ReturnCertificatesEvent(
						this, false, requestCaCertificateFromNe(),
						requestNeCertificateFromNe().get(0), true);
				myService.processEvent(cmpEvent2);

			} else if (object instanceof StatusRequestEvent) {
				System.out.println("StatusRequestEvent");

			} else if (object instanceof RestoreVendorCertificatesEvent) {
				// A restore request is always answered with a failure event after five seconds,
				// never with success.
				Thread.sleep(5000);
				OperationFailedEvent e = new OperationFailedEvent(this, 1,
						"Title", "Serious warning");
				myService.processEvent(e);
				System.out.println("Restoring vendor certificates");
			} else if (object instanceof SendCertificateEvent) {
				Thread.sleep(3000);
				System.out.println("CA:"
						+ ((SendCertificateEvent) object).getCaCertificate()
						+ "  NE: "
						+ ((SendCertificateEvent) object).getNeCertificate()
						+ "  PrivateKey: "
						+ ((SendCertificateEvent) object).getKeyCertificate());
				// The CA and NE certificates are echoed back in separate replies, each only when
				// present and only when vendor certificates are not being sent. The CA side of the
				// reply event takes a list, so the single certificate is wrapped in one.
				if (((SendCertificateEvent) object).getCaCertificate() != null
						&& !((SendCertificateEvent) object)
								.isSendingVendorCertificates()) {

					List<X509Certificate> list = new ArrayList<X509Certificate>();
					list.add(((SendCertificateEvent) object).getCaCertificate());
					myService.processEvent(new ReturnCertificatesEvent(this,
							false, list, null));
					
					
				}
				if (((SendCertificateEvent) object).getNeCertificate() != null
						&& !((SendCertificateEvent) object)
								.isSendingVendorCertificates()) {
					myService.processEvent(new ReturnCertificatesEvent(this,
							false, null, ((SendCertificateEvent) object)
									.getNeCertificate()));
				}
				// A private key is never returned; it is only logged.
				if (((SendCertificateEvent) object).getKeyCertificate() != null
						&& !((SendCertificateEvent) object)
								.isSendingVendorCertificates()) {
					System.out.println("NE:   Install Private Key");
				}

				// Vendor certificate sends always get an OperationFailedEvent reply.
				if (((SendCertificateEvent) object).isSendingVendorCertificates()) {
					myService.processEvent(new OperationFailedEvent(this, 0,
							"title", "message"));
					System.out.println("NE:   Install vendor certificates");
				}

			} else if (object instanceof ValidationResponseQueryEvent) {
				// showMessage blocks on a dialog and then sends the user's decision back as a
				// ValidationResponseEvent.
				showMessage(
						((ValidationResponseQueryEvent) object)
								.getFailingReasons(),
						((ValidationResponseQueryEvent) object)
								.getCertificateChain());
			} else if (object instanceof RemoveCertificateEvent) {
				Thread.sleep(3000);
				// Answering Yes means "fail". Only an explicit No yields CertificateRemovedEvent;
				// closing the dialog returns CLOSED_OPTION, which falls to the failure branch.
				int returnValue = JOptionPane.showConfirmDialog(this,
						"Fail this operation?", "Remove Certificate",
						JOptionPane.YES_NO_OPTION);

				if (returnValue == JOptionPane.NO_OPTION) {
					myService.processEvent(new CertificateRemovedEvent(this,
							((RemoveCertificateEvent) object).getCertificate(),
							null, false));
				} else {
					myService.processEvent(new OperationFailedEvent(this, 0,
							"Title", "HeadLine", "Remove certificate operation failed."));
				}

			} else if (object instanceof ValidationResponseEvent) {
				// Each known response code shows its own information dialog. Codes other than 0 to
				// 3 show nothing.
				if (((ValidationResponseEvent) object).getResponse() == 1) {
					JOptionPane
							.showMessageDialog(
									this,
									"Certificates validated and NE is trusted. Secure connection is possible.",
									"Validate connection",
									JOptionPane.INFORMATION_MESSAGE);
				} else if (((ValidationResponseEvent) object).getResponse() == 0) {
					JOptionPane
							.showMessageDialog(
									this,
									"Certificates invalid or NE cannot be trusted. Secure connection cannot be created.",
									"Validate connection",
									JOptionPane.INFORMATION_MESSAGE);
				} else if (((ValidationResponseEvent) object).getResponse() == 3) {
					JOptionPane
							.showMessageDialog(
									this,
									"NE is now trusted party, CA certificate is stored. Secure connection is accepted always.",
									"Validate connection",
									JOptionPane.INFORMATION_MESSAGE);
				} else if (((ValidationResponseEvent) object).getResponse() == 2) {
					JOptionPane
							.showMessageDialog(
									this,
									"NE is trusted this time. Secure connection is accepted for now.",
									"Validate connection",
									JOptionPane.INFORMATION_MESSAGE);
				}

			} else if (object instanceof RefreshCertificatesEvent) {
				// Incremented before the event is built, so the first refresh reports port "2",
				// not "1".
				myCmpPort++;

				ReturnCmpConfigurationEvent cmpEvent = new ReturnCmpConfigurationEvent(
						this, "1.2.3.4", String.valueOf(myCmpPort), "4.3.2.1",
						String.valueOf(myCmpPort), 55, 55, "Subject Name", 1);
				myService.processEvent(cmpEvent);

			} else if (object instanceof SendCmpConfigurationEvent) {
				Thread.sleep(3000);
				// Same Yes-means-fail prompt as certificate removal, including its title.
				int returnValue = JOptionPane.showConfirmDialog(this,
						"Fail this operation?", "Remove Certificate",
						JOptionPane.YES_NO_OPTION);

				SendCmpConfigurationEvent event = (SendCmpConfigurationEvent) object;

				System.out.println("CRL update period: "
						+ event.getCrlUpdatePeriod());
				if (returnValue == JOptionPane.NO_OPTION) {
					// On success the reply echoes the CA subject name and CRL update period from
					// the request, while the ports come from the current counter.
					ReturnCmpConfigurationEvent cmpEvent = new ReturnCmpConfigurationEvent(
							this, "1.2.3.4", String.valueOf(myCmpPort),
							"4.3.2.1", String.valueOf(myCmpPort), 66, 66,
							event.getCaSubjectName(), event.getCrlUpdatePeriod());
					myService.processEvent(cmpEvent);

				} else {
					myService.processEvent(new OperationFailedEvent(this, 0,
							"Title", "HeadLine", "Operation failed."));
				}

			} else if (object instanceof CmpRegenerateRequestEvent) {
				// Regeneration always succeeds after five seconds.
				Thread.sleep(5000);
				myService.processEvent(new CmpRegenerateCompletedEvent(this));
			} else if (object instanceof CrlUpdateRequestEvent) {
				Thread.sleep(5000);
				// The CA name carries the current CMP port counter, so replies show which refresh
				// they follow.
				ReturnCrlStatusEvent crlEvent = new ReturnCrlStatusEvent(
						this, "Sample Vendor CA " + myCmpPort, Calendar.getInstance(), Calendar.getInstance(),
						99);
				myService.processEvent(crlEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pushes every demo setting into the CertificateUIFactory singleton; it runs each time the
	 * management dialog button is pressed. Keystore path and password are the only settings
	 * skipped when their fields are empty: no setProperty call is made for them then.
	 */
	private void initCertFactory() {
		
		myProgressModel = new ProgressBarModel();
		myProgressModel.setProperty("showaction", false);
		myProgressModel.setProperty("showduration", false);
		myProgressModel.setProperty("indeterminated", true);
		myProgressModel.setProperty("showprogresstext", true);
		
		// A separate model with the same settings as the certificate progress model, handed to the
		// factory for CMP work.
		ProgressBarModel cmpProgressModel = new ProgressBarModel();
		cmpProgressModel.setProperty("showaction", false);
		cmpProgressModel.setProperty("showduration", false);
		cmpProgressModel.setProperty("indeterminated", true);
		cmpProgressModel.setProperty("showprogresstext", true);

		if (!myKeyStorePath.getText().equals("")) {
			CertificateUIFactory.getInstance().setProperty(
					PROPERTY.KEYSTORE_PATH, myKeyStorePath.getText());
		}
		if (!myKeyStorePassword.getText().equals("")) {
			// Copies the text into a char array of equal length; "abc" becomes {'a','b','c'}.
			char[] pass = new char[myKeyStorePassword.getText().length()];
			myKeyStorePassword.getText().getChars(0,
					myKeyStorePassword.getText().length(), pass, 0);
			CertificateUIFactory.getInstance().setProperty(
					PROPERTY.KEYSTORE_PASSWORD, pass);
		}

		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.SHOW_NE_CERTIFICATES,
				myShowNeCertificates.isSelected());
		CertificateUIFactory.getInstance().setProperty(
			PROPERTY.CERTIFICATE_RENEWAL_TIME_SUPPORT, myRenewalTime.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CA_SUBJECT_NAME_SUPPORTED, myCaSubjectName.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CRL_UPDATE_PERIOD_SUPPORTED, myCrlUpdatePeriod.isSelected() ? new int[] {1, 8460} : null);
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CMP_SERVER_PORT_RANGE, myCrlUpdatePeriod.isSelected() ? new int[] {1, 8460} : null);
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CERTIFICATE_RENEWAL_TIME_RANGE, myCrlUpdatePeriod.isSelected() ? new int[] {1, 20} : null);
		// The maximum CA certificate count is fixed at 2, not taken from a control.
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.MAX_CA_CERT, 2);
		
		
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.NE_NAME, myNeNameField.getText());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.NE_ID, myNeIdField.getText());
		
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CERTIFICATE_PROGRESS_MODEL, myProgressModel);
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CMP_PROGRESS_MODEL, cmpProgressModel);
		
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.EM_DELETE, myEmDelete.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.NE_DELETE, myNeDelete.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CERTIFICATE_REFRESHER, myRefresher.isSelected() ? 10 : 0);
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.EM_NAME, myEmNameField.getText());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.EM_TAB, myEmTab.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.VENDOR_CERTIFICATE_SUPPORT, myVendorTab.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.PKCS12_FORMAT_SUPPORT, myPKCS12Support.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.NE_TAB, myNeTab.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CMP_TAB, myCmpTab.isSelected());
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CRL_SUPPORT, myCrlTab.isSelected());
		
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.DEFAULT_PATH, "C:\\Users\\demo\\certificate\\src\\com\\nokia\\em\\myapp\\certificate");
		// Installs the validator below, which customises only CA subject name checking.
		CertificateUIFactory.getInstance().setProperty(
				PROPERTY.CMP_VALIDATOR, new CMPConfValidator());
		

	}

	/**
	 * Returns a one-element list read from a bundled PEM resource. If loading fails, that element
	 * is null.
	 */
	private List<X509Certificate> requestNeCertificateFromNe() {
		List<X509Certificate> list = new ArrayList<X509Certificate>();
		list.add(getCertificate(getClass()
				.getResource(
						"/com/nokia/em/poseidon/demos/components/certificate/valid_certificate.pem")));
		return list;
	}

	/**
	 * Same as the NE loader but reads the bundled CA certificate.
	 */
	private List<X509Certificate> requestCaCertificateFromNe() {
		List<X509Certificate> list = new ArrayList<X509Certificate>();

		list.add(getCertificate(getClass()
				.getResource(
						"/com/nokia/em/poseidon/demos/components/certificate/cacertificate.pem")));
		return list;
	}

	/**
	 * Tries the URL as a URI-based file first. On any failure it retries with the URL's raw path,
	 * and it returns null only when both attempts fail. Both attempts open the resource as a file
	 * on disk, so a resource packed inside an archive gives null.
	 */
	private X509Certificate getCertificate(URL aName) {
		try {
			FileInputStream instream = new FileInputStream(new File(aName
					.toURI()));
			X509Certificate x509cert = (X509Certificate) CertificateFactory
					.getInstance("X.509").generateCertificate(instream);

			return x509cert;
		} catch (Exception e) {
			try {
				// getPath keeps the URL's text as is, which covers URLs that toURI rejects as
				// malformed, for example paths containing spaces.
				FileInputStream instream = new FileInputStream(new File(aName
						.getPath()));
				X509Certificate x509cert = (X509Certificate) CertificateFactory
						.getInstance("X.509").generateCertificate(instream);

				return x509cert;
			} catch (Exception e2) {
				e2.printStackTrace();
				return null;
			}

		}

	}

	/**
	 * Parses one X.509 certificate from a file path. Any failure is printed and null is returned.
	 */
	private X509Certificate getCertificate(String aName) {
		try {
			FileInputStream instream = new FileInputStream(aName);
			X509Certificate x509cert = (X509Certificate) CertificateFactory
					.getInstance("X.509").generateCertificate(instream);

			return x509cert;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Builds the chain with the NE certificate at index 0 and the CA certificate last. Choosing
	 * both gives [NE, CA]; choosing only the NE file gives [NE]. With no NE file the user is told,
	 * and nothing is sent.
	 */
	private void validateCertificates() throws MalformedURLException {
		int certNumber = 0;
		if (myNeCertFile == null) {
			JOptionPane
					.showMessageDialog(
							this,
							"Choose both CA and NE certificates first or use self-signed NE certificate.",
							"Validate Certificates",
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		X509Certificate caCert = null;
		X509Certificate neCert = null;
		X509Certificate[] certs;

		if (myCaCertFile != null) {
			caCert = getCertificate(myCaCertFile.getPath());
			certNumber++;
		}
		neCert = getCertificate(myNeCertFile.getPath());
		certNumber++;

		// The array size equals the number of files read, so it is 1 or 2.
		certs = new X509Certificate[certNumber];

		if (caCert != null) {
			certs[certs.length - 1] = caCert;
		}
		if (neCert != null) {
			certs[0] = neCert;
		}

		// The chain is sent with the algorithm name "RSA". The service's answer arrives later
		// through processEvent.
		myService.processEvent(new ValidateCertificateEvent(this, certs, "RSA"));

	}

	/**
	 * Builds a message from the failing-cause codes and shows a Reject/Accept or a
	 * Reject/Once/Always choice. It maps the chosen button to an accept code and sends that back
	 * as a ValidationResponseEvent. Any dismissal leaves accept at 0, which means reject.
	 */
	private void showMessage(List<Integer> causes, X509Certificate[] certificates) {
		int accept = 0;
		
		int response;
		X509Certificate ca3 = null;
		if (certificates[certificates.length - 1]
				.getBasicConstraints() != -1) {
			ca3 = certificates[certificates.length - 1];
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" Validation failed because following reasons:\n\n");

		// Each cause code found adds its own line. The lines always appear in this fixed order,
		// whatever order the list holds them in.
		if (causes.contains(7)) {
			sb.append("- NE certificate is self-signed.\n");
		}
		if (causes.contains(1)) {
			sb.append("- CA certificate is expired.\n");
		}
		if (causes.contains(5)) {
			sb.append("- NE certificate is expired\n");
		}

		if (causes.contains(2)) {
			sb.append("- CA certificate is not yet valid\n");
		}
		if (causes.contains(6)) {
			sb.append("- NE certificate is not yet valid\n");
		}

		if (causes.contains(4)) {
			sb.append("- Cannot use local CA certificate to verify offered CA certificate.\n");

		}
		if (causes.contains(0)) {
			sb
					.append("- Certificate based authentication failed.\n");

		}
		// Cause 8 shows an extra confirm dialog before the main choice. Its answer is not read.
		if (causes.contains(8)) {
			sb.append("Unexpected error");
			JOptionPane.showConfirmDialog(this, "Unexpected error."
					+ " Secure connection is rejected.");
		}

		// accept: 0 reject, 1 accept, 2 trust once, 3 trust always
		Object[] options = null;
		// Cause 4 alone decides between the three-button and two-button dialog, whatever the other
		// causes are.
		if (causes.contains(4)) {
			options = new Object[] { "Reject", "Once", "Always" };
			response = JOptionPane.showOptionDialog(this, sb.toString(),
					"VAlidation failed", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options,
					options[0]);
			// Button index maps to accept code: 0 to 0, 1 to 2 and 2 to 3. Closing the dialog
			// returns -1, so accept stays 0.
			if (response == 2) {
				accept = 3;
			}
			if (response == 1) {
				accept = 2;
			}
			if (response == 0) {
				accept = 0;
			}
			
		} else {
			options = new Object[] { "Reject", "Accept" };
			response = JOptionPane.showOptionDialog(this, sb.toString(),
					"VAlidation failed", JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options,
					options[0]);
			// Index 1 maps to 1 and index 0 to 0. A closed dialog gives -1 and leaves accept at 0.
			if (response == 1) {
				accept = 1;
			}
			if (response == 0) {
				accept = 0;
			}
		}
		System.out.println("RESPONSE -> " + response);
		System.out.println("accept -> " + accept);
		myService.processEvent(new ValidationResponseEvent(this, accept));
	}

	/**
	 * Views passed to this mediator are ignored; the body is empty.
	 */
	public void add(View view, Object o) {
	}
	
	/**
	 * Creates every check box and text field that initCertFactory and processEvent read, so it
	 * must run before either. By default the tab boxes, delete boxes and NE-certificate box are
	 * ticked. PKCS#12, renewal time, CRL period, CA subject name and refresher start clear. The
	 * names start as "myNE", "myID" and "myEM".
	 */
	private JPanel createPropertyPanel() {
		JPanel panel = new JPanel(new PMatrixLayout(4));
		JLabel emTabLabel = new JLabel("EM tab visible:");
		JLabel vendorLabel = new JLabel("Vendor tab visible:");
		JLabel pkcs12Label = new JLabel("PKCS#12 supported:");
		JLabel neTabLabel = new JLabel("NE tab visible:");
		JLabel cmpTabLabel = new JLabel("CMP tab visible:");
		JLabel crlTabLabel = new JLabel("CRL supported:");
		JLabel caSubLabel = new JLabel("CA subName supported:");
		JLabel emNameLabel = new JLabel("EM name:");
		JLabel neNameLabel = new JLabel("NE name:");
		JLabel neIdLabel = new JLabel("NE ID:");
		JLabel emDeleteLabel = new JLabel("Delete button visible at EM tab:");
		JLabel neDeleteLabel = new JLabel("Delete button visible at NE tab:");
		JLabel refresherLabel = new JLabel("Use automatic refresher:");
		JLabel pathLabel = new JLabel("Keystore path:");
		JLabel passwordLabel = new JLabel("Keystore password:");
		JLabel sholwNECertLabel = new JLabel("Show certificates from NE:");
		JLabel renewalTimeLabel = new JLabel("Show renewal time:");
		JLabel crlPeriodLabel = new JLabel("Show CRL update period:");
		
		myEmTab = new JCheckBox();
		myEmTab.setSelected(true);
		myVendorTab = new JCheckBox();
		myVendorTab.setSelected(true);
		myPKCS12Support = new JCheckBox();
		myShowNeCertificates = new JCheckBox();
		myShowNeCertificates.setSelected(true);
		myNeTab = new JCheckBox();
		myNeTab.setSelected(true);
		myCmpTab = new JCheckBox();
		myCmpTab.setSelected(true);
		myCrlTab = new JCheckBox();
		myCrlTab.setSelected(true);
		myRenewalTime = new JCheckBox();
		myRenewalTime.setSelected(false);
		myCrlUpdatePeriod = new JCheckBox();
		myCrlUpdatePeriod.setSelected(false);
		myCaSubjectName = new JCheckBox();
		myCaSubjectName.setSelected(false);
		myNeNameField = new JTextField();
		myNeNameField.setColumns(10);
		myNeNameField.setText("myNE");
		myNeIdField = new JTextField();
		myNeIdField.setColumns(10);
		myNeIdField.setText("myID");
		myEmNameField = new JTextField();
		myEmNameField.setColumns(10);
		myEmNameField.setText("myEM");
		myEmDelete = new JCheckBox();
		myEmDelete.setSelected(true);
		myNeDelete = new JCheckBox();
		myNeDelete.setSelected(true);
		myRefresher = new JCheckBox();
		myRefresher.setSelected(false);
		myKeyStorePath = new JTextField();
		myKeyStorePath.setColumns(10);
		myKeyStorePassword = new JTextField();
		myKeyStorePassword.setColumns(10);
			
		panel.add(emTabLabel);
		panel.add(myEmTab);
		panel.add(vendorLabel);
		panel.add(myVendorTab);
		panel.add(neTabLabel);
		panel.add(myNeTab);
		panel.add(cmpTabLabel);
		panel.add(myCmpTab);
		panel.add(crlTabLabel);
		panel.add(myCrlTab);
		
		
		panel.add(pkcs12Label);
		panel.add(myPKCS12Support);
		panel.add(sholwNECertLabel);
		panel.add(myShowNeCertificates);
		panel.add(renewalTimeLabel);
		panel.add(myRenewalTime);
		panel.add(crlPeriodLabel);
		panel.add(myCrlUpdatePeriod);
		panel.add(caSubLabel);
		panel.add(myCaSubjectName);
		panel.add(emNameLabel);
		panel.add(myEmNameField);
		panel.add(neNameLabel);
		panel.add(myNeNameField);
		panel.add(neIdLabel);
		panel.add(myNeIdField);
		panel.add(emDeleteLabel);
		panel.add(myEmDelete);
		panel.add(neDeleteLabel);
		panel.add(myNeDelete);
		panel.add(refresherLabel);
		panel.add(myRefresher);
		panel.add(pathLabel);
		panel.add(myKeyStorePath);
		panel.add(passwordLabel);
		panel.add(myKeyStorePassword);
		// An empty label fills the cell before the installer button so that it lands in the last
		// column.
		panel.add(new JLabel());
		panel.add(showLoader);

		return panel;
	}

	/**
	 * Customises only the CA_SUBJECT_NAME validator type. Every other type falls through to
	 * DefaultCmpValidator.
	 */
	private class CMPConfValidator extends DefaultCmpValidator {

		/**
		 * For a CA subject name failure, it returns a headline and a message under the two keys
		 * below instead of the default texts.
		 */
		public HashMap<String, String> getValidationMessage(
				CmpServerValidator.VALIDATOR_TYPE type) {

			if (type.equals(CmpServerValidator.VALIDATOR_TYPE.CA_SUBJECT_NAME)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map
						.put("cmp_validation_fail_headline",
								"Invalid CA subject name");
				map
						.put("cmp_validation_fail_message",
								"Use better subject name. Do not use 'invalid' text in subject name.");
				return map;

			} else
				return super.getValidationMessage(type);
		}

		/**
		 * Supplies a new SubjectNameValidator for each CA subject name request; other types get
		 * the default listener.
		 */
		public PValidationListener getValidator(
				CmpServerValidator.VALIDATOR_TYPE type) {

			if (type.equals(CmpServerValidator.VALIDATOR_TYPE.CA_SUBJECT_NAME)) {

				return new SubjectNameValidator();
			}

			return super.getValidator(type);
		}

	}
	
	/**
	 * Rejects a subject name whose text contains "invalid". String.contains is case-sensitive, so
	 * "Invalid CA" passes while "an invalid CA" is rejected. A BadLocationException while reading
	 * the document is also treated as a failed validation.
	 */
	private class SubjectNameValidator implements PValidationListener {

		public void validate(PValidationEvent ev) throws PValidationException {
			try {
				if (ev.getDocument().getText(0, ev.getDocument().getLength())
						.contains("invalid")) {
					throw new PValidationException();
				}
			} catch (BadLocationException e) {
				throw new PValidationException();
			}

		}

	}
}
