/*
 * Supplies the cells of a Swing table that summarises IPsec policies, with one row per policy in
 * the configuration of the security model group passed to setUsedModel, and seventeen columns. The
 * constructor loads the localized action texts and the protocol-name map. It then builds a
 * DefaultTableColumnModel whose columns carry the COLUMN_INDEX constants as model indices, and
 * sizes those columns from numbers stored in the resource bundle. For each cell, getValueAt looks
 * up the policy for the row and turns one field into display form: numbers below zero or equal to
 * Integer.MAX_VALUE become "Any" or null, discard and bypass policies show "-" as both endpoints,
 * and a local endpoint that matches a DCN interface's public address gets an Ethernet or VLAN
 * suffix. Until setUsedModel has been called, the table reports no rows.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The IpSecPolicySummaryTableModel  provides the data from the MO for the
 * IpsecPolicySummaryView.
 */
public class IpSecPolicySummaryTableModel extends AbstractTableModel
{
    /**
     * Fetched for this class in the constructor and used for column headers, width numbers and the
     * discard and bypass action texts, so it must be set before any of the init methods run.
     */
    private ResourceBundle myResourceBundle;

    /**
     * holds the used view.
     */
    protected IpSecPolicySummaryView myView;

    /**
     * defines the column indices of the table.
     * The returned values of getValueAt(...) follow this order.
     */
    private static final int COLUMN_INDEX_ORDER = 0;
    private static final int COLUMN_INDEX_ACTION = 1;
    private static final int COLUMN_INDEX_LOCAL_ENDPOINT = 2;
    private static final int COLUMN_INDEX_REMOTE_ENDPOINT = 3;
    private static final int COLUMN_INDEX_LOCAL_NETWORK = 4;
    private static final int COLUMN_INDEX_REMOTE_NETWORK = 5;
    private static final int COLUMN_INDEX_PROTOCOL = 6;
    private static final int COLUMN_INDEX_LOCALPORT = 7;
    private static final int COLUMN_INDEX_REMOTEPORT = 8;
    private static final int COLUMN_INDEX_ESP_ENCRYPTION = 9;
    private static final int COLUMN_INDEX_IKE_ENCRYPTION = 10;
    private static final int COLUMN_INDEX_IKE_PROTOCOL = 11;
    private static final int COLUMN_INDEX_ANTI_REPLAY = 12;
    private static final int COLUMN_INDEX_ANTI_REPLAY_WIN_SIZE = 13;
    private static final int COLUMN_INDEX_DPD_DELAY = 14;
    private static final int COLUMN_INDEX_DPD_TIMEOUT = 15;
    /**
     * Each of these indices is also the model index given to its TableColumn, so JTable passes
     * these numbers to getValueAt even after the user drags columns into another order.
     */
    private static final int COLUMN_INDEX_ASSOCIATION_LIFETIME = 16;

    /**
     * Joins a network address to its prefix bit count, so a netmask of 24 bits appends "/24".
     */
    private static final String ADDRESS_SPINNER_SEPERATOR = "/";

    /**
     * Shown as the whole endpoint for discard and bypass policies, and used between the endpoint
     * address and the interface name as " - ".
     */
    private static final String LINE_THROUGH = "-";
    private static final String ONE_EMPTY_CHAR = " ";
    /**
     * Fixed, unlocalized texts, unlike the action texts, which come from the bundle.
     */
    private static final String ANY = "Any";
    private static final String ENABLED = "Enabled";
    private static final String DISABLED = "Disabled";

    /**
     * Each prefix is joined to a number by one space, for example "VLAN 100" or "TRS ETH IF 1".
     */
    private static final String DISPLAY_PREFIX_ETH_IF = "TRS ETH IF";
    private static final String DISPLAY_PREFIX_VLAN = "VLAN";

    /**
     * Static, so all instances share the values written by the most recent constructor through
     * initTexts; the endpoint methods compare each row's action text against them.
     */
    private static String theDiscardText;
    private static String theBypassText;

