/*
 * Builds a Swing panel that configures and runs either a demo HTTP file server or an HTTP file
 * client, chosen once by the constructor flag. In server mode the start button toggles an
 * HttpServer that is created from the form values and torn down again on the next press. In client
 * mode each press builds a new HttpClient and requests a file, synchronously or not, to disk or to
 * a byte array. The panel registers itself as the transfer listener and posts progress and results
 * back onto the Swing event thread. Checkbox, document and action listeners keep dependent widgets
 * enabled only while their controlling options are selected.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.comm.http.server.HttpServer;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;
import com.nokia.em.poseidon.comm.http.server.SSLServerSocketEndPoint;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.StyledProgressBar;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Panel implementation for http client and server
 */
@SuppressWarnings("serial")
public class HttpPanel extends ConfigPanel implements TransferListener, ActionListener, ItemListener, DocumentListener
{
  /**
   * Fixed at construction; in server mode myIpField, myProgressBar and myRequestFileField are
   * never created and stay null, so every client-only path is guarded by this flag.
   */
  private boolean myIsServer;

  /**
   * Replaced by a new instance each time the server is started; the stop path uses it to detach
   * the listener, stop and destroy.
   */
  private HttpServer myHttpServer;
  /**
   * Replaced on every client request; the previous instance is kept only until its listener is
   * detached in startClientFileGet.
   */
  private HttpClient myHttpClient;

  /**
   * Only assigned in client mode; enableComponents and changedUpdate check myIsServer before
   * touching it.
   */
  private PTextField myIpField;
  private PTextField myPortfield;

  private PTextField myDirField;
  private PLabel myPasswordLabel;

  private PTextField myUserField;
  private PPasswordField myPassWordField;

  private PTextField myServerKeyStoreFileField;
  private PTextField myRequestFileField;

  private PPasswordField myServerKeyStorePasswordField;
  private PLabel myUserLabel;
  private PLabel mySslLabel;
  private PLabel myKeyStorePasswordLabel;
  private PLabel myServerConnectLabel;
  
  private JCheckBox mySecureCheckbox;
  private JCheckBox mySSLCheckbox;
  private JCheckBox myClientAuthCheckBox;
  private JCheckBox mySynchronousGetCheckBox;
  private JCheckBox myToArrayCheckBox;
  private JCheckBox myCancelTransfer;

  private PTextField myLocalFileName;

  private JButton myStartButton;
  private JButton myBrowseButton;
  private JButton mySslFileBrowseButton;

  /**
   * myStopText is only assigned in server mode, and only updateServerStatus, which runs only for
   * the server, reads it.
   */
  private String myStartText;
  private String myStopText;

  /**
   * Default key store location and password, used to prefill the server key store fields.
   */
  private String myServerKeyStorePath;
  private String myServerKeyStorePassword;

  /**
   * Prefills the client key store fields; updateServerStatus later overwrites both with the field
   * values, or with null when client authentication is off.
   */
  private String myClientKeyStorePath;
  private String myClientKeyStorePassword;

  /**
   * Shown in myServerConnectLabel to reflect whether the server is running.
   */
  private Icon myStartedIcon;
  private Icon myStoppedIcon;

  private StyledProgressBar myProgressBar;
  private PPanel myHttpPanel;

  private PLabel myTrustStoreFileLabel;

  private PTextField myClientKeyStoreFileField;

  private JButton myClientKeyStoreFileBrowseButton;

  private PLabel myClientKeyStorePasswordLabel;

  private PPasswordField myClientKeyStorePasswordFiled;

  private JCheckBox myCipherSuitesCheckBox;

  /**
   * Filled with every suite the default SSL socket factory supports; the user's selection is read
   * by getSelectedCipherSuites.
   */
  private JList myCipherSuitesList;

  /**
   * 
   * @param aIsServer <code>true</code> server panel client panel otherwise
   */
  public HttpPanel(boolean aIsServer)
  {
    // Must be set before initComponents, which branches on it to decide which client-only widgets
    // to create.
    myIsServer = aIsServer;
    // Creates and wires every widget, so the fields are assigned before buildUI is called.
    initComponents();
    buildUI();
  }

