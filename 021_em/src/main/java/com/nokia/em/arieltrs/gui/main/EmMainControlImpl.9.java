package com.nokia.em.arieltrs.gui.main;
import com.nokia.em.arieltrs.gui.commissioning.LnModelValidator;
import com.nokia.em.arieltrs.gui.commissioning.ModelValidator;
import com.nokia.em.arieltrs.gui.commissioning.WnModelValidator;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TrsApplication;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.gui.views.login.ConnectRequestListener;
import com.nokia.em.bts.trs.gui.views.login.LoginControl;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.comm.ftp.FtpServer;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.appcomm.PCommPathListener;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.ipfield.PIpAddressField;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.views.ProgressBarDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class EmMainControlImpl extends ControlBase
  implements EmMainControl, Application, ModelStateListener, PCommPathListener, 
    ModelOperationListener, ConnectRequestListener, TrsApplication, Configurable
{
    protected final Logger myLogger;
    protected FtpServer myFtpServer;

    protected StateControlImpl myStateControl;
    
    protected LoginControl myLoginControl;
    protected ProgressAdapter myProgAdapter; 
    protected ProgressDialogController myCurrentProgress;    
    protected ResourceBundle myResourceBundle;

    protected ModelConnectionInfo myConnectionInfo;
    ModelRoot myModelRoot;

    protected SubviewControlBase myActiveSubviewControl;
    protected List<String> myProductNameParam;
    protected AutoConnectionStateMonitorImpl myAutoConnectionStateMonitor;
    
    protected void startProgress(PProgressSource source)
    {
      // The source is added to the adapter before the adapter is added to the controller, so the
      // controller sees the source from its first update.
      myProgAdapter.addSource(source);

      myCurrentProgress.getProgressController().addSource(myProgAdapter);
      ProgressBarDialog view = (ProgressBarDialog)myCurrentProgress.getView();

      // An unpredictable operation gets the taller dialog (118 instead of 95), unless the
      // adapter's direction is AnimationPrevented; the cast assumes every source passed in is a
      // ModelOperation.
      if (! ((ModelOperation)source).getProgress().isPredictable() && myProgAdapter.getDirection() != ProgressAdapter.OperDirection.AnimationPrevented)
        view.setPreferredSize(new Dimension(460, 118));
      else
        view.setPreferredSize(new Dimension(460, 95));

      // The view is centred only after its preferred size is set, so centring uses the final size.
      centerToMainView(view);

      myCurrentProgress.show();
    }

  private void updateCenterPanelSubview()
  {
    if (myActiveSubviewControl == null)
      setActiveSubviewControl(getHwManagementSubview());
    else
      setActiveSubviewControl(myActiveSubviewControl);
  }

  @Override
  public IpNe.TransportMode getCurrentTransportMode()
  {
    // With no IpNe in the DCN group the mode falls back to ATM_OVER_ETHERNET, so the mode checks
    // below return false rather than throwing.
    DcnModelGroup modelGroup = (DcnModelGroup) myModelRoot.getModelGroup(DcnModelGroup.class);
    if (null == modelGroup.getIpNe())
    {
      return IpNe.TransportMode.ATM_OVER_ETHERNET;
    }
    else
    {
      return modelGroup.getIpNe().getTransportMode();
    }
  }

  public boolean isOnlineDualIubMode()
  {
    return getCurrentTransportMode() == IpNe.TransportMode.DUAL_IUB;
  }

  @Override
  public boolean isOnlineIubIpMode()
  {
    return getCurrentTransportMode() == IpNe.TransportMode.IUB_IP;
  }

  public ModelValidator createModelValidator(final ModelRoot aModelRoot)
  {
    if (isLnProduct())
    {
      return new LnModelValidator(aModelRoot);
    }
    else if (isWnProduct())
    {
      return new WnModelValidator(aModelRoot);
    }
    // Reached when neither product check matches; the message names the properties file where the
    // product identification is expected.
    throw new IllegalArgumentException("Product identification missing from xxTrsManager.properties");
  }

  public class FlagManagerTableModel extends AbstractTableModel implements PEditTableModel
  {
    private final Properties myProperties;
    private final List<String> myElements;

    public FlagManagerTableModel( final Properties aProperties)
    {
      myProperties = aProperties;
      myElements = new ArrayList<String>(myProperties.size());

      for (Object o : myProperties.keySet())
      {
        final Object flag = myProperties.get(o);
        // Only entries whose value is exactly "true" or "false" become rows; any other value,
        // including "TRUE" or an empty string, is left out, so the table shows boolean flags only.
        if( "true".equals(flag) || "false".equals(flag) )
        {
          myElements.add((String) o);
        }
      }
      // Rows are sorted by key so the order stays stable; the Properties key set has no defined
      // order.
      Collections.sort(myElements);
    }

    @Override
    public String getColumnName(int column)
    {
      return column == 0 ? "Flag" : "Value";
    }

    @Override
    public int getColumnCount()
    {
      return 2;
    }

    @Override
    public Class<?> getColumnClass(int i)
    {
      return i == 0 ? String.class : Boolean.class;
    }

    @Override
    public int getRowCount()
    {
      return myElements.size();
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      // Column 1 recurses into column 0 to get the key, so the value is always read live from the
      // Properties; a key whose value is not exactly "true" shows as unchecked.
      return col == 0 ? myElements.get(row) : Boolean.valueOf("true".equals(myProperties.get(getValueAt(row, 0))));
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
      if (col == 1)
      {
        // Edits write straight back into the shared Properties object passed in, so the caller
        // sees the change with no separate commit step.
        myProperties.setProperty(myElements.get(row), ((Boolean) value).booleanValue() ? "true" : "false");
      }
    }

    public boolean isCellEditable(int row, int col)
    {
      return col == 1;
    }

    public Class<?> getCellClass( int i , int row)
    {
      return null;
    }

    public String getCellToolTipText(int i , int row)
    {
      return null;
    }

    public boolean isCellDeleted( int i , int row)
    {
      return false;
    }

    public boolean isCellModified( int i , int row)
    {
      return false;
    }

    public boolean isCellDisabled( int i , int row)
    {
      return false;
    }

  }

  private class AutoConnectTestDialog extends JDialog implements ActionListener, ItemListener
  {
    private PComboBox myIpState;
    private PComboBox myDhcpState;
    private PComboBox myBtsOperStatus;

    AutoConnectTestDialog(JFrame aParent)
    {
      super(aParent);
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("Autoconnection Test Dialog");

      JPanel main = new JPanel(new GridBagLayout());

      JLabel ipTxt = new JLabel("IP state:");
      Object[] values = { AppCommMessageIdDefinitions.AutoconnectionState.FAILED,
          AppCommMessageIdDefinitions.AutoconnectionState.INFO_NOT_AVAILABLE,
          AppCommMessageIdDefinitions.AutoconnectionState.NOT_STARTED,
          AppCommMessageIdDefinitions.AutoconnectionState.PROBING,
          AppCommMessageIdDefinitions.AutoconnectionState.SUCCEEDED };
      myIpState = new PComboBox(values);
      myIpState.setSelectedItem(myAutoConnectionStateMonitor.getIpState());
      myIpState.addItemListener(this);

      JLabel dhcpTxt = new JLabel("DHCP state:");
      myDhcpState = new PComboBox(values);
      myDhcpState.setSelectedItem(myAutoConnectionStateMonitor.getDhcpState());
      myDhcpState.addItemListener(this);

      JLabel btsOperStatusTxt = new JLabel("Bts Operational status:");
      values = new Object[] { AppCommMessageIdDefinitions.BtsOperationalStatus.COMMISSIONED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.CONFIGURED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.INTEGRATED_TO_RAN,
          AppCommMessageIdDefinitions.BtsOperationalStatus.NOT_COMMISSIONED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.ON_AIR,
          AppCommMessageIdDefinitions.BtsOperationalStatus.TEST_DEDICATED,
          AppCommMessageIdDefinitions.BtsOperationalStatus.UNDEFINED };
      myBtsOperStatus = new PComboBox(values);
      myBtsOperStatus.setSelectedItem(myAutoConnectionStateMonitor.getBtsStatus());
      myBtsOperStatus.addItemListener(this);

      // The combos stay read-only unless the "autoconnection_dlg_state" setting is true; they
      // still show the monitor's current states.
      if (!getSettings().get("autoconnection_dlg_state", false))
      {
        myIpState.setEnabled(false);
        myDhcpState.setEnabled(false);
        myBtsOperStatus.setEnabled(false);
      }

      final JButton closeBtn = new JButton("Close");
      closeBtn.addActionListener(this);

      // The IP row uses gridy -1 (RELATIVE) while the later rows use 1 to 3; the Close button
      // spans both columns.
      main.add(ipTxt, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(12, 12, 0, 0), 0, 0));
      main.add(myIpState, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(12, 12, 0, 12), 0, 0));
      main.add(dhcpTxt, new GridBagConstraints(-1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 12, 0, 0), 0, 0));
      main.add(myDhcpState, new GridBagConstraints(-1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(0, 12, 0, 12), 0, 0));
      main.add(btsOperStatusTxt, new GridBagConstraints(-1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
      main.add(myBtsOperStatus, new GridBagConstraints(-1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 12, 0, 12), 0, 0));
      main.add(closeBtn, new GridBagConstraints(-1, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(12, 12, 12, 0), 0, 0));

      add(main);
      pack();

      setResizable(false);
      setModal(false);
    }

    @Override
    public void itemStateChanged(ItemEvent aActionEvent)
    {
      // Only SELECTED events send a message; the matching DESELECTED event from the same change is
      // ignored, so each selection sends one message.
      if ((aActionEvent.getSource() == myIpState) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        // The numeric ids 72, 73 and 75 go with the IP, DHCP and BTS status combos; the message
        // data is the selected enum value.
        sendMessageToAppCom(72, myIpState.getSelectedItem());
      }
      else if ((aActionEvent.getSource() == myDhcpState) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        sendMessageToAppCom(73, myDhcpState.getSelectedItem());
      }
      else if ((aActionEvent.getSource() == myBtsOperStatus) && (aActionEvent.getStateChange() == ItemEvent.SELECTED))
      {
        sendMessageToAppCom(75, myBtsOperStatus.getSelectedItem());
      }
    }

    private void sendMessageToAppCom(int aMessageId, Object aData)
    {
      PMessage msg = new PMessage("TRS", aMessageId, aData);
      sendCommPathMessage(msg, "TRS");
    }
  }

  private class TransportModeConfigDialog extends JDialog implements ActionListener
  {
    private DcnModelGroup myDcnModelGroup;
    private PComboBox myTrsModeCombo;

    TransportModeConfigDialog(JFrame aParent, DcnModelGroup aDcnModelGroup)
    {
      super(aParent);
      myDcnModelGroup = aDcnModelGroup;
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // A save is requested only when an IpNe exists and the selected mode differs from the
      // current one; the compare is by identity, which works here because the values are enum
      // constants.
      if ((null != myDcnModelGroup.getIpNe())
          && (myTrsModeCombo.getSelectedItem() != myDcnModelGroup.getIpNe().getTransportMode()))
      {
        // Work on a copy and hand it to addChanges, so the live IpNe is not changed before the
        // save.
        final IpNe ipNe = (IpNe) myDcnModelGroup.getIpNe().getCopy();
        ipNe.setTransportMode((IpNe.TransportMode) myTrsModeCombo.getSelectedItem());
        myDcnModelGroup.addChanges(ipNe);
        saveModelChangesRequest(true, "");
      }
      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("Transport Mode");

      JPanel main = new JPanel(new BorderLayout());
      JLabel label = new JLabel("Transport Mode:");

      Object[] values = {IpNe.TransportMode.ATM_OVER_ETHERNET, IpNe.TransportMode.DUAL_IUB, IpNe.TransportMode.IUB_IP};
      myTrsModeCombo = new PComboBox(values);
      if(null != myDcnModelGroup.getIpNe())
      {
        myTrsModeCombo.setSelectedItem(myDcnModelGroup.getIpNe().getTransportMode());
      }

      final JButton okBtn = new JButton("OK");
      okBtn.addActionListener(this);

      main.add(label, BorderLayout.WEST);
      main.add(myTrsModeCombo, BorderLayout.CENTER);
      main.add(okBtn, BorderLayout.SOUTH);

      add(main);
      pack();

      setResizable(false);
      setModal(true);
    }
  }

  private class IHspaAdapterConfigDialog extends JDialog implements ActionListener
  {
    private PIpAddressField myAddrField;
    private DcnModelGroup myDcnModelGroup;

    IHspaAdapterConfigDialog(JFrame aParent, DcnModelGroup aDcnModelGroup)
    {
      super(aParent);
      myDcnModelGroup = aDcnModelGroup;
      buildUI();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      IpInfo newIHspaInfo = null;
      IpInfo oldIHspaInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
      // A valid entry updates the existing IHspaIpInfo copy or creates a new one. An invalid but
      // empty field clears a stored non-empty address. Any other invalid input changes nothing.
      if (!myAddrField.isInvalidEntry())
      {
        final String userIp = myAddrField.getAddress();
        if (null != oldIHspaInfo)
        {
          newIHspaInfo = (IpInfo) oldIHspaInfo.getCopy();
        }
        else
        {
          newIHspaInfo = myDcnModelGroup.createIpInfo("IHspaIpInfo");
        }
        newIHspaInfo.setPublicIpAddress(new IpAddress(userIp));
      }
      else if ((myAddrField.getAddress().isEmpty() && (null != oldIHspaInfo) && !oldIHspaInfo.getPublicIpAddress().isEmpty()))
      {
        newIHspaInfo = (IpInfo) oldIHspaInfo.getCopy();
        newIHspaInfo.setPublicIpAddress(IpAddress.EMPTY_ADDRESS);
      }

      // A save is requested only when one of the branches above produced a change; in every case
      // the dialog then closes.
      if (null != newIHspaInfo)
      {
        myDcnModelGroup.addChanges(newIHspaInfo);
        saveModelChangesRequest(true, "");
      }

      setVisible(false);
    }

    private void buildUI()
    {
      setTitle("I-HSPA Adapter Address");

      JPanel main = new JPanel(new BorderLayout());
      JLabel label = new JLabel("Adapter address:");

      myAddrField = new PIpAddressField();
      final IpInfo oldIHspaInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
      // The field is prefilled only when a stored address exists and is non-empty, so it stays
      // blank otherwise.
      if ((null != oldIHspaInfo) && (!oldIHspaInfo.getPublicIpAddress().isEmpty()))
      {
        final String userIp = oldIHspaInfo.getPublicIpAddress().getAddress();
        myAddrField.setAddress(userIp);
      }

      final JButton okBtn = new JButton("OK");
      okBtn.addActionListener(this);

      main.add(label, BorderLayout.WEST);
      main.add(myAddrField, BorderLayout.CENTER);
      main.add(okBtn, BorderLayout.SOUTH);

      add(main);
      pack();

      setResizable(false);
      setModal(true);
    }
  }

    // listener for disconnect
    class DisconnectOperationListener implements PProgressListener
    {
        public void operationCompleted(PProgressEvent aEvent)
        {
            // Progress and adapter are torn down and nulled before the error is handled, so a new
            // operation started from the error path begins with no stale progress state.
            if ( myCurrentProgress != null )
            {
                myCurrentProgress.getProgressController().stop();
                myCurrentProgress.destroy();
                myCurrentProgress = null;
            }

            if ( null != myProgAdapter )
            {
              // The adapter gets the final completion event before it is destroyed, so its
              // listeners see the end state.
              myProgAdapter.updateProgress(aEvent);
              myProgAdapter.destroy();
              myProgAdapter = null;
            }
            // Connection info is cleared whatever the outcome, including failure or cancellation.
            myConnectionInfo = null;
            final Throwable e = ((ModelProgressEvent)aEvent).getError();
            // A cancellation is not reported as a failure; only other errors reach
            // handleDisconnectFailed.
            if ( e != null && e instanceof PCancelledException == false )
            {
                handleDisconnectFailed(e);
            }
        }

        public void operationUpdated(PProgressEvent aEvent)
        {
            if (myProgAdapter != null)
            {
               myProgAdapter.updateProgress(aEvent);
            }
        }
    }

  class ConnectOperationListener implements PProgressListener
  {
    private final boolean myShowError;

    public ConnectOperationListener(boolean aShowErrorHandler)
    {
      myShowError = aShowErrorHandler;
    }

    public void operationCompleted(PProgressEvent aEvent)
    {
      if (myCurrentProgress != null) {
        myCurrentProgress.getProgressController().stop();
        myCurrentProgress.destroy();
        myCurrentProgress = null;
      }
      if (null != myProgAdapter) {
        myProgAdapter.updateProgress(aEvent);
        myProgAdapter.destroy();
        myProgAdapter = null;
      }

      final ModelProgressEvent modEvent = (ModelProgressEvent)aEvent;
      final Throwable e = modEvent.getError();

      // A successful operation can still carry an error. It is shown as a warning only in a
      // standalone application outside CLT mode; otherwise it is just logged at debug level.
      if (modEvent.getModelOperation().isSuccessful())
      {
        if (!isCltMode()) {
          if ((e != null) && (StateControlImpl.isStandaloneApplication()))
            try {
              handleError(new PErrorDescription("ConnectActionFailedUserOp_Text", myProductNameParam,
                      "ConnectActionWarning_Text", null, "", null, null, null, "", null, null, null,
                      1, null, null, e));
            }
            catch (Throwable th) {
              handleProgrammingError(th);
            }
          else
            myLogger.debug("Connect operation - warning", e);
        }
        else
        {
          // In CLT mode a successful connect runs the export, the local account change and the
          // certificate loading, in that order.
          runConfigurationExport();
          runChangeLocalAccountInformation();
          runCerticateLoadingRequest();
        }
      }
      else
      {
        // In CLT mode any failed connect logs the cause and ends the process with exit code 1, so
        // the branches below are not reached.
        if (isCltMode()) {
          if (e != null) {
            myLogger.error("Connection failed", e instanceof PException ? ((PException)e).getLocalizedCopy(myResourceBundle) : e);
          }
          else {
            myLogger.error("Connection failed for an unknown reason");
          }
          CLTLog.log("[ERROR] Connection failed", EmMainControlImpl.this);
          System.exit(1);
        }

        if ((e instanceof PCancelledException)) {
          // On cancellation the login window is hidden only when the model state equals 2; other
          // states leave it open.
          if ((myLoginControl != null) && (myModelRoot.getModelState() == 2))
            myLoginControl.hideWindow();
        }
        else if (myShowError)
        {
          // The error dialog is shown only when this listener was created with aShowErrorHandler
          // true; otherwise the state machine aborts with the error.
          handleConnectFailed(myConnectionInfo, e);
        }
        else
        {
          myStateControl.abortState(e, false);
        }
      }
    }

    public void operationUpdated(PProgressEvent aEvent)
    {
      if (myProgAdapter != null)
      {
        myProgAdapter.updateProgress(aEvent);
      }
    }
  }

  class ConfFileOperationListener implements PProgressListener
  {
    public void operationCompleted(PProgressEvent aEvent)
    {
      if ( myCurrentProgress != null )
      {
        myCurrentProgress.getProgressController().stop();
        myCurrentProgress.destroy();
        myCurrentProgress = null;
      }

      if ( null != myProgAdapter )
      {
        myProgAdapter.updateProgress(aEvent);
        myProgAdapter.destroy();
        myProgAdapter = null;
      }

      // The FTP server started for the file transfer is stopped when the operation ends, whatever
      // the result.
      if ( myFtpServer != null )
      {
        myFtpServer.stop();
        myFtpServer = null;
      }

      // The error here is taken from the operation's progress, not from the event as the other
      // listeners do; cancellation again produces no message.
      final Throwable e = ((ModelProgressEvent)aEvent).getModelOperation().getProgress().getError();
      if ( e != null && e instanceof PCancelledException == false)
      {
        GuiHelper.showMessage(getMainControl(), new PAppMessage(e));
      }
    }

    public void operationUpdated(PProgressEvent aEvent)
    {
      if (myProgAdapter != null)
      {
        myProgAdapter.updateProgress(aEvent);
      }
    }
  }
}
