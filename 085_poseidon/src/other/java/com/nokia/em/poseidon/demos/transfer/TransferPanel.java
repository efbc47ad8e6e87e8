/*
 * Builds a Swing form that runs an HTTP file transfer either as a server or as a client, chosen
 * once by the constructor flag. initComponents creates the widgets and buildContent, an override
 * of the base panel's hook, lays them out. This object listens to its own check boxes, text fields
 * and buttons, so enabling rules live in itemStateChanged, setControlsEnabled and the document
 * callbacks. The start button leads to startServer or startClient, which read the form, configure
 * a HandlerRegistry or HttpClient, register this panel for transfer callbacks and disable the
 * form. On the client side, callbacks arriving in onTransferInfo are handed to the event thread to
 * move the progress bar.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Constants;
import com.nokia.em.poseidon.comm.common.Listener;
import com.nokia.em.poseidon.comm.http.HttpConfig;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.comm.http.server.ConnectionHandler;
import com.nokia.em.poseidon.comm.http.server.HandlerRegistry;
import com.nokia.em.poseidon.comm.http.server.ServerFactory;
import com.nokia.em.poseidon.comm.http.server.SslServer;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.GridConstraints;
import com.jalsalor.widgets.ProgressBar;
import com.jalsalor.widgets.text.WidgetTextField;
import com.jalsalor.widgets.text.PasswordField;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class provides a graphical interface for demonstration purpose
 * of the HTTP transfer component.
 */
public class TransferPanel extends BasePanel implements Listener,ActionListener,ItemListener,DocumentListener
{

    /**
     * Fixed at construction. In server mode hostField, fileNameField and progressBar are never
     * created, so any code that touches them must first check that serverMode is false.
     */
    private boolean serverMode;
    /**
     * Stays null until the first server start; each later start replaces it with a new registry
     * from ServerFactory.
     */
    private HandlerRegistry httpServer;
    /**
     * Rebuilt on every client start; startClient detaches the previous instance from this listener
     * first.
     */
    private HttpClient httpClient;

    // client side fields
    private WidgetTextField hostField;
    private WidgetTextField portField;
    private WidgetTextField userField;
    private LocalizedLabel passwordLabel;
    private WidgetTextField authUserField;
    private PasswordField  authPasswordField;
    private WidgetTextField proxyUserField;
    private WidgetTextField fileNameField;
    private PasswordField  proxyPasswordField;
    private LocalizedLabel authUserLabel;
    private LocalizedLabel proxyUserLabel;
    private LocalizedLabel proxyPasswordLabel;
    private LocalizedLabel statusLabel;
   
    private JCheckBox   authCheckBox;
    private JCheckBox   proxyCheckBox;
    private JCheckBox   secureCheckBox;
    private JCheckBox   overwriteCheckBox;
    private JCheckBox   remoteNameCheckBox;
    private JCheckBox   retryCheckBox;
    private WidgetTextField destinationField;
    private JButton     startButton;
    private JButton     userPickButton;
    private JButton     proxyPickButton;
    /**
     * Set in both modes, but the start and stop texts differ in server mode.
     */
    private String startText;
    /**
     * Only assigned in server mode, where the start button toggles between the two texts.
     */
    private String stopText;

    private String proxyUserDefault;
    private String proxyPasswordDefault;
    /**
     * Starts out the same as proxyUserDefault. startServer then overwrites it with the key field
     * text, or with null when the secure box is off, before passing it to ServerFactory.
     */
    private String keyDefault;
    private String keyPasswordDefault;

    // server side fields
    private Icon        startIcon;
    private Icon        stopIcon;
    
    /**
     * Package-visible and created only in client mode.
     */
    ProgressBar  progressBar;
    private WidgetPanel panel;
    
    // security
    private LocalizedLabel keyLabel;
    private WidgetTextField keyField;
    private JButton keyPickButton;
    private LocalizedLabel keyPasswordLabel;
    private PasswordField keyPasswordField;
    private JCheckBox clientAuthCheckBox;
    
    // cipher suites
    private JList cipherList;
    /**
     * Label, resource key and default-value table, filled once by the static block and read by
     * fixed index everywhere in this class.
     */
    private static final String [] strings;