    private TableColumn myOrderColumn;
    private TableColumn myActionColumn;
    private TableColumn myLocalEndpointColumn;
    private TableColumn myRemoteEndpointColumn;
    private TableColumn myLocalNetworkColumn;
    private TableColumn myRemoteNetworkColumn;
    private TableColumn myProtocolColumn;
    private TableColumn myLocalPortColumn;
    private TableColumn myRemotePortColumn;
    private TableColumn myEspEncryptionColumn;
    private TableColumn myIkeEncryptionColumn;
    private TableColumn myIkeProtocolColumn;
    private TableColumn myAntiReplayColumn;
    private TableColumn myAntiReplayWinSizeColumn;
    private TableColumn myDpdDelayColumn;
    private TableColumn myDpdTimeoutColumn;
    private TableColumn myAssociationLifetimeColumn;
    private TableColumn[] myColumns = new TableColumn[0];
    /**
     * Holds all seventeen columns in index order; getTableColumnModel returns it and
     * getColumnCount reads its size.
     */
    private DefaultTableColumnModel myColumnModel;

    /**
     * holds the used model.
     */
    private SecurityModelGroup myIpSecModelGroup;

    /**
     * Maps IP protocol numbers, as returned by IpSecPolicy.getProtocol, to names for the protocol
     * column; the initial capacity of 5 matches the five entries added in initTexts.
     */
    private Map<Integer,String> myProtocolTypeMap = new HashMap<Integer, String>(5);
    /**
     * Class constructor.
     * @param aView IpSecPolicySummaryView instance which uses this model
     */
    public IpSecPolicySummaryTableModel(IpSecPolicySummaryView aView)
    {
      // The bundle must be assigned first, because initTexts and initTableColumns both read it.
      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      myView = aView;

      initTexts();
      // Builds the columns and then applies their widths, so the column model is complete once the
      // constructor returns.
      initTableColumns();
    }

