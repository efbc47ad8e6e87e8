/*
 * Provides an FTP configuration panel that works either as a server control (start/stop) or as a
 * client (connect/disconnect, browse the remote tree, download and upload), as the constructor
 * flag decides. initComponents creates the widgets, and the client-only ones stay null on a server
 * panel, so client paths are guarded by myIsServer. A single actionPerformed dispatches button
 * clicks by source. The document listener enables the start button only while the mandatory fields
 * are filled. transferUpdated restores the client UI when a transfer ends and reloads the remote
 * tree. Folder contents are fetched lazily through treeWillExpand.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.TransferInfo;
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
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PProgressBar;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.PPasswordField;
import com.jalsalor.widgets.text.PTextField;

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
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class FtpPanel extends ConfigPanel implements ActionListener, ServerListener, DocumentListener, TreeWillExpandListener {
    //flag indicating if it is a server panel or client panel.
    private boolean myIsServer;
    
    /**
     * True only after a successful login and reset on disconnect; together with a non-null
     * myFtpClient it decides whether the start button disconnects and whether expanding a folder
     * contacts the server.
     */
    private boolean myIsClientConnected;

    /**
     * Non-null while a server created by this panel exists; updateServer drops it on stop.
     */
    private FtpServer myFtpServer;

    /**
     * A new instance is made on each connect attempt and the field is not cleared on disconnect,
     * which is why connection checks also test myIsClientConnected.
     */
    private FtpClient myFtpClient;

    private PTextField myPortfield, myDirField, myUserField, myPutFileField;

    private PPasswordField myPassWordField;

    /**
     * Created only for client panels; null on a server panel.
     */
    private PTextField myIpField;

    /**
     * The get, put and file-browse buttons exist only on client panels; myBrowseButton exists on
     * both.
     */
    private JButton myGetFileButton, myPutButton, myFileBrowseButton, myBrowseButton;

    private JButton myStartButton;

    private JTree myDirTree;

    /**
     * Holds a display label only; getNodePath skips it, so it never becomes part of a remote path.
     */
    private DefaultMutableTreeNode myRootNode;

    private PLabel myServerConnectLabel;

    private JFileChooser myFileChooser;

    /**
     * myFilePanel is built only for client panels, by createFilePanel.
     */
    private PPanel myFilePanel, myConfigPanel;

    private PProgressBar myProgressBar;
    
    private Icon myStartedIcon;
    
    private Icon myStoppedIcon;
    
    /**
     * The start button shows these four texts in turn: start/stop for a server, connect/disconnect
     * for a client.
     */
    private String myStartText;
    
    private String myStopText;

    private String myConnectText;

    private String myDisconnectText;

    private Logger myLogger;

    /**
     * Constructor.
     * @param isServer
     *            is a server configuration panel.
     */
    public FtpPanel(boolean isServer) {
        myIsServer = isServer;
        myLogger = Logger.getLogger(getClass());
        // Widgets must exist before buildUI lays them out, since the layout methods add these
        // fields directly.
        initComponents();
        buildUI();
    }

    private void initComponents() {
        
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        
        myStartedIcon = bundle.getImageIcon("ProgressTask.done");
        
        myStoppedIcon = bundle.getImageIcon("ProgressTask.upcoming");
        
        myStartText = "Start server";
        
        myStopText = "Stop server";
        
        myConnectText = "Connect";
        
        myDisconnectText = "Disconnect";
        
        // The port defaults to 5555 and is mandatory; the document listener re-checks the start
        // button whenever it is edited.
        myPortfield = new PTextField(5);
        
        myPortfield.setText("5555");
        
        myPortfield.setMandatoryEntry(true);
        
        myPortfield.addDocumentListener(this);
        
        myDirField = new PTextField(20);
        
        myDirField.setText(System.getProperty("user.home"));
        
        myDirField.setMandatoryEntry(true);
        
        myDirField.addDocumentListener(this);
        
        myUserField = new PTextField(20);
        
        myPassWordField = new PPasswordField(19);

        // One button serves both toggles; actionPerformed sends its clicks to updateServer or
        // updateClient.
        myStartButton = new JButton(myIsServer ? myStartText : myConnectText);
        
        myStartButton.addActionListener(this);

        myServerConnectLabel = new PLabel();
        
        myServerConnectLabel.setIcon(myStoppedIcon);
        
        myServerConnectLabel.setBorder(new EmptyBorder(3, 0, 0, 0));
        
        myBrowseButton = new JButton("Browse");
        
        myBrowseButton.addActionListener(this);

        /** no need to init the following components if it is server part **/
        if (!myIsServer) {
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
            
            myProgressBar = new PProgressBar(0, 100);
            
            myProgressBar.setEnabled(true);
            
            myProgressBar.setStringPainted(true);
            
            myRootNode = new DefaultMutableTreeNode("Server file structure");
            
            // With asksAllowsChildren set to true, nodes created for files (allowsChildren false)
            // show as leaves, and directories show as expandable before their children are loaded.
            myDirTree = new JTree(myRootNode, true);
            
            // Expanding a folder calls treeWillExpand, which fetches that folder's listing.
            myDirTree.addTreeWillExpandListener(this);
        }
    }

    /**
     * Builds the grid of labelled fields: server IP (clients only), port, user, password, then the
     * directory with its browse button, and finally the start button with its status icon.
     */
    private Component createConfigPanel() {
        myConfigPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        gbc.setAnchor(GridBagConstraints.NORTHWEST);
        gbc.setBottomInset(3);

        if (!myIsServer) {
            addComponentRow(gbc, myConfigPanel, PLabel.createSystemText("Server IP:"), myIpField);
        }     

        addComponentRow(gbc, myConfigPanel, PLabel.createSystemText("Port:"), myPortfield);
        addComponentRow(gbc, myConfigPanel, PLabel.createSystemText("User name:"), myUserField);
        addComponentRow(gbc, myConfigPanel, PLabel.createSystemText("Password:"));
        gbc.fillHorizontal();
        myConfigPanel.add(myPassWordField, gbc);
        gbc.fillNone();
        addComponentRow(gbc, myConfigPanel, PLabel.createSystemText(myIsServer ? "Server directory:"
                : "Local directory:"), myDirField, myBrowseButton);

        PPanel startPanel = new PPanel(new BorderLayout(3, 0));
        startPanel.add(myStartButton, BorderLayout.WEST);
        startPanel.add(myServerConnectLabel, BorderLayout.CENTER);
        gbc.setColumnWidth(2);
        addComponentRow(gbc, myConfigPanel, startPanel);

        return myConfigPanel;
    }

    /**
     * Client-only view with the remote tree, download button, upload row and progress bar; it ends
     * disabled until a connection is made.
     */
    private Component createFilePanel() {
        myFilePanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        gbc.setAnchor(GridBagConstraints.NORTHWEST);
        gbc.setBottomInset(3);
        gbc.setColumnWidth(4);

        JScrollPane treePane = new JScrollPane(myDirTree);
        treePane.setPreferredSize(new Dimension(400, 250));
        addComponentRow(gbc, myFilePanel, treePane);
        gbc.setColumnWidth(1);
        gbc.setColumnWidth(2);
        addComponentRow(gbc, myFilePanel, myGetFileButton);

        gbc.setColumnWidth(1);
        addComponentRow(gbc, myFilePanel, PLabel.createSystemText("Upload file:"), myPutFileField,
                myFileBrowseButton, myPutButton);

        gbc.setColumnWidth(2);
        addComponentRow(gbc, myFilePanel, myProgressBar);
        enableFilePanel(false);

        return myFilePanel;
    }

    /**
     * The progress bar is skipped so it stays enabled and keeps showing status text. myFilePanel
     * must already exist, so this is only valid on client panels.
     */
    private void enableFilePanel(boolean enable) {
        for (Component component : myFilePanel.getComponents()) {
            if (component != myProgressBar) {
                component.setEnabled(enable);
            }
        }
    }

    /**
     * Only the direct children returned by getComponents are toggled. The start button sits inside
     * the nested startPanel, and callers set its state explicitly.
     */
    private void enableConfigPanel(boolean enable) {
        Component[] components = myConfigPanel.getComponents();
        for (Component component : components) {
            component.setEnabled(enable);
        }
    }

    /**
     * Downloads the selected remote node into the local directory, returning quietly when nothing
     * is selected. With /docs/a.txt selected and /home/u as the directory, the target is
     * /home/u/a.txt. The start button and file panel stay disabled until transferUpdated reports
     * completion or an error.
     */
    private void getFile() {
        if (myFtpClient != null) {
            TreePath selectionPath = myDirTree.getSelectionPath();
            // nothing selected, nothing to download
            if (selectionPath == null) {
                return;
            }
            myStartButton.setEnabled(false);
            enableFilePanel(false);
            myProgressBar.setString("Getting file...");

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectionPath
                    .getLastPathComponent();
            // new File(...).getName() keeps only the last name segment of the node's label for the
            // local file name.
            myFtpClient.getFile(getNodePath(node), myDirField.getText()
                    + System.getProperty("file.separator") + new File(String.valueOf(node.getUserObject())).getName(), this);
        }
    }

    /**
     * Uploads the file in the upload field under its bare name. With "/tmp/x.bin" the remote name
     * is "x.bin"; with no separator, lastIndexOf gives -1, so the whole text is used.
     */
    private void uploadFile() {
        if (myFtpClient != null) {
            myStartButton.setEnabled(false);
            enableFilePanel(false);
            myProgressBar.setString("Uploading file to server...");

            String filePath = myPutFileField.getText();
            myFtpClient.putFile(filePath, filePath.substring(filePath
                    .lastIndexOf(System.getProperty("file.separator")) + 1), this);
        }
    }

    /**
     * Toggles the server. A running server is stopped and detached, and the UI returns to its
     * editable stopped state. Otherwise a server is created on the single-port range port..port,
     * with the current user, password and directory.
     */
    private void updateServer() {
        if (myFtpServer != null && myFtpServer.isRunning()) {
            myFtpServer.stop();
            myFtpServer.removeServerListener(this);
            myFtpServer = null;
            myStartButton.setText(myStartText);
            myServerConnectLabel.setIcon(myStoppedIcon);
            enableConfigPanel(true);
        } else {
            int port = Integer.valueOf(myPortfield.getText());
            myFtpServer = FtpServerFactory.createFtpServer(new PortRange(port, port), null, this,
                    myUserField.getText(), new String(myPassWordField.getPassword()), myDirField
                            .getText(), myDirField.getText(), true, true);
            try {
                myFtpServer.start();
                myStartButton.setText(myStopText);
                myServerConnectLabel.setIcon(myStartedIcon);
                enableConfigPanel(false);
                // enableConfigPanel(false) just ran, so the start button is enabled again here to
                // let the user stop the server.
                myStartButton.setEnabled(true);
            } catch (FtpException e) {
                // On a start failure the error is only logged, and the button text, icon and
                // editable fields stay in the stopped state.
                myLogger.error(e);
            }
        }
    }

    /**
     * Toggles the client connection. If disconnect throws, the error is logged and the state and
     * UI are still reset.
     */
    private void updateClient() {
        if (myFtpClient != null && myIsClientConnected) {
            try {
                myFtpClient.disconnect();
            } catch (FtpException e) {
                myLogger.error(e);
            }
            myStartButton.setText(myConnectText);
            myServerConnectLabel.setIcon(myStoppedIcon);
            myIsClientConnected = false;
            // Nodes are changed directly rather than through a tree model, so updateUI is what
            // makes the tree repaint with its new contents.
            myRootNode.removeAllChildren();
            myDirTree.updateUI();
            myProgressBar.setString("");
            enableFilePanel(false);
            enableConfigPanel(true);
        } else {
            myFtpClient = new FtpClient();
            try {
                // If login throws, nothing below runs, so myIsClientConnected stays false and the
                // UI keeps its disconnected state.
                myFtpClient.login(myIpField.getText(), Integer.valueOf(myPortfield.getText()),
                        myUserField.getText(), new String(myPassWordField.getPassword()), null);

                myStartButton.setText(myDisconnectText);
                myServerConnectLabel.setIcon(myStartedIcon);
                myIsClientConnected = true;

                enableConfigPanel(false);
                // The button is disabled while the root listing loads and re-enabled at the end of
                // this block.
                myStartButton.setEnabled(false);
                myProgressBar.setString("Getting file listing...");
                myRootNode.removeAllChildren();
                addFileNodes(myRootNode);
                myDirTree.updateUI();
                myProgressBar.setString("");
                enableFilePanel(true);
                myStartButton.setEnabled(true);
            } catch (FtpException e) {
                myLogger.error(e);
            }
        }
    }

    /**
     * Fetches the listing for folderNode's remote path and adds one child per entry; on an
     * FtpException it logs and leaves the folder empty. Directories are inserted at the front in
     * listing order through the counter j, and files are appended after them. Names starting with
     * '.' are skipped, so [b.txt, src, .git, lib] becomes src, lib, b.txt.
     */
    private void addFileNodes(DefaultMutableTreeNode folderNode) {
        Collection<FileInfo> fileList = null;
        try {
            fileList = myFtpClient.getFileList(getNodePath(folderNode), null, null);
        } catch (FtpException e) {
            myLogger.error(e);
            return;
        }
        int j = 0;
        for (FileInfo file : fileList) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(file.getName(), file
                    .isDirectory());

            if (file.getName().indexOf('.') != 0) {
                if (file.isDirectory()) {
                    folderNode.insert(node, j++);
                } else {
                    folderNode.add(node);
                }
            }
        }
    }

    /**
     * Joins the user objects below the root with '/'; for root, "docs",
     * "a.txt" this gives "/docs/a.txt". The root itself yields "".
     */
    private String getNodePath(DefaultMutableTreeNode node) {
        Object[] path = node.getUserObjectPath();

        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < path.length; i++) {
            builder.append("/" + path[i]); // skip
            // root
        }

        return builder.toString();
    }

    /**
     * Builds the titled layout with one column for a server and two for a client (configuration
     * plus server files). A last row holding an empty label with full horizontal and vertical
     * weight takes up the spare space.
     */
    protected JComponent getConfigurationView() {
        PPanel p = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
        gbc.setAnchor(GridBagConstraints.NORTHWEST);
        gbc.setTopInset(6);
        gbc.setBottomInset(6);

        p.add(PLabel.createTitle(myIsServer ? "FTP Server Configuration" : "FTP Client Configuration"), gbc);

        if (!myIsServer) {
            gbc.nextColumn();
            p.add(PLabel.createTitle("Server Files"), gbc);
        }

        gbc.setBottomInset(3);
        gbc.setTopInset(0);
        gbc.nextRow();

        p.add(createConfigPanel(), gbc);

        if (!myIsServer) {
            gbc.nextColumn();
            // createFilePanel is only called here for clients, which is why myFilePanel stays null
            // on a server panel.
            p.add(createFilePanel(), gbc);
        }

        gbc.nextRow();
        gbc.setColumnWidth(0);
        gbc.setColumnHorizontalWeigth(1);
        gbc.setColumnVerticalWeigth(1);
        gbc.setLeftInset(0);
        p.add(new PLabel(), gbc);

        return p;
    }

    /**
     * Dispatches on the identity of the event source; client-only buttons are null on a server
     * panel and never match.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == myStartButton) {
            if (myIsServer) {
                updateServer();
            } else {
                updateClient();
            }
        } else if (e.getSource() == myBrowseButton) {
            myDirField.setText(browseDirectory(myDirField.getText(),
                    JFileChooser.DIRECTORIES_ONLY));
        } else if (e.getSource() == myFileBrowseButton) {
            myPutFileField.setText(browseDirectory(myPutFileField.getText(),
                    JFileChooser.FILES_ONLY));
        } else if (e.getSource() == myGetFileButton) {
            getFile();
        } else if (e.getSource() == myPutButton) {
            uploadFile();
        }
    }

    @Override
    public void serverStarted() {
    }

    @Override
    public void serverStopped() {
    }

    @Override
    public void userLoggedIn(ServerSession session) {
        // Registers for this session's transfers, so server-side transfers reach transferUpdated,
        // which for a server stops after the superclass call.
        session.addTransferListener(this);
    }

    @Override
    public void userLoggedOut(UserProfile user, InetSocketAddress remoteAdress) {
        // On logout, this listener is removed from every session the server still lists for that
        // user name.
        for (ServerSession session : (Collection<ServerSession>) myFtpServer.getSession(user.getUserName())) {
            session.removeTransferListener(this);
        }
    }

    @Override
    public void transferUpdated(TransferInfo info) {
        // The superclass handles the update first; the rest applies only to client panels.
        super.transferUpdated(info);
        if (myIsServer) {
            return;
        }

        try {
            // A completed or failed transfer both end the same way: controls come back, the bar
            // resets to 0, and the root listing is rebuilt, replacing the previously loaded
            // subtree so a new upload appears.
            if (info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_COMPLETED
                    || info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ERROR) {
                myStartButton.setEnabled(true);
                myProgressBar.setString(info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_COMPLETED ? "File processed"
                        : "Error in file transfer");
                myProgressBar.setValue(0);
                enableFilePanel(true);
                myRootNode.removeAllChildren();
                addFileNodes(myRootNode);
                myDirTree.updateUI();
            } else if (info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ONGOING) {
                // The percentage is truncated to an int; 42.9 shows as 42.
                myProgressBar.setValue((int) info.getTransferPercentage());
            }
        } catch (RuntimeException e) {
            // RuntimeExceptions are caught and printed, so a failure while updating the UI does
            // not propagate back to the caller that reported the transfer.
            e.printStackTrace();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // The start button is enabled only when port and directory are filled and, for clients,
        // the IP as well; the myIsServer check comes first, so the null myIpField on a server
        // panel is never read.
        myStartButton.setEnabled(!myPortfield.isRequiredButMissing()
                && !myDirField.isRequiredButMissing()
                && (myIsServer || !myIpField.isRequiredButMissing()));
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Insertions and removals go through the same start-button check as other changes.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }

    /**
     * Loads children on each expansion after clearing the previous ones, so reopening a folder
     * shows its entries once.
     */
    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        // Without a live connection nothing is fetched, and the node opens with whatever children
        // it already has.
        if (myFtpClient != null && myIsClientConnected) {
            ((DefaultMutableTreeNode) event.getPath().getLastPathComponent()).removeAllChildren();
            addFileNodes((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
        }
    }
}