    /**
     * Runs once at class load. Entry i of the literal array passes through decode into the same
     * index of strings, so both arrays have the same length.
     */
    static
    {
        String [] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    // strings are stored XOR-masked with a repeating five value key
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, so the argument itself is not changed.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i)
        {
            int key;
            // The key cycles with period five over character positions; for example, position 7
            // gives 7 % 5 = 2 and uses 65, and position 10 wraps back to 2.
            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * serverMode is assigned before initComponents because that method branches on it to decide
     * which widgets to create.
     */
    public TransferPanel(boolean serverMode)
    {
        super();        
        this.serverMode=serverMode;
        initComponents();
        initPanel();
    }

    private void initComponents()
    {
        // Icons come from the resource node looked up for this class; the two icons later mark the
        // server as running or stopped.
        ResourceNode  node =I18nManager.getInstance().getResources(getClass());
        // server image icons
        startIcon = node.getImageIcon(strings[19] );
        stopIcon = node.getImageIcon(strings[20] );

        // The start button text depends on the mode; only server mode also gets a stop text.
        startText=serverMode?strings[0]:strings[17];
        proxyUserDefault=strings[14];
        // Both password defaults are new String copies of the configured default password.
        proxyPasswordDefault=new String(HttpConfig.DEFAULT_PASSWORD);
        keyDefault=strings[14];
        keyPasswordDefault=new String(HttpConfig.DEFAULT_PASSWORD);   

        // Host, progress and file name widgets exist only for the client; server mode skips them
        // entirely.
        if(serverMode)
        {
            stopText=strings[18];
        }else{        
            hostField=new WidgetTextField(20);
            hostField.setMandatoryEntry(true);
            hostField.setText(strings[21]);
            hostField.addDocumentListener(this);
            progressBar=new ProgressBar(0,100);
            progressBar.setEnabled(true);
            fileNameField=new WidgetTextField(20);
        }
        portField=new WidgetTextField(5);
        portField.setMandatoryEntry(true);
        portField.setText(strings[7]);
        portField.addDocumentListener(this);
        userField=new WidgetTextField(20);
        userField.setMandatoryEntry(true);
        // The user field is pre-filled from a system property looked up by a table key.
        userField.setText(System.getProperty(strings[16]));
        userField.addDocumentListener(this);
        authCheckBox=new JCheckBox(strings[11]);
        authCheckBox.addItemListener(this);
        // Read straight from a newly built check box, so it is false at this point. The auth
        // sub-controls start disabled, matching what itemStateChanged does on deselect.
        boolean select=authCheckBox.isSelected();
        authUserLabel=new LocalizedLabel(strings[9]);
        authUserLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        authUserLabel.setEnabled(select);
        authUserField=new WidgetTextField(20);
        authUserField.setEnabled(select);
        passwordLabel=new LocalizedLabel(strings[6]);
        passwordLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        passwordLabel.setEnabled(select);
        authPasswordField=new PasswordField();
        authPasswordField.setEnabled(select);
        proxyCheckBox=new JCheckBox(strings[5]);
        proxyCheckBox.addItemListener(this);
        // The same local is reused for the proxy box; from here on it gates the proxy, secure,
        // key, pick-button and client-auth widgets.
        select=proxyCheckBox.isSelected();
        proxyUserLabel=new LocalizedLabel(strings[2]);
        proxyUserLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        proxyUserLabel.setEnabled(select);
        proxyPasswordLabel=new LocalizedLabel(strings[6]);
        proxyPasswordLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        proxyPasswordLabel.setEnabled(select);
        proxyUserField=new WidgetTextField(20);
        proxyUserField.setText(proxyUserDefault);
        proxyUserField.setEnabled(select);
        proxyUserField.setMandatoryEntry(true);
        proxyUserField.addDocumentListener(this);
        proxyPasswordField=new PasswordField(20);
        proxyPasswordField.setText(proxyPasswordDefault);
        proxyPasswordField.setEnabled(select);
        secureCheckBox=new JCheckBox(strings[15]);
        overwriteCheckBox=new JCheckBox(strings[1]);
        remoteNameCheckBox=new JCheckBox(strings[10]);
        remoteNameCheckBox.addItemListener(this);
        retryCheckBox=new JCheckBox(strings[12]);
        destinationField=new WidgetTextField(20);
        // The destination field is usable only while the remote-name option is off;
        // itemStateChanged and setControlsEnabled keep to the same rule.
        destinationField.setEnabled(!remoteNameCheckBox.isSelected());
        secureCheckBox.setEnabled(select);
        secureCheckBox.addItemListener(this);
        keyLabel=new LocalizedLabel(strings[3]);
        keyLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        // Key widgets require both the proxy box and the secure box, the same two-level gating
        // used in itemStateChanged.
        keyLabel.setEnabled(select&&secureCheckBox.isSelected());
        keyField=new WidgetTextField(20);
        keyField.setText(keyDefault);
        keyField.setEnabled(select&&secureCheckBox.isSelected());
        keyField.addDocumentListener(this);
        keyPickButton=new JButton(strings[13]);
        keyPickButton.addActionListener(this);
        keyPickButton.setEnabled(select&&secureCheckBox.isSelected());
        keyPasswordLabel=new LocalizedLabel(strings[4]);
        keyPasswordLabel.setLabelType(WidgetConstants.SUB_OPTION_LABEL);
        keyPasswordLabel.setEnabled(select&&secureCheckBox.isSelected());
        keyPasswordField=new PasswordField(20);
        keyPasswordField.setText(keyPasswordDefault);
        keyPasswordField.setEnabled(select&&secureCheckBox.isSelected());
        // The status label starts with the stopped icon; startServer switches it to match
        // isStarted.
        statusLabel=new LocalizedLabel(stopIcon);
        statusLabel.setBorder(new EmptyBorder(3,0,0,0));
        startButton=new JButton(startText);
        startButton.addActionListener(this);
        userPickButton=new JButton(strings[13]);
        userPickButton.addActionListener(this);
        proxyPickButton=new JButton(strings[13]);
        proxyPickButton.addActionListener(this);
        proxyPickButton.setEnabled(select);
        clientAuthCheckBox=new JCheckBox(strings[8]);
        clientAuthCheckBox.setEnabled(select);
        clientAuthCheckBox.addItemListener(this);
        // Reused a third time, now for the client-auth box, which alone decides whether the cipher
        // list is enabled.
        select=clientAuthCheckBox.isSelected();
        cipherList=new JList(buildCipherModel());
        // Keeps the current width and sets the height to 100 pixels before the list is wrapped in
        // a scroll pane.
        cipherList.setSize(cipherList.getWidth(),100);
        cipherList.setEnabled(select);
    }
    
    /**
     * Opens an unconnected SSL socket from the default factory only to ask which cipher suites it
     * supports, closes it, and copies the names into the model in the order returned. On
     * IOException the stack trace is printed and the model is returned with whatever was added,
     * possibly nothing.
     */
    private DefaultListModel buildCipherModel()
    {
        DefaultListModel model = new DefaultListModel();
        try
        {
            SSLSocket socket=(SSLSocket)SSLSocketFactory.getDefault().createSocket();
            String [] cipherSuites = socket.getSupportedCipherSuites();
            socket.close();
            int i = 0; 
            while (true) {                
                if (i >= cipherSuites.length) {
                    break;
                }
                model.addElement(cipherSuites[i]);
                ++i;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * This method stops a running server, or creates and starts a new one
     * and registers a listener to be notified of the transfer progress.
     */

    private void startServer()
    {
        // Acts as a toggle. A running server is detached, stopped, shut down and the form
        // re-enabled. Otherwise a new server is built from the form, this panel is registered for
        // callbacks, the server is started and the form disabled.
        try {
            // The null check comes first because httpServer is null before the first start.
            if (null != httpServer && httpServer.isStarted())
            {
                // clean from listener and stop server
                ((ConnectionHandler)httpServer.getListeners().get(0)).removeListener(this);
                httpServer.stop();
                httpServer.shutdown();
                setControlsEnabled(true);
            }else{               
                // Key path and password are passed on only when the secure box is on; otherwise
                // both go to ServerFactory as null.
                if(secureCheckBox.isSelected())
                {
                    keyDefault=keyField.getText();
                    keyPasswordDefault = new String(keyPasswordField.getPassword());
                }else{
                    keyDefault=null;
                    keyPasswordDefault=null;                                                      
                }
                // create and start with a new one with SSL enabled if needed
                boolean ssl = proxyCheckBox.isSelected();
                 
                // The port text is parsed with Integer.valueOf. A non-numeric entry throws
                // NumberFormatException, which leaves this method through the rethrow at the end,
                // before any controls change.
                httpServer = ServerFactory.create(
                        ssl,
                        authCheckBox.isSelected()
                        ? HttpConfig.AuthType.AUTHENTICATION_BASIC
                        : HttpConfig.AuthType.AUTHENTICATION_OFF
                    , userField.getText()
                    , authUserField.getText()
                    , new String(authPasswordField.getPassword())
                    , Integer.valueOf(portField.getText()).intValue()
                    , proxyUserField.getText()
                    , new String(proxyPasswordField.getPassword())
                    , keyDefault, keyPasswordDefault);
                
                ((ConnectionHandler)httpServer.getListeners().get(0)).addListener(this);
                // client authentication
                if(proxyCheckBox.isSelected() && clientAuthCheckBox.isSelected())
                    ((SslServer)httpServer.getHandlers().values().iterator().next()).setCipherSuites(selectedValues(cipherList));
                // A start failure is printed and swallowed. The controls are still disabled, but
                // the button text and icon below come from isStarted, so a failed start still
                // shows the start text.
                try {
                    httpServer.start();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                setControlsEnabled( false);  
            }
            // update controls            
            boolean started = httpServer.isStarted();
            startButton.setText(started?stopText:startText);
            statusLabel.setIcon(started?startIcon:stopIcon);                      
        }catch(RuntimeException re)
        {
            throw re;            
        }
    }

    /**
     * Replaces any previous client, disables the form, then configures the client from the form in
     * a fixed order: user, authentication, proxy and security, cipher suites. Last, one copy call
     * is picked from the overwrite and remote-name options. The controls are not re-enabled here.
     */
    private void startClient()
    {           

        // clean client side
        if(null!=httpClient)
            httpClient.removeListener(this);
        // reinit
        httpClient=new HttpClient(hostField.getText(),Integer.valueOf(portField.getText()));
        setControlsEnabled(false);
        // The listener is attached before any copy call, so progress events from the transfer
        // reach this panel.
        httpClient.addListener(this);

        httpClient.setUser(userField.getText());
        // authentication
        if(authCheckBox.isSelected())
        {
            httpClient.setAuthentication(
                    HttpConfig.AuthType.AUTHENTICATION_BASIC);
            httpClient.setAuthUser(authUserField.getText());
            httpClient.setAuthPassword(new String(authPasswordField.getPassword()));
        }
        // proxy
        httpClient.setProxyEnabled(proxyCheckBox.isSelected());
        if(proxyCheckBox.isSelected())
        {
            httpClient.setProxyPassword(proxyPasswordField.getPassword());
            httpClient.setProxyUser(proxyUserField.getText());
            if(secureCheckBox.isSelected())
            {
                httpClient.setSecure(true);
                httpClient.setKey(keyField.getText());
                httpClient.setKeyPassword(keyPasswordField.getPassword());
            }
            // Stays null when client auth is off, so setCipherSuites then receives null rather
            // than an empty array.
            String [] cipherSuites = null;
            if(clientAuthCheckBox.isSelected())
                cipherSuites=selectedValues(cipherList);
            httpClient.setCipherSuites(cipherSuites);
        }

        // copy from file to file
        progressBar.setString(strings[22]);
        progressBar.setStringPainted(true);
        // remote name
        if(remoteNameCheckBox.isSelected())
        {
            if (overwriteCheckBox.isSelected())
            {
                httpClient.copyRemoteNameOverwriting(fileNameField.getText());
            }else{
                httpClient.copyRemoteName(fileNameField.getText());

            }           
        }else{
            // explicit name
            if(overwriteCheckBox.isSelected())
            {
                // Both null and empty destination text count as no explicit destination.
                if(null==destinationField.getText()||"".equals(destinationField.getText()))
                {
                    httpClient.copyOverwriting(fileNameField.getText());
                }else{
                    httpClient.copyToOverwriting(fileNameField.getText(),destinationField.getText());
                }
            }else{
                if(null==destinationField.getText()||"".equals(destinationField.getText()))
                {
                    httpClient.copy(fileNameField.getText());
                }else{
                    httpClient.copyTo(
                            fileNameField.getText(),
                            destinationField.getText());
                }
            }           
        }
    }

    /**
     * Walks model indexes from 0 to size - 1 and keeps the toString of each selected element, so
     * the result follows model order. With nothing selected it returns an empty array, not null.
     */
    private String [] selectedValues(JList list)
    {
        List result = new ArrayList();
        ListModel model = list.getModel();
        int i = 0;
        while (true) {

            if (i >= model.getSize())
                break;
            if(list.isSelectedIndex(i))
            {
                result.add(model.getElementAt(i).toString());
            }
            ++i;
        }
        return (String[])result.toArray(new String[result.size()]);
    }

    /**
     * This method sets the controls enabled or disable
     * depending on the given argument.
     * @param enabled enable controls or not
     */

    void setControlsEnabled(boolean enabled)
    {
        // client side only
        if (!serverMode)
        {
            // Guarded by the mode check because these widgets are null in server mode.
            hostField.setEnabled(enabled);
            fileNameField.setEnabled(enabled);
            startButton.setEnabled(enabled);
            overwriteCheckBox.setEnabled(enabled);
            remoteNameCheckBox.setEnabled(enabled);
            retryCheckBox.setEnabled(enabled);
            // Even when enabling, the destination field stays off while the remote-name box is
            // selected.
            destinationField.setEnabled(enabled && !remoteNameCheckBox.isSelected());
        }
        
        // both client and server side
        portField.setEnabled(enabled);
        userField.setEnabled(enabled);
        authUserField.setEnabled(enabled && authCheckBox.isSelected());
        authPasswordField.setEnabled(enabled && authCheckBox.isSelected());
        proxyUserField.setEnabled(enabled && proxyCheckBox.isSelected());
        secureCheckBox.setEnabled(enabled && proxyCheckBox.isSelected());
        proxyPasswordField.setEnabled(enabled && proxyCheckBox.isSelected());
        proxyPickButton.setEnabled(enabled && proxyCheckBox.isSelected());
        userPickButton.setEnabled(enabled);
        authCheckBox.setEnabled(enabled);
        proxyCheckBox.setEnabled(enabled);
        keyField.setEnabled(enabled && proxyCheckBox.isSelected() && secureCheckBox.isSelected());
        keyPickButton.setEnabled(enabled && proxyCheckBox.isSelected() && secureCheckBox.isSelected());
        keyPasswordField.setEnabled(enabled && proxyCheckBox.isSelected() && secureCheckBox.isSelected());
        clientAuthCheckBox.setEnabled(enabled && proxyCheckBox.isSelected());
        cipherList.setEnabled(enabled && proxyCheckBox.isSelected() && clientAuthCheckBox.isSelected());
    }
    /**
     * Notifies this listener of transfer status and contents.
     */
    @Override
    public void onTransferInfo(Constants info)
    {
        // The base class handles the notice first; only the client side updates its progress bar.
        super.onTransferInfo(info);

        if (!this.serverMode)
        {
            updateProgress(info);
        }   
    }
    
    /**
     * This method is responsible of updating progress bar
     * status.
     */
    private void updateProgress(
            Constants info)
    {       
        // The bar update is queued on the event thread through invokeLater and runs after this
        // method returns. With retry on, an ongoing transfer is interrupted once progress reaches
        // 50 or more: 50 interrupts, 49 does not.
        SwingUtilities.invokeLater(
            new ProgressUpdater(this, info));
        if(retryCheckBox.isSelected()
                &&(info.getState()==Constants.TransferState.TRANSFER_ONGOING)
                &&(info.getProgress()>49))
        {
            httpClient.interruptTransfer();
            
        }       
    }


    /**
     * Rows are added top to bottom in this order. Titles and check-box rows span two columns,
     * top-level rows use indent 24, sub-options 36 and nested key and cipher rows 48. The client
     * adds host and transfer rows, and the server puts the start button and status icon side by
     * side in a BorderLayout sub-panel.
     */
    @Override
    protected JComponent buildContent()
    {
        //  build GUI
        panel = new WidgetPanel(
                new GridBagLayout());
        GridConstraints gc = new GridConstraints();            
        gc.setAnchor(18);
        gc.setSpan(2);
        gc.setTopInset(6);
        gc.setBottomInset(6);
        panel.add(
                LocalizedLabel.createTitle(serverMode?strings[28]:
                    strings[23] )
                         , gc);
        gc.setBottomInset(3);
        gc.setSpan(1);
        gc.setTopInset(3);
        gc.setIndent(24);
        if (!this.serverMode)
        {
            addLabeledRow(gc, 
                    panel
                  ,  LocalizedLabel.createLabel(strings[32] )
                  , hostField
                );
        }
        addLabeledRow(gc, panel
                , LocalizedLabel.createLabel(strings[27] )
                   , portField
                );
        addLabeledRowWithButton(gc
                , panel
                , LocalizedLabel.createLabel(serverMode?strings[30]:strings[24] )
                , userField, userPickButton
                );
        gc.setSpan(2);
        addRow(gc, panel, authCheckBox);
        gc.setSpan(1);
        gc.setIndent(36);
        addLabeledRow(gc, panel, authUserLabel,  authUserField);
        gc.resetAnchor();
        addLabeledRow(gc, panel, passwordLabel
                   , authPasswordField
                  );
       
        gc.resetIndent();
        gc.setSpan(2);

 gc.setIndent(24);        
 addRow(gc, panel, proxyCheckBox);
        gc.setSpan(1);
        gc.setIndent(36);
        addLabeledRowWithButton(gc
        		   , panel
        		   , proxyUserLabel
        		   , proxyUserField
        		, proxyPickButton
        		  );
  addLabeledRow(gc, panel
          , proxyPasswordLabel
              , proxyPasswordField
             );
  addRow(gc
          , panel, secureCheckBox
          );
gc.setIndent(48);
        addLabeledRowWithButton(gc
        		   , panel, keyLabel
        		   , keyField
        		, keyPickButton);
           addLabeledRow(gc
        		   , panel, keyPasswordLabel
        		   , keyPasswordField
        		);
           gc.setIndent(36);
           addRow(gc, panel, clientAuthCheckBox);
           
           gc.setIndent(48);

           
           // jlist
           gc.gridwidth=2;
           JScrollPane jscroll=new JScrollPane();
           // The list goes into the viewport so its 100-pixel height scrolls instead of stretching
           // the form.
           jscroll.getViewport().add(cipherList);
           addRow(gc
                   , panel
                   , jscroll);
           gc.gridwidth=1;
                  
        gc.setIndent(24);
        gc.setSpan(2);  
        if (!this.serverMode)
        {
            addRow(gc, panel, overwriteCheckBox);
            addRow(gc, panel, remoteNameCheckBox);
            addRow(gc, panel, retryCheckBox);
            addLabeledRow( gc, panel
                     , LocalizedLabel.createLabel(strings[31] )
                     , fileNameField
                 );
            addLabeledRow(gc, panel
                , LocalizedLabel.createLabel(strings[29] )
                , destinationField
               );
            addRow(gc, panel, startButton);
            addRow(gc, panel, progressBar);
        }
        else
        {
            WidgetPanel subPanel 
                = new WidgetPanel(
                        new BorderLayout(3,0));
            subPanel.add(startButton
                       , strings[25] );
            subPanel.add(statusLabel
                    ,strings[26] );
            addRow(gc, panel, subPanel);
        }
        // A final empty label on its own row, with span 0 and weights of 1.0, takes up the spare
        // space so the real rows stay packed together.
        gc.nextRow();
        gc.setSpan(0);
        gc.setWeightX(1.0);
        gc.setWeightY(1.0);
        panel.add(new LocalizedLabel(), gc);
        return panel;
    }

    /**
     * This method implements behaviour when some actions are performed.
     * This is handled by the Swing framework
     */
    public void actionPerformed( ActionEvent e)
    {
        // Each source is tested separately rather than with else-if, but one event has only one
        // source, so at most one branch runs.
        if (e.getSource() == startButton)
        {
            // start
            if (this.serverMode)
            {
                startServer();
            }
            else
            {
                startClient();
            }
        }
        // pickButtons                   
        if (e.getSource() == userPickButton)
        {
            // Each pick button replaces its field's text with what chooseFile returns for the
            // current text; the second argument is passed through as given.
            userField.setText(chooseFile(userField.getText(), 1 ));
        }
        if (e.getSource() == proxyPickButton)
        {
            proxyUserField.setText(chooseFile(proxyUserField.getText(), 2 ));
        }
        if (e.getSource() == keyPickButton)
        {
            keyField.setText(chooseFile(keyField.getText(), 2 ));
        }            
    }    

    /**
     * This method implements behavior when selecting/deselecting check boxes.
     * This is handled by the Swing framework
     */
    public void itemStateChanged( ItemEvent e)
    {
        // The new state is taken from the event, not from the box, so the sub-controls follow the
        // change being reported.
        boolean checkBoxSelected
            = (e.getStateChange()==ItemEvent.SELECTED);

        if (e.getSource()==authCheckBox)
        {
            authUserLabel.setEnabled(checkBoxSelected);
            authUserField.setEnabled(checkBoxSelected);
            passwordLabel.setEnabled(checkBoxSelected);
            authPasswordField.setEnabled(checkBoxSelected);
        }else if(e.getSource() == proxyCheckBox){
            // Toggling the proxy box also recomputes the nested key and cipher widgets from the
            // current state of the secure and client-auth boxes, so rules nested two levels deep
            // stay consistent.
            proxyUserLabel.setEnabled(checkBoxSelected);
            proxyUserField.setEnabled(checkBoxSelected);
            proxyPickButton.setEnabled(checkBoxSelected);
            proxyPasswordLabel.setEnabled(checkBoxSelected);
            proxyPasswordField.setEnabled(checkBoxSelected);
            secureCheckBox.setEnabled(checkBoxSelected);
            keyLabel.setEnabled(checkBoxSelected && secureCheckBox.isSelected());
            keyField.setEnabled(checkBoxSelected && secureCheckBox.isSelected());
            keyPickButton.setEnabled(checkBoxSelected && secureCheckBox.isSelected());
            keyPasswordLabel.setEnabled(checkBoxSelected && secureCheckBox.isSelected());
            keyPasswordField.setEnabled(checkBoxSelected && secureCheckBox.isSelected());
            clientAuthCheckBox.setEnabled(checkBoxSelected);  
            cipherList.setEnabled(clientAuthCheckBox.isSelected()&&checkBoxSelected);
        }else if (e.getSource()== secureCheckBox)
        {
            keyLabel.setEnabled(checkBoxSelected);
            keyField.setEnabled(checkBoxSelected);
            keyPickButton.setEnabled(checkBoxSelected);
            keyPasswordLabel.setEnabled(checkBoxSelected);
            keyPasswordField.setEnabled(checkBoxSelected);
        }else if (e.getSource()==clientAuthCheckBox)
        {
            cipherList.setEnabled(checkBoxSelected);
        }else if(e.getSource() == remoteNameCheckBox){
            destinationField.setEnabled(!checkBoxSelected);
        }
       

    }  

    public void changedUpdate( DocumentEvent e)
    {
        // The start button needs port and user text, plus host text in client mode. !serverMode is
        // tested before hostField, so the null host field in server mode is never read.
        startButton.setEnabled(  
                !(portField.isEntryMissing()
                || userField.isEntryMissing()                
                || ( !serverMode && hostField.isEntryMissing())));
    }

    public void insertUpdate( DocumentEvent e)
    {
        // Inserts and removals trigger the same check as attribute changes, so the button follows
        // every edit.
        changedUpdate(e);
    }

    public void removeUpdate( DocumentEvent e)
    {
        changedUpdate(e);
    }

}