    /**
     * Table columns initialization.
     */
    private void initTableColumns()
    {

        // Each column gets its COLUMN_INDEX constant as model index and a localized header; the
        // same pattern repeats for every column below.
        myOrderColumn = new TableColumn(COLUMN_INDEX_ORDER);
        myOrderColumn.setHeaderValue(myResourceBundle.getString("IpSecPolicySummaryView.column.IpSecOrder_Text"));

        myActionColumn = new TableColumn(COLUMN_INDEX_ACTION);
        myActionColumn.setHeaderValue(myResourceBundle.getString("IpSecPolicySummaryView.column.IpSecAction_Text"));

        myLocalEndpointColumn =
        new TableColumn(COLUMN_INDEX_LOCAL_ENDPOINT);
        myLocalEndpointColumn.setHeaderValue(myResourceBundle.getString(
            "IpSecPolicySummaryView.column.IpSecLocalEndPoint_Text"));

        myRemoteEndpointColumn =
            new TableColumn(COLUMN_INDEX_REMOTE_ENDPOINT);
      myRemoteEndpointColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecRemoteEndPoint_Text"));

        myLocalNetworkColumn =
            new TableColumn(COLUMN_INDEX_LOCAL_NETWORK);
      myLocalNetworkColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecLocalNetwork_Text"));

        myRemoteNetworkColumn =
            new TableColumn(COLUMN_INDEX_REMOTE_NETWORK);
      myRemoteNetworkColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecRemoteNetwork_Text"));

        myProtocolColumn =
            new TableColumn(COLUMN_INDEX_PROTOCOL);
      myProtocolColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecProtocol_Text"));

        myLocalPortColumn = new TableColumn(COLUMN_INDEX_LOCALPORT);
        myLocalPortColumn.setHeaderValue(myResourceBundle.getString(
            "IpSecPolicySummaryView.column.IpSecLocalPort_Text"));

        myRemotePortColumn = new TableColumn(COLUMN_INDEX_REMOTEPORT);
        myRemotePortColumn.setHeaderValue(myResourceBundle.getString(
            "IpSecPolicySummaryView.column.IpSecRemotePort_Text"));

      myEspEncryptionColumn =
        new TableColumn(COLUMN_INDEX_ESP_ENCRYPTION);
      myEspEncryptionColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecEspEncryption_Text"));

      myIkeEncryptionColumn =
            new TableColumn(COLUMN_INDEX_IKE_ENCRYPTION);
      myIkeEncryptionColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecIkeEncryption_Text"));

        myIkeProtocolColumn =
            new TableColumn(COLUMN_INDEX_IKE_PROTOCOL);
      myIkeProtocolColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecIkeProtocol_Text"));

        myAntiReplayColumn =
            new TableColumn(COLUMN_INDEX_ANTI_REPLAY);
      myAntiReplayColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecAntiReplay_Text"));

        myAntiReplayWinSizeColumn =
            new TableColumn(COLUMN_INDEX_ANTI_REPLAY_WIN_SIZE);
        myAntiReplayWinSizeColumn.setHeaderValue(myResourceBundle.getString(
            "IpSecPolicySummaryView.column.IpSecAntiReplayWinSize_Text"));

        myDpdDelayColumn =
            new TableColumn(COLUMN_INDEX_DPD_DELAY);
      myDpdDelayColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecDpdDelay_Text"));

        myDpdTimeoutColumn =
            new TableColumn(COLUMN_INDEX_DPD_TIMEOUT);
        myDpdTimeoutColumn.setHeaderValue(myResourceBundle.getString(
            "IpSecPolicySummaryView.column.IpSecDpdTimeout_Text"));

        myAssociationLifetimeColumn =
            new TableColumn(COLUMN_INDEX_ASSOCIATION_LIFETIME);
      myAssociationLifetimeColumn.setHeaderValue(myResourceBundle.getString(
          "IpSecPolicySummaryView.column.IpSecAssociationLifetime_Text"));

        // Columns are added in index order, so view column i shows model column i until the user
        // moves a column.
        myColumnModel = new DefaultTableColumnModel();
        myColumnModel.addColumn(myOrderColumn);
        myColumnModel.addColumn(myActionColumn);
        myColumnModel.addColumn(myLocalEndpointColumn);
        myColumnModel.addColumn(myRemoteEndpointColumn);
        myColumnModel.addColumn(myLocalNetworkColumn);
        myColumnModel.addColumn(myRemoteNetworkColumn);
        myColumnModel.addColumn(myProtocolColumn);
        myColumnModel.addColumn(myLocalPortColumn);
        myColumnModel.addColumn(myRemotePortColumn);
        myColumnModel.addColumn(myEspEncryptionColumn);
        myColumnModel.addColumn(myIkeEncryptionColumn);
        myColumnModel.addColumn(myIkeProtocolColumn);
        myColumnModel.addColumn(myAntiReplayColumn);
        myColumnModel.addColumn(myAntiReplayWinSizeColumn);
        myColumnModel.addColumn(myDpdDelayColumn);
        myColumnModel.addColumn(myDpdTimeoutColumn);
        myColumnModel.addColumn(myAssociationLifetimeColumn);

        // Must run after all columns above exist, because updateColumnWidths dereferences every
        // column field.
        updateColumnWidths();
    }

    private void  initTexts()
    {
        // Cached so that getLocalEndPointDisplayedText and getRemoteEndPointDisplayedText can
        // recognise discard and bypass policies by comparing text.
        theDiscardText = myResourceBundle.getString("IpSecPolicyView.IpSecStatus.Discard");
        theBypassText = myResourceBundle.getString("IpSecPolicyView.IpSecStatus.Bypass");

        // A key found here yields its name, for example 6 gives "TCP"; any other valid number such
        // as 47 is shown by getProtocolDisplayedText as "47".
        myProtocolTypeMap.put(17, "UDP");
        myProtocolTypeMap.put(6, "TCP");
        myProtocolTypeMap.put(132, "SCTP");
        myProtocolTypeMap.put(1, "ICMP");
        myProtocolTypeMap.put(89, "OSPF");

    }

