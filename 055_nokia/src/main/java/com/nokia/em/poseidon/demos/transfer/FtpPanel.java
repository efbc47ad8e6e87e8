/*
 * Swing panel that runs either a small FTP server or an FTP client, chosen once by the constructor
 * flag. In server mode the start button starts or stops a server built from the form, and each new
 * session is hooked to the inherited transfer log. In client mode the button logs in or out. While
 * connected, the remote files fill a tree that loads each directory when expanded, and files can
 * be downloaded or uploaded. Transfer events move the progress bar, and at completion or error
 * they re-enable the controls and reload the tree. Edits enable the start button only while
 * required fields are filled.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferInfo.TransferStatus;
import com.nokia.em.poseidon.comm.ftp.FileInfo;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.comm.ftp.FtpServerFactory;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.comm.ftp.ServerListener;
import com.nokia.em.poseidon.comm.ftp.ServerSession;
import com.nokia.em.poseidon.comm.ftp.UserProfile;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.StyledProgressBar;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;

import org.apache.log4j.Logger;

public class FtpPanel extends ConfigPanel implements ActionListener, ServerListener, DocumentListener,
                            TreeWillExpandListener
{
    /**
     * Fixed by the constructor; when true, the client-only widgets are never created and stay
     * null.
     */
    private boolean myIsServer;

    /**
     * Set only after a successful login and cleared on disconnect; updateClient uses it to choose
     * between connecting and disconnecting.
     */
    private boolean myIsClientConnected;

    /**
     * Created on each start attempt and set back to null when the server is stopped.
     */
    private FtpServer myFtpServer;

    /**
     * A new client is created on each connect attempt.
     */
    private FtpClient myFtpClient;

    private PTextField myPortfield;

    private PTextField myDirField;

    private PTextField myUserField;

    /**
     * Local path of the file to upload.
     */
    private PTextField myPutFileField;

    private PPasswordField myPassWordField;

    private PTextField myIpField;

    private JButton myGetFileButton;

    private JButton myPutButton;

    private JButton myFileBrowseButton;

    private JButton myBrowseButton;

    private JButton myStartButton;

    private JTree myDirTree;

    /**
     * Its user object is the label text, which getNodePath skips, so this node stands for the
     * remote root path "".
     */
    private DefaultMutableTreeNode myRootNode;

    private PLabel myServerConnectLabel;

    private PPanel myFilePanel;

    private PPanel myConfigPanel;

    private StyledProgressBar myProgressBar;

    private Icon myStartedIcon;

    private Icon myStoppedIcon;

    private String myStartText;

    private String myStopText;

    private String myConnectText;

    private String myDisconnectText;
    
    private Logger myLogger;

    /**
     * buildUI has to come after initComponents, because the panels it builds add the widgets
     * created there.
     */
    public FtpPanel(boolean isServer)
    {
        super();

        myIsServer = isServer;
        
        myLogger = Logger.getLogger(getClass());

        initComponents();

        buildUI();
    }

    /**
     * Creates the widgets and sets their defaults. The IP field, file buttons, upload field,
     * progress bar and tree are created only in client mode.
     */
    private void initComponents()
    {
        ResourceBundle resBundle = I18n.getI18n().getBundle(getClass());

        myStartedIcon = resBundle.getImageIcon("ProgressTask.done");
        myStoppedIcon = resBundle.getImageIcon("ProgressTask.upcoming");

        myStartText = "Start server";
        myStopText = "Stop server";
        myConnectText = "Connect";
        myDisconnectText = "Disconnect";       

        myPortfield = new PTextField(5);
        myPortfield.setText("5555");
        myPortfield.setMandatoryEntry(true);
        // Port, directory and, in client mode, IP are mandatory and listened to, so changedUpdate
        // can re-check them on every edit.
        myPortfield.addDocumentListener(this);

        myDirField = new PTextField(20);
        myDirField.setText(System.getProperty("user.home"));
        myDirField.setMandatoryEntry(true);
        myDirField.addDocumentListener(this);

        myUserField = new PTextField(20);

        myPassWordField = new PPasswordField(19);

        myStartButton = new JButton(myIsServer ? myStartText : myConnectText);
        myStartButton.addActionListener(this);

        myServerConnectLabel = new PLabel();
        myServerConnectLabel.setIcon(myStoppedIcon);
        myServerConnectLabel.setBorder(new EmptyBorder(3, 0, 0, 0));
        
        myBrowseButton = new JButton("Browse");
        myBrowseButton.addActionListener(this);

        if (!myIsServer)
        {
            myIpField = new PTextField(20);
            myIpField.setText("localhost");
            myIpField.setMandatoryEntry(true);
            myIpField.addDocumentListener(this);

            myGetFileButton = new JButton("Get selected file");
            myGetFileButton.addActionListener(this);

            myPutButton = new JButton("Upload");
            myPutButton.addActionListener(this);

            myFileBrowseButton = new JButton("Browse");
            myFileBrowseButton.addActionListener(this);

            myPutFileField = new PTextField(20);

            myProgressBar = new StyledProgressBar(0, 100);
            myProgressBar.setEnabled(true);
            myProgressBar.setStringPainted(true);

            myRootNode = new DefaultMutableTreeNode("Server file structure");
            // Passing true makes the tree ask each node whether it allows children. Directory
            // nodes then show as expandable before they are loaded, and files show as leaves.
            myDirTree = new JTree(myRootNode, true);
            myDirTree.addTreeWillExpandListener(this);
        }
    }

    /**
     * Builds the form as label and field rows in a grid bag; the client form has an extra server
     * IP row at the top.
     */
    private Component createConfigPanel()
    {
        myConfigPanel = new PPanel(new GridBagLayout());

        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        constraints.setAnchor(GridBagConstraints.NORTHWEST);
        constraints.setBottomInset(3);

        if (!myIsServer)
        {
            addComponentRow(constraints, myConfigPanel, PLabel.createSystemText("Server IP:"), myIpField);
        }

        addComponentRow(constraints, myConfigPanel, PLabel.createSystemText("Port:"), myPortfield);

        addComponentRow(constraints, myConfigPanel, PLabel.createSystemText("User name:"), myUserField);

        // The password label is added alone so that the field can go into the next column with
        // horizontal fill. Fill is switched off again for later rows.
        addComponentRow(constraints, myConfigPanel, PLabel.createSystemText("Password:"));
        
        constraints.fillHorizontal();
        myConfigPanel.add(myPassWordField, constraints);
        constraints.fillNone();

        addComponentRow(constraints, myConfigPanel, PLabel.createSystemText(myIsServer ? "Server directory:"
                : "Local directory:"), myDirField, myBrowseButton);

        PPanel startPanel = new PPanel(new BorderLayout(3, 0));
        startPanel.add(myStartButton, BorderLayout.WEST);
        startPanel.add(myServerConnectLabel, BorderLayout.CENTER);

        // The start button and status icon span two columns.
        constraints.setColumnWidth(2);
        addComponentRow(constraints, myConfigPanel, startPanel);

        return myConfigPanel;
    }

    /**
     * Client-only panel: remote tree, download button, upload row and progress bar. It starts
     * disabled and is enabled after a successful login.
     */
    private Component createFilePanel()
    {
        myFilePanel = new PPanel(new GridBagLayout());

        ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();
        constraints.setAnchor(GridBagConstraints.NORTHWEST);
        constraints.setBottomInset(3);
        constraints.setColumnWidth(4);

        JScrollPane listScroller = new JScrollPane(myDirTree);
        listScroller.setPreferredSize(new Dimension(400, 250));

        addComponentRow(constraints, myFilePanel, listScroller);

        constraints.setColumnWidth(1);
        constraints.setColumnWidth(2);
        addComponentRow(constraints, myFilePanel, myGetFileButton);

        constraints.setColumnWidth(1);
        addComponentRow(constraints, myFilePanel, PLabel.createSystemText("Upload file:"), myPutFileField,
                        myFileBrowseButton, myPutButton);

        constraints.setColumnWidth(2);
        addComponentRow(constraints, myFilePanel, myProgressBar);

        enableFilePanel(false);

        return myFilePanel;
    }

    /**
     * Toggles each direct child except the progress bar, which stays enabled. Only direct children
     * change, so the tree inside the scroll pane keeps its own state.
     */
    private void enableFilePanel(boolean enabled)
    {
        for (Component c : myFilePanel.getComponents())
        {
            if (c != myProgressBar)
            {
                c.setEnabled(enabled);
            }
        }
    }

    /**
     * Only direct children change; the start button is inside its own panel and is not switched
     * here.
     */
    private void enableConfigPanel(boolean enabled)
    {
        for (Component c : myConfigPanel.getComponents())
        {
            c.setEnabled(enabled);
        }
    }

    /**
     * Downloads the selected node. The remote path comes from getNodePath, and the local target is
     * the directory field plus the node's file name. With "/" as separator, selecting "b.txt"
     * under "docs" with directory "/home/u" fetches "/docs/b.txt" to "/home/u/b.txt". Controls
     * stay disabled until transferUpdated reports completion or error.
     */
    private void getFile()
    {
        // Nothing to download when no tree node is selected
        if (myFtpClient != null && myDirTree.getSelectionPath() != null)
        {
            myStartButton.setEnabled(false);
            enableFilePanel(false);
            myProgressBar.setString("Getting file...");

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) myDirTree.getSelectionPath()
                            .getLastPathComponent();

            myFtpClient
                            .getFile(
                                            getNodePath(selectedNode),
                                            new StringBuilder(myDirField.getText()).append(
                                                            System.getProperty("file.separator")).append(
                                                            new File(String.valueOf(selectedNode.getUserObject())).getName()).toString(), FtpPanel.this);
        }
    }

    /**
     * Uploads the file named in the upload field and uses its last path element as the remote
     * name, e.g. "/tmp/a.txt" becomes "a.txt". With no separator, lastIndexOf returns -1, so the
     * whole text is used. Controls stay disabled until transferUpdated sees an end state.
     */
    private void uploadFile()
    {
        if (myFtpClient != null)
        {
            myStartButton.setEnabled(false);
            enableFilePanel(false);
            myProgressBar.setString("Uploading file to server...");

            String path = myPutFileField.getText();
            myFtpClient.putFile(path, path.substring(path.lastIndexOf(System.getProperty("file.separator")) + 1),
                            FtpPanel.this);
        }
    }

    /**
     * Toggles the server. A running server is stopped and unregistered; otherwise a new one is
     * built from the form and started.
     */
    private void updateServer()
    {
        if (myFtpServer != null && myFtpServer.isRunning())
        {
            myFtpServer.stop();
            myFtpServer.removeServerListener(this);
            myFtpServer = null;

            myStartButton.setText(myStartText);
            myServerConnectLabel.setIcon(myStoppedIcon);
            enableConfigPanel(true);
        }
        else
        {
            // A non-numeric port makes Integer.valueOf throw NumberFormatException, which is not
            // caught here.
            int port = Integer.valueOf(myPortfield.getText());
            // The range holds a single port, e.g. 5555 to 5555, and this panel is passed as the
            // server listener.
            myFtpServer = FtpServerFactory.createFtpServer(new PortRange(port, port), null, this, myUserField.getText(),
                            new String(myPassWordField.getPassword()), myDirField.getText(), myDirField.getText(), true,
                            true);
            try
            {
                myFtpServer.start();
                myStartButton.setText(myStopText);
                myServerConnectLabel.setIcon(myStartedIcon);
                // The form is locked while the server runs, but the start button must stay usable
                // so the server can be stopped.
                enableConfigPanel(false);
                myStartButton.setEnabled(true);
            }
            catch (FtpException e1)
            {
                // On a failed start the error is only logged; the button text and icon stay in the
                // stopped state.
                myLogger.error(e1);
            }
        }
    }

    /**
     * Toggles the client connection; the form is locked while connected and unlocked on
     * disconnect.
     */
    private void updateClient()
    {
        if (myFtpClient != null && myIsClientConnected)
        {
            try
            {
                myFtpClient.disconnect();
            }
            catch (FtpException e)
            {
                myLogger.error(e);
            }
            // The connected state is cleared also when disconnect throws.
            myStartButton.setText(myConnectText);
            myServerConnectLabel.setIcon(myStoppedIcon);
            myIsClientConnected = false;
            myRootNode.removeAllChildren();
            myDirTree.updateUI();
            myProgressBar.setString("");
            enableFilePanel(false);
            enableConfigPanel(true);
        }
        else
        {
            myFtpClient = new FtpClient();

            try
            {
                myFtpClient.login(myIpField.getText(), Integer.valueOf(myPortfield.getText()).intValue(), myUserField
                                .getText(), new String(myPassWordField.getPassword()), null);

                myStartButton.setText(myDisconnectText);
                myServerConnectLabel.setIcon(myStartedIcon);
                myIsClientConnected = true;
                enableConfigPanel(false);
                // The button stays disabled while the root listing loads and is re-enabled once
                // the tree is filled and the file panel is on.
                myStartButton.setEnabled(false);

                myProgressBar.setString("Getting file listing...");
                myRootNode.removeAllChildren();
                addFileNodes(myRootNode);
                myDirTree.updateUI();
                myProgressBar.setString("");
                enableFilePanel(true);
                myStartButton.setEnabled(true);
            }
            catch (FtpException e)
            {
                // Only login declares FtpException here, so a failed login leaves the form enabled
                // and the state unconnected.
                myLogger.error(e);
            }
        }
    }

    /**
     * Lists the remote directory for the node and adds one child per entry, skipping names that
     * start with '.'. Callers clear the node first. Directories keep their listing order at the
     * front and files follow. For example, the listing a.txt, src, b.txt, lib gives src, lib,
     * a.txt, b.txt. If the listing fails, the error is logged and nothing is added.
     */
    private void addFileNodes(DefaultMutableTreeNode node)
    {
        Collection<FileInfo> files;

        try
        {
            files = myFtpClient.getFileList(getNodePath(node), null, null);
        }
        catch (FtpException e)
        {
            myLogger.error(e);
            return;
        }

        int dirCounter = 0;

        for (FileInfo f : files)
        {
            // allowsChildren follows isDirectory, so directories get an expand handle in the tree.
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(f.getName(), f.isDirectory());

            // Filter out hidden files:
            if (f.getName().indexOf('.') != 0)
            {
                if (f.isDirectory())
                {
                    // dirCounter is the index just after the last directory placed so far.
                    node.insert(treeNode, dirCounter++);
                }
                else
                {
                    node.add(treeNode);
                }
            }
        }
    }

    /**
     * Joins user objects from root to node, skipping the root label at index 0. The root gives "",
     * "docs" under it gives "/docs", and "b.txt" below that gives "/docs/b.txt".
     */
    private String getNodePath(DefaultMutableTreeNode node)
    {
        Object[] names = node.getUserObjectPath();

        StringBuilder sb = new StringBuilder();

        for (int i = 1; i < names.length; i++)
        {
            // Remote FTP paths always use '/', whatever the local platform.
            sb.append(new StringBuilder().append("/").append(names[i]).toString());
        }

        return sb.toString();
    }

    /**
     * Grid of titles over the form and, in client mode, the file panel. A final row holds an empty
     * label with weight 1 in both directions, which takes up spare space and keeps the content at
     * the top left.
     */
    @Override
    protected JComponent getConfigurationView()
    {
        PPanel configView = new PPanel(new GridBagLayout());

        ExtendedGridBagConstraints configConstraints = new ExtendedGridBagConstraints();
        configConstraints.setAnchor(GridBagConstraints.NORTHWEST);
        configConstraints.setTopInset(6);
        configConstraints.setBottomInset(6);

        configView
                        .add(PLabel.createTitle(myIsServer ? "FTP Server Configuration" : "FTP Client Configuration"),
                                        configConstraints);

        if (!myIsServer)
        {
            configConstraints.nextColumn();
            configView.add(PLabel.createTitle("Server Files"), configConstraints);
        }

        configConstraints.setBottomInset(3);
        configConstraints.setTopInset(0);
        configConstraints.nextRow();
        // createConfigPanel and createFilePanel assign myConfigPanel and myFilePanel, which the
        // enable methods need, so this has to run (through buildUI) before any button is used.
        configView.add(createConfigPanel(), configConstraints);

        if (!myIsServer)
        {
            configConstraints.nextColumn();
            configView.add(createFilePanel(), configConstraints);
        }

        configConstraints.nextRow();
        configConstraints.setColumnWidth(0);
        configConstraints.setColumnHorizontalWeigth(1);
        configConstraints.setColumnVerticalWeigth(1);
        configConstraints.setLeftInset(0);
        configView.add(new PLabel(), configConstraints);

        return configView;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch is by event source; in server mode the client buttons are null and never equal
        // a source, so their branches are not reached.
        if (e.getSource() == myStartButton)
        {
            if (myIsServer)
            {
                updateServer();
            }
            else
            {
                updateClient();
            }
        }
        else if (e.getSource() == myBrowseButton)
        {
            // A cancelled dialog returns the current text, so the field is left as it was.
            myDirField.setText(browseDirectory(myDirField.getText(), JFileChooser.DIRECTORIES_ONLY));
        }
        else if (e.getSource() == myFileBrowseButton)
        {
            myPutFileField.setText(browseDirectory(myPutFileField.getText(), JFileChooser.FILES_ONLY));
        }
        else if (e.getSource() == myGetFileButton)
        {
            getFile();
        }
        else if (e.getSource() == myPutButton)
        {
            uploadFile();
        }
    }

    @Override
    public void serverStarted()
    {
        // Nothing to do
    }

    @Override
    public void serverStopped()
    {
        // Nothing to do
    }

    @Override
    public void userLoggedIn(ServerSession session)
    {
        // The session's transfers then appear in the log through transferUpdated, which returns
        // after logging in server mode.
        session.addTransferListener(this);
    }

    @Override
    public void userLoggedOut(UserProfile user, InetSocketAddress address)
    {
        // Detaches from each session the server lists under this user name; the elements are typed
        // Object and cast.
        for (Object session : myFtpServer.getSession(user.getUserName()))
        {
            ((ServerSession) session).removeTransferListener(this);
        }
    }

    @Override
    public void transferUpdated(TransferInfo info)
    {
        // The base call only queues the log record; the control updates below run at once, on the
        // calling thread.
        super.transferUpdated(info);

        // If server do nothing
        if (myIsServer)
        {
            return;
        }

        try
        {
            // Completion and error are end states. They re-enable the controls, reset the bar and
            // reload the root listing so that an upload shows in the tree.
            if (info.getTransferStatus() == TransferStatus.TRANSFER_COMPLETED
                            || info.getTransferStatus() == TransferStatus.TRANSFER_ERROR)
            {
                myStartButton.setEnabled(true);
                myProgressBar.setString(info.getTransferStatus() == TransferStatus.TRANSFER_COMPLETED ? "File processed"
                                : "Error in file transfer");
                myProgressBar.setValue(0);
                enableFilePanel(true);

                myRootNode.removeAllChildren();
                addFileNodes(myRootNode);
                myDirTree.updateUI();
            }
            else if (info.getTransferStatus() == TransferStatus.TRANSFER_ONGOING)
            {
                // The cast drops any fraction, e.g. 42.9 shows as 42.
                myProgressBar.setValue((int) info.getTransferPercentage());
            }
        }
        catch (RuntimeException e)
        {
            // Printing the exception keeps a widget failure from reaching the caller that reported
            // the transfer.
            e.printStackTrace();
        }
    }

    // DocumentListener methods

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        // The start button is enabled only when port, directory and, in client mode, IP are
        // filled. The || short-circuits, so the null IP field is never touched in server mode.
        myStartButton.setEnabled(!myPortfield.isRequiredButMissing() && !myDirField.isRequiredButMissing()
                        && (myIsServer || !myIpField.isRequiredButMissing()));
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Insertions run the same check, so every edit re-evaluates the start button.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        // Removals run the same check; emptying a mandatory field disables the start button.
        changedUpdate(e);
    }

    // TreeWillExpandListener methods

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
        // Nothing to do
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        // Children are fetched on every expand after clearing the previous ones.
        if (myFtpClient != null && myIsClientConnected)
        {
            // The node being expanded comes from the event path, not the selection; while
            // disconnected, the node's children are left as they are.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();

            selectedNode.removeAllChildren();
            addFileNodes(selectedNode);
        }
    }
}