  private void initComponents()
  {
  	// Icons come from the resource bundle looked up for this class; the labels and button texts
  	// below are literal strings.
  	ResourceBundle res = I18n.getI18n().getBundle(getClass()); 
    myStartedIcon = res.getImageIcon("ProgressTask.done");
    myStoppedIcon = res.getImageIcon("ProgressTask.upcoming");
    myStartText = myIsServer ? "Start server" : "Get file";
    myServerKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    myServerKeyStorePassword = new String(HttpConstants.DEFAULT_KEYSTORE_PASSWORD);
    myClientKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    myClientKeyStorePassword = new String(HttpConstants.DEFAULT_KEYSTORE_PASSWORD);
    
    // The start and stop texts differ per mode; the client button always keeps the "Get file"
    // text.
    if (myIsServer)
    {
      myStopText = "Stop server";
    }
    else
    {
      // Client-only widgets; the progress bar spans 0 to 100 to match the transfer percentage
      // shown in handleClientTransferInfo.
      myIpField = new PTextField(20);
      myIpField.setMandatoryEntry(true);
      myIpField.setText("localhost");
      myIpField.addDocumentListener(this);
      myProgressBar = new StyledProgressBar(0, 100);
      myProgressBar.setEnabled(true);
      myRequestFileField = new PTextField(20);
    }
    
    myPortfield = new PTextField(5);
    myPortfield.setMandatoryEntry(true);
    myPortfield.setText("4444");
    myPortfield.addDocumentListener(this);
    
    myDirField = new PTextField(20);
    myDirField.setMandatoryEntry(true);
    
    // The directory defaults to the user's home directory so the mandatory field starts out
    // filled.
    myDirField.setText(System.getProperty("user.home"));
    myDirField.addDocumentListener(this);
    
    mySecureCheckbox = new JCheckBox("Use Authentication");
    mySecureCheckbox.addItemListener(this);
    // Read right after construction, so it is false and the authentication widgets start disabled;
    // itemStateChanged toggles them later.
    boolean secureEnabled = mySecureCheckbox.isSelected();
    
    myUserLabel = new PLabel("User:");
    myUserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myUserLabel.setEnabled(secureEnabled);
    
    myUserField = new PTextField(20);
    myUserField.setEnabled(secureEnabled);
    
    myPasswordLabel = new PLabel("Password:");
    myPasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myPasswordLabel.setEnabled(secureEnabled);
    
    myPassWordField = new PPasswordField();
    myPassWordField.setEnabled(secureEnabled);
    
    mySSLCheckbox = new JCheckBox("SSL");
    mySSLCheckbox.addItemListener(this);
    
    // Also false at this point, so every SSL-dependent widget below starts disabled until the SSL
    // checkbox is ticked.
    boolean sslEnabled = mySSLCheckbox.isSelected();
    
    mySslLabel = new PLabel("Server Key Store:");
    mySslLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    mySslLabel.setEnabled(sslEnabled);
    
    myKeyStorePasswordLabel = new PLabel("Password:");
    myKeyStorePasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myKeyStorePasswordLabel.setEnabled(sslEnabled);
    
    myServerKeyStoreFileField = new PTextField(20);
    myServerKeyStoreFileField.setText(myServerKeyStorePath);
    myServerKeyStoreFileField.setEnabled(sslEnabled);
    myServerKeyStoreFileField.setMandatoryEntry(true);
    myServerKeyStoreFileField.addDocumentListener(this);
    
    myServerKeyStorePasswordField = new PPasswordField(20);
    myServerKeyStorePasswordField.setText(myServerKeyStorePassword);
    myServerKeyStorePasswordField.setEnabled(sslEnabled);
    
    myClientAuthCheckBox = new JCheckBox("Need Client Authentication");
    
    mySynchronousGetCheckBox = new JCheckBox("Get File Synchronously");
    
    myToArrayCheckBox = new JCheckBox("Get File to byte array");
    myToArrayCheckBox.addItemListener(this);

    myCancelTransfer = new JCheckBox("Cancel the transfer in the middle");

    myLocalFileName = new PTextField(20);
    // The local file name only applies when the file is written to disk, so it is disabled
    // whenever the byte-array option is selected.
    myLocalFileName.setEnabled(!myToArrayCheckBox.isSelected());
    myClientAuthCheckBox.setEnabled(sslEnabled);
    myClientAuthCheckBox.addItemListener(this);
    // Client key store widgets need both SSL and client authentication, hence the combined
    // condition on each of them.
    boolean clientAuthEnabled = myClientAuthCheckBox.isSelected();
    
    myTrustStoreFileLabel = new PLabel("Client Key Store:");
    myTrustStoreFileLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myTrustStoreFileLabel.setEnabled(sslEnabled && clientAuthEnabled);

    myClientKeyStoreFileField = new PTextField(20);
    myClientKeyStoreFileField.setText(myClientKeyStorePath);
    myClientKeyStoreFileField.setEnabled(sslEnabled && clientAuthEnabled);
    myClientKeyStoreFileField.addDocumentListener(this);

    myClientKeyStoreFileBrowseButton = new JButton("Browse");
    myClientKeyStoreFileBrowseButton.addActionListener(this);
    myClientKeyStoreFileBrowseButton.setEnabled(sslEnabled && clientAuthEnabled);
    
    myClientKeyStorePasswordLabel = new PLabel("Password");
    myClientKeyStorePasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    myClientKeyStorePasswordLabel.setEnabled(sslEnabled && clientAuthEnabled);
    
    myClientKeyStorePasswordFiled = new PPasswordField(20);
    myClientKeyStorePasswordFiled.setText(myClientKeyStorePassword);
    myClientKeyStorePasswordFiled.setEnabled(sslEnabled && clientAuthEnabled);
    
    // Starts with the stopped icon; updateServerStatus swaps it after each start or stop.
    myServerConnectLabel = new PLabel(myStoppedIcon);
    myServerConnectLabel.setBorder(new EmptyBorder(3, 0, 0, 0));
    
    myStartButton = new JButton(myStartText);
    myStartButton.addActionListener(this);

    myBrowseButton = new JButton("Browse");
    myBrowseButton.addActionListener(this);
    
    mySslFileBrowseButton = new JButton("Browse");
    mySslFileBrowseButton.addActionListener(this);
    mySslFileBrowseButton.setEnabled(sslEnabled);
    
    myCipherSuitesCheckBox = new JCheckBox("Enable Cipher Suites Setting");
    myCipherSuitesCheckBox.setEnabled(sslEnabled);
    myCipherSuitesCheckBox.addItemListener(this);
    boolean cipherSelectionEnabled = myCipherSuitesCheckBox.isSelected();
    
    // The list is filled once here; the fixed height of 100 only sets its initial size before
    // layout.
    myCipherSuitesList = new JList(createSupportedCipherSuites());
    myCipherSuitesList.setSize(myCipherSuitesList.getWidth(), 100);
    myCipherSuitesList.setEnabled(cipherSelectionEnabled);
  }
  