    /**
     * Gets the used TableColumns.
     * @return the table columns
     */
    protected TableColumn[] getTableColumns()
    {
        return myColumns;
    }

    /**
     * Updates the column width.
     */
    public void updateColumnWidths()
    {
        // Each width key holds a decimal number. Integer.parseInt reads it,
        // GuiHelper.getRequiredTextWidth converts it, and the result becomes both the preferred
        // and the minimum width, so the column cannot be shrunk below its preferred size. A
        // non-numeric bundle value throws NumberFormatException and stops construction.
        myOrderColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.orderWidth_Text")))
                );
        myOrderColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.orderWidth_Text")))
                );
         // Installs a new right-aligning renderer on every call, so calling this method again
         // replaces the previous renderer instance.
         myOrderColumn.setCellRenderer(new OrderColumnRenderer());

        myActionColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.actionWidth_Text")))
                );
        myActionColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.actionWidth_Text")))
                );

        // Same preferred-equals-minimum rule as the order column; each pair of calls reads its own
        // bundle key twice.
        myLocalEndpointColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localEndPointWidth_Text")))
                );
        myLocalEndpointColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localEndPointWidth_Text")))
                );

        myRemoteEndpointColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remoteEndPointWidth_Text")))
                );
        myRemoteEndpointColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remoteEndPointWidth_Text")))
                );

        myLocalNetworkColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localNetworkWidth_Text")))
                );
        myLocalNetworkColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localNetworkWidth_Text")))
                );

        myRemoteNetworkColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remoteNetworkWidth_Text")))
                );
        myRemoteNetworkColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remoteNetworkWidth_Text")))
                );

        myProtocolColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.protocolWidth_Text")))
                );
        myProtocolColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.protocolWidth_Text")))
                );

        myLocalPortColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localPortWidth_Text")))
                );
        myLocalPortColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.localPortWidth_Text")))
                );

        myRemotePortColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remotePortWidth_Text")))
                );
        myRemotePortColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.remotePortWidth_Text")))
                );

        // Keys from this column onward start with a capital letter, and the bundle must contain
        // them exactly as written.
        myEspEncryptionColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.EspEncryptionWidth_Text")))
                );
        myEspEncryptionColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.EspEncryptionWidth_Text")))
                );

        myIkeEncryptionColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.IkeEncryptionWidth_Text")))
                );
        myIkeEncryptionColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.IkeEncryptionWidth_Text")))
                );

        myIkeProtocolColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.IkeProtocolWidth_Text")))
                );
        myIkeProtocolColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.IkeProtocolWidth_Text")))
                );

        myAntiReplayColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AntiReplayWidth_Text")))
                );
        myAntiReplayColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AntiReplayWidth_Text")))
                );

        myAntiReplayWinSizeColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AntiReplayWinSizeWidth_Text")))
                );
        myAntiReplayWinSizeColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AntiReplayWinSizeWidth_Text")))
                );

        myDpdDelayColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.DpdDelayWidth_Text")))
                );
        myDpdDelayColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.DpdDelayWidth_Text")))
                );

        myDpdTimeoutColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.DpdTimeoutWidth_Text")))
                );
        myDpdTimeoutColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.DpdTimeoutWidth_Text")))
                );

        // The last column gets only widths; the order column is the only one given a custom
        // renderer.
        myAssociationLifetimeColumn.setPreferredWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AssociationLifetimeWidth_Text")))
                );
        myAssociationLifetimeColumn.setMinWidth(
                GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString(
                "IpSecPolicySummaryView.column.AssociationLifetimeWidth_Text")))
                );
    }

    /**
     * Informs the model about the used security model group.
     * @param theIpSecModelgroup the security model group which should be shown on the table.
     */
    public void setUsedModel(SecurityModelGroup theIpSecModelgroup)
    {
      // Replaces the whole data source and fires fireTableDataChanged so that a listening JTable
      // re-reads the row count and every cell. Passing null is accepted by getRowCount, which then
      // returns 0.
      myIpSecModelGroup = theIpSecModelgroup;
      fireTableDataChanged();
    }


    /**
     * Gets the table column model.
     * @return Table column model.
     */
    public DefaultTableColumnModel getTableColumnModel()
    {
        return myColumnModel;
    }



    /**
     * Returns the column count.
     * @return the column count
     */
    @Override
    public int getColumnCount()
    {
      // Taken from the column model, so it is seventeen after construction.
      return myColumnModel.getColumnCount();

    }

    /**
     * Returns the Model's row count depending on the number of IpSec policies.
     * @return the row count.
     */
    @Override
    public int getRowCount()
    {
      // A missing group or a missing IPsec configuration both give an empty table; otherwise there
      // is one row per entry in the policy list.
      if (myIpSecModelGroup == null || myIpSecModelGroup.getIpSecConfiguration() == null)
      {
          return 0;
      }
      return myIpSecModelGroup.getIpSecConfiguration().getIpSecPolicies().size();
    }


    /**
     * Gets the value for the given table cell.
     * @param aRowIndex row number of table cell.
     * @param aColumnIndex column number of table cell.
     * @return value which is at the given table cell.
     */
    @Override
    public Object getValueAt(int aRowIndex, int aColumnIndex)
    {
      // get the corresponding SecurityModelGroup
      // to have the corresponding IpSecPolicy
      SecurityModelGroup secModelGroup = myIpSecModelGroup.getModelRoot().
          getModelGroup(SecurityModelGroup.class);

      // get ipsec status
      String IpSecStatus  = secModelGroup.getIpSecConfiguration().getIpSecPolicies().
              get(aRowIndex).getIpSecStatus().name();
      // get the specific IpSecPolicy
      IpSecPolicy ipSecPolicy = secModelGroup.getIpSecConfiguration().getIpSecPolicies().
              get(aRowIndex);

      // The group used here is reached through the model root of myIpSecModelGroup, and aRowIndex
      // selects the policy in its list, so the index must be below getRowCount. The switch uses
      // model indices, not view positions.
      switch (aColumnIndex)
      {
        case COLUMN_INDEX_ORDER:
        {
          // Returns the raw policy number, which OrderColumnRenderer draws right-aligned.
          return ipSecPolicy.getPolicyNumber();
        }
        case COLUMN_INDEX_ACTION:
        {

          // Returns the localized action text; the endpoint methods compare this same text with
          // the cached discard and bypass strings.
          return  GuiHelper.getTextForIpSecAction(ipSecPolicy.getIpSecStatus(), myResourceBundle);
        }
        case COLUMN_INDEX_LOCAL_ENDPOINT:
        {
            // The endpoint methods take the group and the row index instead of the policy, because
            // they look the policy up again and the local one also searches the DCN interfaces.
            return getLocalEndPointDisplayedText(secModelGroup, aRowIndex);
        }
        case COLUMN_INDEX_REMOTE_ENDPOINT:
        {
            return getRemoteEndPointDisplayedText(secModelGroup, aRowIndex);
        }
        case COLUMN_INDEX_LOCAL_NETWORK:
        {
            return getLocalNetworkDisplayedText(ipSecPolicy);
        }
        case COLUMN_INDEX_REMOTE_NETWORK:
        {
            return getRemoteNetworkDisplayedText(ipSecPolicy);
        }
        case COLUMN_INDEX_PROTOCOL:
        {
          return getProtocolDisplayedText(ipSecPolicy);
        }
        case COLUMN_INDEX_LOCALPORT:
        {
            // Negative values and Integer.MAX_VALUE mean no specific port and show "Any"; any
            // other value is returned as a boxed Integer, for example 500.
            if(ipSecPolicy.getLocalIpPort() < 0 || ipSecPolicy.getLocalIpPort() == Integer.MAX_VALUE)
            {
                return ANY;
            }
            return ipSecPolicy.getLocalIpPort();
        }
        case COLUMN_INDEX_REMOTEPORT:
        {
            // Uses the same sentinel rule as the local port, applied to the remote port.
            if(ipSecPolicy.getRemoteIpPort() < 0 || ipSecPolicy.getRemoteIpPort() == Integer.MAX_VALUE)
            {
                return ANY;
            }
            return ipSecPolicy.getRemoteIpPort();
        }
        case COLUMN_INDEX_ESP_ENCRYPTION:
        {
            return GuiHelper.getTextForIpSecEncyptMethod(ipSecPolicy.getEncryptionMethod(), myResourceBundle);
        }
        case COLUMN_INDEX_IKE_ENCRYPTION:
        {
            return GuiHelper.getTextForIpSecIkeEncyptMethod(ipSecPolicy.getIkeEncryptionMethod(), myResourceBundle);
        }
        case COLUMN_INDEX_IKE_PROTOCOL:
        {
            return GuiHelper.getTextForIpSecIKEProtocol(ipSecPolicy.getIkeProtocol(), myResourceBundle);
        }
        case COLUMN_INDEX_ANTI_REPLAY:
        {
            // Turns the boolean flag into the fixed text "Enabled" or "Disabled".
            return ipSecPolicy.isAntiReplayEnabled() ? ENABLED : DISABLED;
        }
        case COLUMN_INDEX_ANTI_REPLAY_WIN_SIZE:
        {
            // Window size text comes from GuiHelper with this model's bundle.
            return GuiHelper.getTextForAntiReplayWinSize(ipSecPolicy.getAntiReplayWindowSize(), myResourceBundle);
        }

        case COLUMN_INDEX_DPD_DELAY:
        {
            // Uses the same sentinels as the ports, but returns null, which the default renderer
            // draws as an empty cell rather than "Any".
            if(ipSecPolicy.getDpddelay() < 0 || ipSecPolicy.getDpddelay() == Integer.MAX_VALUE )
            {
                return null;
            }
            return ipSecPolicy.getDpddelay();
        }
        case COLUMN_INDEX_DPD_TIMEOUT:
        {
            // Uses the same null-for-sentinel rule as the DPD delay.
            if(ipSecPolicy.getDpdTimeout() < 0 || ipSecPolicy.getDpdTimeout() == Integer.MAX_VALUE)
            {
                return null;
            }
            return ipSecPolicy.getDpdTimeout();
        }
        case COLUMN_INDEX_ASSOCIATION_LIFETIME:
        {
            // Uses the same null-for-sentinel rule for the maximum SA lifetime.
            if((ipSecPolicy.getSaMaxLifeTime() < 0 ) || (ipSecPolicy.getSaMaxLifeTime() == Integer.MAX_VALUE))
            {
                return null;
            }
            return ipSecPolicy.getSaMaxLifeTime();
        }
        default:
        {
          // Any index outside 0 to 16 yields an empty string instead of an exception.
          return "";
        }
      }
    }

    // if the ipsec action is "Discard" or "Bypass", the local end point
    // is displayed as "-"
    private String getLocalEndPointDisplayedText(SecurityModelGroup aSecDataModel,
                                                 int aRowIndex)
    {

        // Detection relies on GuiHelper returning the same bundle strings that initTexts cached;
        // if the two texts differ, a discard or bypass policy is not recognised.
        String IpSecStatus  = GuiHelper.getTextForIpSecAction(aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
                get(aRowIndex).getIpSecStatus(),myResourceBundle);

        // The interface lookup runs before the discard and bypass check, so it needs a DCN model
        // group even for rows that end up showing "-".
        String vlanEthIfName = getVlanorEthifName(aSecDataModel, aRowIndex);



        // For example, a bypass policy shows only "-".
        if((IpSecStatus.equals(theDiscardText)) || (IpSecStatus.equals(theBypassText)))
        {
            return LINE_THROUGH;
        }

        // When an interface matches, the cell reads "address - name", for example an endpoint on
        // VLAN 100 shows its address followed by " - VLAN 100".
        if(!(vlanEthIfName.isEmpty()))
        {
            return  new StringBuilder().append((aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
                    get(aRowIndex).getLocalTunnelEndpoint()).getAddress()).append(ONE_EMPTY_CHAR).append(
                    LINE_THROUGH).append(ONE_EMPTY_CHAR).append(vlanEthIfName).toString();
        }

        else
        {
            // With no matching interface, only the local tunnel endpoint address is shown.
            return (aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
            get(aRowIndex).getLocalTunnelEndpoint()).getAddress();
        }

    }

    // returns the name of the ethernet interface or VLAN whose public address
    // is the local tunnel end point, or "" if none matches
    private String getVlanorEthifName(SecurityModelGroup aSecDataModel, int aRowIndex )
    {

        // Taken from the same model root as the security group; the checks below assume this group
        // is present.
        DcnModelGroup DcnGroup = aSecDataModel.getModelRoot().getModelGroup(DcnModelGroup.class);

        // The address text of the local tunnel endpoint is compared by exact string equality with
        // each interface's public address.
        String ipSecLocalTunnelIp = aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
            get(aRowIndex).getLocalTunnelEndpoint().getAddress();

        EthernetDcnIface EthDcn = null;

        // Only the first plain Ethernet interface is checked, and only when an IP NE exists
        // and that collection is not empty.
        if(DcnGroup.getIpNe() != null && DcnGroup.getPlainEthernetInterfaces().iterator().hasNext())
        {
            EthDcn = DcnGroup.getPlainEthernetInterfaces().iterator().
                    next();
        }
        // An Ethernet interface with an empty public address is skipped, so an empty endpoint
        // address cannot match it.
        if(EthDcn != null && !(EthDcn.getPublicIpAddr().getAddress().isEmpty()))
        {
         if(ipSecLocalTunnelIp.equals(EthDcn.getPublicIpAddr().getAddress()))
         {
            int eth = EthDcn.getPlainInterfaceNumber();
            // For example, interface number 1 yields "TRS ETH IF 1". An Ethernet match returns
            // before the VLANs are searched, so it takes priority.
            return (DISPLAY_PREFIX_ETH_IF + ONE_EMPTY_CHAR) + Integer.toString(EthDcn.getPlainInterfaceNumber());
         }
        }


        List<VlanInterface> vlanDcn = null;

        // A null or empty VLAN list leaves vlanDcn null, and the loop is skipped.
        if((DcnGroup.getVlanInterfaces() != null) && !(DcnGroup.getVlanInterfaces().isEmpty()))
        {
            vlanDcn = DcnGroup.getVlanInterfaces();
        }

        if(vlanDcn != null)
        {
        for(VlanInterface aVlanDcn : vlanDcn)
        {
            // Null entries are skipped. The first VLAN whose public address equals the endpoint
            // wins, so duplicates after it are never reported.
            if(aVlanDcn != null)
            {
            if(ipSecLocalTunnelIp.equals(aVlanDcn.getPublicIpAddr().getAddress()))
            {
                return (DISPLAY_PREFIX_VLAN + ONE_EMPTY_CHAR) + Integer.toString(aVlanDcn.getVlanId());
            }
            }
        }

        }

        // An empty string means no interface matched; the caller tests for it with isEmpty.
        return "";

    }
    /**
     * Uses the same discard and bypass rule as the local endpoint; otherwise it shows the remote
     * endpoint's toString, with no interface lookup.
     */
    private String getRemoteEndPointDisplayedText(SecurityModelGroup aSecDataModel,
                                                 int aRowIndex)
    {

        String IpSecStatus  = GuiHelper.getTextForIpSecAction(aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
                get(aRowIndex).getIpSecStatus(),myResourceBundle);


        // The translated action is compared against the two cached texts, just as it is for the
        // local endpoint.
        if((IpSecStatus.equals(theDiscardText)) || (IpSecStatus.equals(theBypassText)))
        {
            return LINE_THROUGH;
        }
        else
        {
            return (aSecDataModel.getIpSecConfiguration().getIpSecPolicies().
            get(aRowIndex).getRemoteTunnelEndpoint()).toString();
        }

    }

    /**
     * An empty address text means any local network and shows "Any". Otherwise the address's
     * toString is shown, followed by "/bits" only when the netmask is not empty, for example a
     * 24-bit mask appends "/24".
     */
    private String getLocalNetworkDisplayedText(IpSecPolicy ipSecPolicy)
    {

        if(!(ipSecPolicy.getLocalIpAddress().getAddress()).isEmpty())
        {
            StringBuilder resultSB = new StringBuilder();
            String ipAdd = ipSecPolicy.getLocalIpAddress().toString();
            resultSB.append(ipAdd);
            // A policy whose netmask is empty shows the address alone, without a separator.
            if(!((ipSecPolicy.getLocalNetmask()).isEmpty()))
            {
                resultSB.append(ADDRESS_SPINNER_SEPERATOR);
                String ipnetmaskBits = Integer.toString(ipSecPolicy.getLocalNetmask().getBits());
                resultSB.append(ipnetmaskBits);
            }
            return resultSB.toString();
        }
        else
        {
            return ANY;
        }



    }

    /**
     * Mirrors getLocalNetworkDisplayedText but reads the remote address and the remote netmask.
     */
    private String getRemoteNetworkDisplayedText(IpSecPolicy ipSecPolicy)
    {

        if(!(ipSecPolicy.getRemoteIpAddress().getAddress()).isEmpty())
        {
            StringBuilder resultSB = new StringBuilder();
            String ipAdd = ipSecPolicy.getRemoteIpAddress().toString();
            resultSB.append(ipAdd);
            if(!((ipSecPolicy.getRemoteNetmask()).isEmpty()))
            {
                resultSB.append(ADDRESS_SPINNER_SEPERATOR);
                String ipnetmaskBits = Integer.toString(ipSecPolicy.getRemoteNetmask().getBits());
                resultSB.append(ipnetmaskBits);
            }
            return resultSB.toString();
        }
        else
        {
            return ANY;
        }

    }

    /**
     * Negative values and Integer.MAX_VALUE show "Any"; a number found in myProtocolTypeMap shows
     * its name; any other value shows as decimal text.
     */
    private String getProtocolDisplayedText(IpSecPolicy ipSecPolicy)
    {

        if(ipSecPolicy.getProtocol()== Integer.MAX_VALUE || ipSecPolicy.getProtocol() < 0)
        {
        return ANY;
        }
        else
        {
            // The lookup is by boxed Integer key; for example 17 returns "UDP".
            if(myProtocolTypeMap.containsKey(ipSecPolicy.getProtocol()))
            {
                return myProtocolTypeMap.get(ipSecPolicy.getProtocol());
            }
            else {

                // A number with no name in the map is shown as it stands, for example 50 becomes
                // "50".
                int protoInt = ipSecPolicy.getProtocol();
                return Integer.toString(protoInt);
            }
        }
    }

    /**
   * Renderer for displaying the order column's value right-aligned.
   */
  class OrderColumnRenderer extends DefaultTableCellRenderer
  {

    /**
     * Class constructor.
     *
     */
    OrderColumnRenderer()
    {
      // Starts from the default renderer, which shows a cell value as its text and a null value as
      // an empty cell.
      super();

      // Right-aligns both the label and its text within the cell, so policy numbers line up by
      // their last digit.
      this.setHorizontalAlignment(SwingConstants.RIGHT);
      this.setHorizontalTextPosition(SwingConstants.RIGHT);
    }
  }
}
