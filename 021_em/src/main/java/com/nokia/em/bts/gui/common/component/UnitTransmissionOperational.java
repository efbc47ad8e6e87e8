/*
 * Represents a transmission unit in a cabinet and launches an external AXC manager program for it.
 * Selection changes are broadcast as GUI messages, and messages of types 1 and 4 from other units
 * clear this unit's selection. setHwModel copies the XML slot count into the TRS unit count. For
 * GUI ID 100, guiActionPerformed finds an executable from settings, a Linux fallback path or a
 * file chooser. runAXCManager then checks its extension, getCommandLine builds arguments from the
 * current session, and the process starts on a TaskExecutor thread. Each mouse press first
 * re-evaluates whether the launch action is enabled.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.core.ConnectionData;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.services.state.ConnectState;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 *  Transmission BTSUnit the transmission unit operational model
 *
 */
public final class UnitTransmissionOperational extends UnitOperational {

    private static final long   serialVersionUID = 1L;

    /**
     * Look-and-feel delegate key returned by getUIClassID.
     */
    private static final String UICLASS_ID       = "BasicTransmissionUI";

    // number of TRS units, taken from the slot count of the XML type
    private int                 myNumberOfTRSUnits = 1;

    public UnitTransmissionOperational(CabinetOperational cab,
            XMLUnitType xmlUnitType) {
        super(cab, xmlUnitType);
        // An empty XML text falls back to the XML name as the displayed text; any other text is
        // used as it is, and getObjectName later returns it.
        if (xmlUnitType.getText().equals("")) {
            setText(getXML().getName());
        }
        else {
            setText(xmlUnitType.getText());
        }

    }

    /**
     * The normal popup is returned whatever the unit's existence state is.
     */
    protected JPopupMenu getCurrentPopupMenu() {
        return (myNormalPopup);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        boolean sel = isSelected();
        // State 1 is sent when the unit is selected, and myCellSelected is reset to 0; otherwise
        // state 2 is sent. The message names this unit as its source, which objectChanged uses to
        // ignore its own broadcast.
        int state = 2;
        if (sel) {
            state = 1;
            // Deselects the selected cell
            myCellSelected = 0;
        }
        sendGUIMessage(new GUIMessage(this, null, 1, state));
    }

    @Override
    public void setHwModel(ObjectModel objModel) {
        super.setHwModel(objModel);

        // A slot count of 0 or less is rejected by setNumberOfTRSUnits, leaving the previous count
        // (initially 1).
        int sc = getXML().getSlotCount();
        setNumberOfTRSUnits(sc);
    }

    // building different normal (AXCLaunch is here)
    @Override
    protected JPopupMenu buildNormalPopupMenu() {
        return buildAXCPopupMenu();
    }

    @Override
    protected JPopupMenu buildNotExistsPopupMenu() {
        return buildHelpPopupMenu();
    }

    @Override
    protected JPopupMenu buildNotFoundPopupMenu() {
        return buildHelpPopupMenu();
    }

    public String getObjectName() {
        // we will check text which has more organized and "useful" output
        return (getText());
    }

    // setting and getting TRS unit count of this transmission BTS unit
    public void setNumberOfTRSUnits(int num) {
        // For example, 3 is stored, while 0 or -2 only logs at level 5 and keeps the old count.
        if (num > 0) {
            myNumberOfTRSUnits = num;
        }
        else {
            log(getObjectName() + ": " + num + " is invalid, must be > 0",
                    5);
        }
    }

    public int getNumberOfTRSUnits() {
        return (myNumberOfTRSUnits);
    }

    // settin Look And Feel UI class for our objects
    public String getUIClassID() {
        return (UICLASS_ID);
    }

    public void propertyLabels(final PropertiesLabels plab) {
    }

    @Override
    public void propertyMessage(PropertiesMessage pm) {
        pm.addMessage(getResourceString("Transmission_Message"));
    }

    @Override
    public void propertyActions(PropertiesActions pa) {
        pa.addAction(getAction(WNActionID.AXC_LAUNCH));
    }

    public void objectChanged(Object source, GUIMessage msg) {
        if (msg == null) {
            return;
        }
        // The unit's own messages are dropped here, so broadcasting its selection never deselects
        // itself.
        if (msg.getSource() == this) {
            return;
        }

        // Message types 1 and 4 from another source clear the selection; every other type is
        // ignored.
        switch (msg.getMessageType()) {
            case 1:
            case 4:
                if (msg.getSource() != this) {
                    setSelected(false);
                }
        }
    }