  /**
   * Lists the cipher suites the platform supports by asking an unconnected socket from the default
   * SSL factory. If that fails with an IOException, the trace is printed and a model holding
   * whatever was added so far, normally nothing, is returned.
   */
  private DefaultListModel createSupportedCipherSuites()
  {
    DefaultListModel list = new DefaultListModel();
    try
    {
      // createSocket() with no arguments yields an unconnected socket, which is enough to query
      // the supported suites.
      SSLSocket socket = (SSLSocket)SSLSocketFactory.getDefault().createSocket();
    
      String[] suites = socket.getSupportedCipherSuites();
      for(int i = 0; i < suites.length; i++)
      {
        list.addElement(suites[i]);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
       
    return list;
  }

  /**
   * Toggles the server: if one is running it is detached, stopped and destroyed; otherwise a new
   * one is built from the current form values and started. Either way the button text and status
   * icon are then set from isRunning().
   */
  private void updateServerStatus()
  {
    if (myHttpServer != null && myHttpServer.isRunning())
    {
      // Remove event listener and stop server
      myHttpServer.getHandlers().get(0).removeFileTransferListener(this);
      // stop and destroy run in this order, after the listener has been removed from the first
      // handler, so no further events reach the panel.
      myHttpServer.stop();
      myHttpServer.destroy();
      enableComponents(true);
    }
    else
    {
      // Create new server engine
      //Client key store is provided only if client
      //authentication is enabled
      if(myClientAuthCheckBox.isSelected())
      {
        // The client key store is passed only when client authentication is selected; otherwise
        // null is passed to the factory for both path and password.
        myClientKeyStorePath = myClientKeyStoreFileField.getText();
        myClientKeyStorePassword = new String(myClientKeyStorePasswordFiled.getPassword());
      }
      else
      {
        myClientKeyStorePath = null;
        myClientKeyStorePassword = null;
      }
      
      // Integer.valueOf parses the port text, so a non-numeric entry throws NumberFormatException
      // out of this method before any server is created.
      myHttpServer = HttpServerFactory.createHttpServer(mySSLCheckbox.isSelected(),  
                                                   mySecureCheckbox.isSelected() ? HttpConstants.Authentication.AUTHENTICATION_BASIC : HttpConstants.Authentication.AUTHENTICATION_OFF, 
                                                   myDirField.getText(), 
                                                   myUserField.getText(), 
                                                   new String(myPassWordField.getPassword()), 
                                                   Integer.valueOf(myPortfield.getText()).intValue(),
                                                   myServerKeyStoreFileField.getText(), 
                                                   new String(myServerKeyStorePasswordField.getPassword()),
                                                   myClientKeyStorePath,
                                                   myClientKeyStorePassword);
     
      // The panel listens on the first handler only; the stop branch removes the listener from
      // that same handler.
      myHttpServer.getHandlers().get(0).addFileTransferListener(this);
      if(mySSLCheckbox.isSelected() && myCipherSuitesCheckBox.isSelected())
      {
        // With SSL on, the first endpoint in the server's map is cast to an SSL endpoint and
        // limited to the selected suites before start; an empty selection passes an empty array.
        SSLServerSocketEndPoint endPoint = (SSLServerSocketEndPoint)myHttpServer.getEndPoints().values().iterator().next();
        endPoint.setEnabledCipherSuites(getSelectedCipherSuites(myCipherSuitesList));    
      }
      
      myHttpServer.start();
      // Widgets are disabled only if the server actually reports running after start; if it did
      // not start they stay editable.
      enableComponents(!myHttpServer.isRunning());
    }
    // Evaluated after both branches, so after a stop the button reads myStartText again and the
    // stopped icon returns.
    myStartButton.setText(myHttpServer.isRunning() ? myStopText : myStartText);
    myServerConnectLabel.setIcon(myHttpServer.isRunning() ? myStartedIcon : myStoppedIcon);
  }

  /**
   * Builds a fresh client from the form and issues one request; the widgets stay disabled until
   * handleClientTransferInfo sees a completed, failed or cancelled transfer.
   */
  private void startClientFileGet()
  {
    // A non-numeric port throws NumberFormatException here, before the widgets are disabled.
    int port = Integer.valueOf(myPortfield.getText());
    enableComponents(false);
    // Detaches the previous client so its late events no longer update this panel.
    if (myHttpClient != null)
    {
      myHttpClient.removeFileTransferListener(this);
    }
    myHttpClient = new HttpClient(myIpField.getText(), port);
    myHttpClient.addFileTransferListener(this);
    myHttpClient.setClientDirectory(myDirField.getText());
    
    if (mySecureCheckbox.isSelected())
    {
      myHttpClient.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
      myHttpClient.setUserName(myUserField.getText());
      myHttpClient.setPassword(new String(myPassWordField.getPassword()));
    }
    
    // The key store entered in the Server Key Store fields is also what the client uses when SSL
    // is on.
    myHttpClient.setSecure(mySSLCheckbox.isSelected());
    if (mySSLCheckbox.isSelected())
    {
      // getPassword returns a char array, which is handed over directly instead of being turned
      // into a String.
      myHttpClient.setKeyStorePassword(myServerKeyStorePasswordField.getPassword());
      myHttpClient.setKeyStoreFile(myServerKeyStoreFileField.getText());
      if(myClientAuthCheckBox.isSelected())
      {
        myHttpClient.setUseClientMode(true);
        myHttpClient.setClientKeyStoreFile(myClientKeyStoreFileField.getText());
        myHttpClient.setClientKeyStorePassword(myClientKeyStorePasswordFiled.getPassword());
      }
      // null means no suites were chosen here, in contrast to an empty array when the setting is
      // on but nothing is selected.
      myHttpClient.setEnabledCipherSuites(myCipherSuitesCheckBox.isSelected()? getSelectedCipherSuites(myCipherSuitesList) : null);
    }

    
    myProgressBar.setString("Getting file...");
    myProgressBar.setStringPainted(true);

    // Picks one of six requests from three inputs; e.g. byte array off, synchronous on and an
    // empty local name lead to getFileSynchronously with the requested name only.
    if (myToArrayCheckBox.isSelected())
    {
      if (mySynchronousGetCheckBox.isSelected())
      {
        myHttpClient.getByteArraySynchronously(myRequestFileField.getText());
      }
      else
      {
        myHttpClient.getByteArray(myRequestFileField.getText());
      }
    }
    else
    {
      if (mySynchronousGetCheckBox.isSelected())
      {
        // An empty or null local name falls back to the one-argument call, leaving the local name
        // to the client.
        if (myLocalFileName.getText() == null || myLocalFileName.getText().equals(""))
        {
          myHttpClient.getFileSynchronously(myRequestFileField.getText());
        }
        else
        {
          myHttpClient.getFileSynchronously(myRequestFileField.getText(), myLocalFileName.getText());
        }
      }
      else
      {
        if (myLocalFileName.getText() == null || myLocalFileName.getText().equals(""))
        {
          myHttpClient.getFile(myRequestFileField.getText());
        }
        else
        {
          myHttpClient.getFile(myRequestFileField.getText(), myLocalFileName.getText());
        }
      }
    }
  }
  
  /**
   * Walks the model in index order and collects the text of each selected entry; e.g. with entries
   * 0 and 2 of three selected, a two-element array in that order is returned, and none selected
   * gives an empty array.
   */
  private String[] getSelectedCipherSuites(JList list)
  {
    List selectedSuites = new ArrayList<String>();
    ListModel model = list.getModel();
    for(int i = 0; i < model.getSize(); i++)
    {
      if(list.isSelectedIndex(i))
      {
        selectedSuites.add(model.getElementAt(i).toString());
      }
    }
    return (String[])selectedSuites.toArray(new String[selectedSuites.size()]);
  }
  
  /**
   * Enables or disables the form as a whole. When enabling, each dependent field is recomputed
   * from its controlling checkbox rather than switched on blindly, so for example the user field
   * comes back only if authentication is selected.
   */
  private void enableComponents(boolean aEnabled)
  {
    if (!myIsServer)
    {
      myIpField.setEnabled(aEnabled);
      myRequestFileField.setEnabled(aEnabled);
      myStartButton.setEnabled(aEnabled);
      mySynchronousGetCheckBox.setEnabled(aEnabled);
      myToArrayCheckBox.setEnabled(aEnabled);
      myCancelTransfer.setEnabled(aEnabled);
      // Stays disabled while the byte-array option is selected, matching the rule applied in
      // itemStateChanged.
      myLocalFileName.setEnabled(aEnabled && !myToArrayCheckBox.isSelected());
    }
    myPortfield.setEnabled(aEnabled);
    myDirField.setEnabled(aEnabled);
    // The server-mode widgets below are shared by both modes; the client-only block above would
    // fail on the null widgets in server mode.
    myUserField.setEnabled(aEnabled && mySecureCheckbox.isSelected());
    myPassWordField.setEnabled(aEnabled && mySecureCheckbox.isSelected());
    myServerKeyStoreFileField.setEnabled(aEnabled && mySSLCheckbox.isSelected());
    myClientAuthCheckBox.setEnabled(aEnabled && mySSLCheckbox.isSelected());
    myServerKeyStorePasswordField.setEnabled(aEnabled && mySSLCheckbox.isSelected());
    mySslFileBrowseButton.setEnabled(aEnabled && mySSLCheckbox.isSelected());
    myBrowseButton.setEnabled(aEnabled);
    mySecureCheckbox.setEnabled(aEnabled);
    mySSLCheckbox.setEnabled(aEnabled);
    myClientKeyStoreFileField.setEnabled(aEnabled && mySSLCheckbox.isSelected() && myClientAuthCheckBox.isSelected());
    myClientKeyStoreFileBrowseButton.setEnabled(aEnabled && mySSLCheckbox.isSelected() && myClientAuthCheckBox.isSelected());
    myClientKeyStorePasswordFiled.setEnabled(aEnabled && mySSLCheckbox.isSelected() && myClientAuthCheckBox.isSelected());
    myCipherSuitesCheckBox.setEnabled(aEnabled && mySSLCheckbox.isSelected());
    myCipherSuitesList.setEnabled(aEnabled && mySSLCheckbox.isSelected() && myCipherSuitesCheckBox.isSelected());
  }

  /*
   * (non-Javadoc)
   * @see com.nokia.em.poseidon.comm.common.TransferListener#transferUpdated(com.nokia.em.poseidon.comm.common.TransferInfo)
   */
  public void transferUpdated(final TransferInfo aInfo)
  {
    // The superclass handles the event first; only the client panel then updates its progress bar
    // and log.
    super.transferUpdated(aInfo);
    
    if (!myIsServer)
    {
    	handleClientTransferInfo(aInfo);
    }
  }

  /**
   * Turns a transfer event into UI updates on the Swing event thread. A completed transfer appends
   * a timestamp and the received content to the inherited event log, and every end state resets
   * the bar and re-enables the form. The cancel check at the end runs on the calling thread.
   */
  private void handleClientTransferInfo(final TransferInfo aInfo)
  {    
    SwingUtilities.invokeLater(new Runnable() 
    {
      public void run() 
      {
        // Only the four listed statuses are handled; any other status leaves the UI unchanged.
        if (aInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_COMPLETED)
        {
          try
          {
            myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), 
                                               new SimpleDateFormat(TIME_STAMP_FORMAT).format(new Date(System.currentTimeMillis())), myTimeStampAttrSet);
            Object target = aInfo.getTransferTarget();
            // The target type decides how content is shown: a File is read back in full, a byte
            // array is decoded with the platform default charset, anything else gives a fixed
            // message.
            if (target instanceof File)
            {
              FileReader reader;
              char[] charArray = new char[0];
              try
              {
                reader = new FileReader((File)target);
                // The char buffer is sized from the file length; if opening fails the empty array
                // from above is logged instead.
                charArray = new char[(int)((File)target).length()];
                reader.read(charArray);
                reader.close();
              }
              catch (IOException exc)
              {
                exc.printStackTrace();
              }
              
              myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), " Transfer completed, target: " + LS + new String(charArray), myBoldAttrSet);
            }
            else if (target instanceof byte[])
            {
              myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), " Transfer completed, target: " + LS + new String((byte[])target), myBoldAttrSet);
            }
            else
            {
              myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), " Transfer completed contained no taransfer target", myBoldAttrSet);
            }
            // Two line separators end each log entry so entries stay apart.
            myEventLoggerDocument.insertString(myEventLoggerDocument.getLength(), LS + LS, null);
          }
          catch (BadLocationException exc)
          {
            exc.printStackTrace();
          }
          myProgressBar.setString("File received");
          myProgressBar.setValue(0);
          enableComponents(true);
        }
        else if (aInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ERROR)
        {
          myProgressBar.setString("Error in file transfer");
          myProgressBar.setValue(0);
          enableComponents(true);
        }
        else if (aInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ONGOING)
        {
          if (!myProgressBar.isStringPainted())
            myProgressBar.setStringPainted(true);
          // The percentage is truncated to an int, e.g. 57.8 shows as 57 on the 0 to 100 bar.
          myProgressBar.setValue((int)aInfo.getTransferPercentage());
        }
        else if (aInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_CANCELLED)
        {
          myProgressBar.setString("File transfer cancelled");
          myProgressBar.setValue(0);
          enableComponents(true);
        }
      }
    });

    // With the cancel option ticked, any ongoing update above 49 percent, e.g. 50.0, triggers
    // cancel on the current client; the resulting cancelled status then resets the bar and
    // re-enables the form.
    if (myCancelTransfer.isSelected()
        && aInfo.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ONGOING 
        && aInfo.getTransferPercentage() > 49.0)
    {
      myHttpClient.cancel();
    }
  }

  /*
   * (non-Javadoc)
   * @see com.nokia.em.poseidon.demos.transfer.ConfigPanel#getConfigurationView()
   */
  protected JComponent getConfigurationView()
  {
    // Lays out the form on one GridBagLayout, mutating a single constraints object between rows.
    // The left inset steps from 24 to 36 to 48 to indent options under the checkbox that controls
    // them. Client mode adds the request rows and progress bar, and server mode adds the start
    // button next to the status icon.
    myHttpPanel = new PPanel(new GridBagLayout());
    ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
    constraints.setAnchor(GridBagConstraints.NORTHWEST);
    constraints.setColumnWidth(2);
    constraints.setBottomInset(6);
    constraints.setTopInset(6);
    
    myHttpPanel.add(PLabel.createTitle(myIsServer ? "HTTP Server Configuration" : "HTTP Client Configuration"), constraints);    
    constraints.setTopInset(3);
    constraints.setColumnWidth(1);
    constraints.setBottomInset(3);
    constraints.setLeftInset(24);
     
    if (!myIsServer)
    {
      addComponentRow(constraints, myHttpPanel, PLabel.createSystemText("Server IP:"), myIpField);
    }
    addComponentRow(constraints, myHttpPanel, PLabel.createSystemText("Port:"), myPortfield);
    addComponentRow(constraints, myHttpPanel, 
                    PLabel.createSystemText(myIsServer ? "Server directory:" : "Client directory:"),
                    myDirField, 
                    myBrowseButton);
    
    constraints.setColumnWidth(2);
    addComponentRow(constraints, myHttpPanel, mySecureCheckbox);    
    constraints.setColumnWidth(1);
    constraints.setLeftInset(36);
    addComponentRow(constraints, myHttpPanel, myUserLabel, myUserField);
    constraints.fillHorizontal();
    addComponentRow(constraints, myHttpPanel, myPasswordLabel, myPassWordField);
    constraints.fillNone();
    constraints.setColumnWidth(2);
    constraints.setLeftInset(24);
    addComponentRow(constraints, myHttpPanel, mySSLCheckbox);
    constraints.setColumnWidth(1);
    constraints.setLeftInset(36);
    addComponentRow(constraints, myHttpPanel, mySslLabel, myServerKeyStoreFileField, mySslFileBrowseButton);
    addComponentRow(constraints, myHttpPanel, myKeyStorePasswordLabel, myServerKeyStorePasswordField);
    
    addComponentRow(constraints, myHttpPanel, myClientAuthCheckBox);
    constraints.setLeftInset(48);
    
    addComponentRow(constraints, myHttpPanel, myTrustStoreFileLabel, myClientKeyStoreFileField, myClientKeyStoreFileBrowseButton);
    addComponentRow(constraints, myHttpPanel, myClientKeyStorePasswordLabel, myClientKeyStorePasswordFiled);
    
    constraints.setLeftInset(36);
    addComponentRow(constraints, myHttpPanel, myCipherSuitesCheckBox);
    constraints.setLeftInset(48);
    // The scroll pane wrapping the cipher list spans two grid columns; the width is reset to 1
    // right after so later rows are unaffected.
    constraints.gridwidth = 2;
    
    JScrollPane listScrollPane = new JScrollPane();
    listScrollPane.getViewport().add(myCipherSuitesList);
    
    addComponentRow(constraints, myHttpPanel, listScrollPane);
    constraints.gridwidth = 1;
    constraints.setLeftInset(24);
    constraints.setColumnWidth(2);
    
    if (!myIsServer)
    {
      addComponentRow(constraints, myHttpPanel, mySynchronousGetCheckBox);
      addComponentRow(constraints, myHttpPanel, myToArrayCheckBox);
      addComponentRow(constraints, myHttpPanel, myCancelTransfer);
      addComponentRow(constraints, myHttpPanel, 
                      PLabel.createSystemText("File name:"),
                      myRequestFileField);
      addComponentRow(constraints, myHttpPanel, 
                      PLabel.createSystemText("Local file name:"),
                      myLocalFileName);
      addComponentRow(constraints, myHttpPanel, myStartButton);
      addComponentRow(constraints, myHttpPanel, myProgressBar);
    }
    else
    {
      // Add serverstart button with the server status icon
      PPanel panel = new PPanel(new BorderLayout(3, 0));
      panel.add(myStartButton, BorderLayout.WEST);
      panel.add(myServerConnectLabel, BorderLayout.CENTER);
      addComponentRow(constraints, myHttpPanel, panel);
    }
    
    // The empty label on its own row carries horizontal and vertical weight, taking up spare space
    // so the form stays packed to the top left.
    constraints.nextRow();
    constraints.setColumnWidth(0);
    constraints.setColumnHorizontalWeigth(1.0);
    constraints.setColumnVerticalWeigth(1.0);
    myHttpPanel.add(new PLabel(), constraints);
    
    return myHttpPanel;
  }

  /*
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent aEvent)
  {
    // Dispatches on the event source; the start button serves both modes and the flag picks the
    // action.
    if (aEvent.getSource() == myStartButton)
    {
      if (myIsServer)
      {
        updateServerStatus();
      }
      else
      {
        startClientFileGet();
      }
    }
    else if (aEvent.getSource() == myBrowseButton)
    {
      // The working directory chooser accepts directories only, while the key store choosers below
      // also accept files.
      myDirField.setText(browseDirectory(myDirField.getText(), JFileChooser.DIRECTORIES_ONLY));
    }
    else if (aEvent.getSource() == mySslFileBrowseButton)
    {
      myServerKeyStoreFileField.setText(browseDirectory(myServerKeyStoreFileField.getText(), JFileChooser.FILES_AND_DIRECTORIES));
    }
    else if(aEvent.getSource() == myClientKeyStoreFileBrowseButton)
    {
      myClientKeyStoreFileField.setText(browseDirectory(myClientKeyStoreFileField.getText(), JFileChooser.FILES_AND_DIRECTORIES));
    }
  }

  /*
   * (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent aEvent)
  {
    // Each checkbox enables only its own dependents. The SSL box cascades into the client
    // authentication and cipher widgets, combining its state with theirs so a ticked child stays
    // off while SSL is off.
    boolean selected = (aEvent.getStateChange() == ItemEvent.SELECTED);
    if (aEvent.getSource() == mySecureCheckbox)
    {
      myUserLabel.setEnabled(selected);
      myUserField.setEnabled(selected);
      myPasswordLabel.setEnabled(selected);
      myPassWordField.setEnabled(selected);
    }
    else if (aEvent.getSource() == mySSLCheckbox)
    {
      mySslLabel.setEnabled(selected);
      myServerKeyStoreFileField.setEnabled(selected);
      mySslFileBrowseButton.setEnabled(selected);
      myKeyStorePasswordLabel.setEnabled(selected);
      myServerKeyStorePasswordField.setEnabled(selected);
      
      myClientAuthCheckBox.setEnabled(selected);
      myTrustStoreFileLabel.setEnabled(selected && myClientAuthCheckBox.isSelected());
      myClientKeyStoreFileField.setEnabled(selected && myClientAuthCheckBox.isSelected());
      myClientKeyStoreFileBrowseButton.setEnabled(selected && myClientAuthCheckBox.isSelected());
      myClientKeyStorePasswordLabel.setEnabled(selected && myClientAuthCheckBox.isSelected());
      myClientKeyStorePasswordFiled.setEnabled(selected && myClientAuthCheckBox.isSelected());
      
      myCipherSuitesCheckBox.setEnabled(selected);
      // The list comes back only if the cipher checkbox is also ticked.
      myCipherSuitesList.setEnabled(myCipherSuitesCheckBox.isSelected() && selected);
    }
    else if (aEvent.getSource() == myClientAuthCheckBox)
    {
      myTrustStoreFileLabel.setEnabled(selected);
      myClientKeyStoreFileField.setEnabled(selected);
      myClientKeyStoreFileBrowseButton.setEnabled(selected);
      myClientKeyStorePasswordLabel.setEnabled(selected);
      myClientKeyStorePasswordFiled.setEnabled(selected);
    }
    else if (aEvent.getSource() == myCipherSuitesCheckBox)
    {
      myCipherSuitesList.setEnabled(selected);
    }
    else if (aEvent.getSource() == myToArrayCheckBox)
    {
      // Writing to a byte array needs no local file name, so the field is the inverse of the
      // checkbox.
      myLocalFileName.setEnabled(!selected);
    }
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  public void changedUpdate(final DocumentEvent aEvent)
  {
    // The start button is enabled only while no mandatory field reports a missing value; in server
    // mode the short-circuit skips myIpField, which is null there.
    myStartButton.setEnabled(!myPortfield.isRequiredButMissing() && !myDirField.isRequiredButMissing()
                             && (myIsServer || !myIpField.isRequiredButMissing()));
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
   */
  public void insertUpdate(final DocumentEvent aEvent)
  {
    // Typing also reevaluates the start button through changedUpdate.
    changedUpdate(aEvent);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  public void removeUpdate(final DocumentEvent aEvent)
  {
    // Deleting also reevaluates the start button, so clearing a mandatory field disables it at
    // once.
    changedUpdate(aEvent);
  }
}