    public void guiActionPerformed(GuiActionEvent event) {
        String filename;
        switch (event.getGuiID()) {
            case 100:
                // The stored settings path is read first, with the Windows path resource passed as
                // the second argument.
                filename = StaticInfo.getSettings().get("axclaunchFile.path",
                        getResourceString("AXCLaunchFile_windowsPath"));
                File f = new File(filename);
                if (!f.exists()) {
                    // fall back to default location for linux
                    f = new File(getResourceString("AXCLaunchFile_linuxPath"));
                }

                // Only when neither path exists is the user asked to pick the file; cancelling the
                // dialog breaks out and nothing is launched.
                if (!f.exists()) {
                    FileChooserBase fileChooser = createFileChooser();

                    int status = fileChooser.showOpenDialog(PoseidonRuntime.getRuntime()
                            .getService(UserInterface.class).getFrame());

                    if (status == JFileChooser.APPROVE_OPTION) {
                        // Get the filename
                        f = fileChooser.getSelectedFile();
                        // Modify the path
                        filename = f.getAbsolutePath();
                        // Save the path in the settings
                        if (isValidFile(f)) {
                            // The chosen path is saved only if its extension is accepted; an
                            // unaccepted file is still passed on, and runAXCManager then rejects
                            // it without launching.
                            StaticInfo.getSettings().set("axclaunchFile.path",
                                    filename);
                        }
                    }
                    else {
                        break;
                    }
                }
                runAXCManager(f);
                break;
            default:
                // Every other GUI ID is handled by the superclass.
                super.guiActionPerformed(event);
        }

    }

    public FileChooserBase createFileChooser() {
        // Create a file chooser
        FileChooserBase fc = new FileChooserBase();
        fc.setMultiSelectionEnabled(false);
        fc.setDialogTitle(getResourceString("AXCLaunch_FileChooserTitle"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                ".bat .exe .sh .bin", "bat", "exe", "sh", "bin");
        fc.addChoosableFileFilter(filter);

        return fc;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        // Runs on each mouse press, so the launch action's enabled state is current before a popup
        // can be shown.
        setActionState();
    }

    // builds the normal popup menu for transmission
    private JPopupMenu buildAXCPopupMenu() {
        JPopupMenu pp = new JPopupMenu();
        addMenuItem(WNActionID.AXC_LAUNCH, pp, this);
        addMenuItem(WNActionID.EQVIEW_HELP, pp, this);
        getAction(WNActionID.AXC_LAUNCH).setStateHandling(3);
        return (pp);
    }

    private boolean isValidFile(File filename) {
        String file = filename.getAbsolutePath();
        // This is a case-sensitive suffix test on the absolute path. For example,
        // /opt/tool/start.sh passes, while start.txt and START.BAT fail.
        if (!(file.endsWith("bat") || file.endsWith("exe") || file.endsWith("sh")
                || file.endsWith("bin"))) {
            return (false);
        }
        return (true);
    }

    private void runAXCManager(final File myCommandFile) {
        // A file with an unaccepted extension, or a null command line from getCommandLine, ends
        // the launch without any message to the user.
        if (!isValidFile(myCommandFile)) {
            return;
        }

        String myCommand[] = getCommandLine(myCommandFile);
        if (myCommand == null) {
            return;
        }
        // The process is started on the executor instead of the calling thread. It inherits the
        // environment and runs in the file's own directory; start failures are only logged.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    java.lang.Runtime.getRuntime().exec(myCommand, null,
                            myCommandFile.getParentFile());
                }
                catch (java.lang.SecurityException e) {
                    getLogger().error(
                            "security manager doesn't allow to launch axc manager");
                }
                catch (java.io.IOException e) {
                    getLogger().error(
                            "an I/O error occurs when launching AXC Manager: "
                                    + e.getMessage());
                }
            }
        });
    }

    private String[] getCommandLine(File myCommandFile) {
        try {
            String f = myCommandFile.getAbsolutePath();

            ConnectionData cd = StaticInfo.getBTSApplication().getCurrentSession().getConnectionData();

            // The address depends on the session: a local-IP connection uses the configured
            // AXCLocalIPAddress, and any other uses the site's _AxcPublicIp attribute. Either way
            // the result is {file, "-ne", address, "-pw", "user:password"}.
            if (((ConnectState) StaticInfo.getBTSApplication().getCurrentSession().getState()).isLocalIP()) {
                String ip = ConfigurationManager.getInstance().getConfiguration()
                        .parseFromProperties().getFirstValue("AXCLocalIPAddress");
                String[] command = { f, "-ne", ip, "-pw",
                        cd.getUsername() + ":" + new String(cd.getPassword()) };
                return command;
            }

            String ip2 = getCabinetOperational().getSiteOperational().getModelObject().getCustomAttributeValue("_AxcPublicIp");
            String[] command = { f, "-ne", ip2,
                    "-pw", cd.getUsername() + ":" + new String(cd.getPassword()) };
            return (command);

        }
        catch (ClassCastException cce) {
            // If the session state is not a ConnectState, the cast above throws, this is logged,
            // and null is returned so no launch happens.
            getLogger().error(
                    "AXC Manager can be launched only in connect state");
        }
        return (null);
    }

    private void setActionState() {
        // The action is disabled only when the site's _AxcPublicIp is null or empty and the
        // session is not local-IP; in all other cases it is enabled.
        if (getCabinetOperational().getSiteOperational().getModelObject().getCustomAttributeValue("_AxcPublicIp") == null
                || getCabinetOperational().getSiteOperational().getModelObject().getCustomAttributeValue("_AxcPublicIp").isEmpty()) {

            if (!((ConnectState) StaticInfo.getBTSApplication().getCurrentSession().getState()).isLocalIP()) {
                getAction(WNActionID.AXC_LAUNCH).setEnabled(false);
                return;
            }
        }
        getAction(WNActionID.AXC_LAUNCH).setEnabled(true);
    }

}
