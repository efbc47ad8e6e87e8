package com.nokia.em.elm.gui.commissioning;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.widgets.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * Abstract view class for Commissioning wizard start page
 */
public abstract class ComissioningStartPageView extends CommissioningPageView {

    // The grey info balloon window
    protected Balloon balloonWidget = null;
    /** A table to show the radios and their statuses */
    protected PEditTable unitTable;
    /**
     * Invisible placeholder in the column right of the table, used as the anchor for the balloon
     * shown next to a table row.
     */
    protected PLabel balloonDummy;
    protected PLabel progressLabel;
    protected JButton scanButton;
    /**
     * Written only through setHwScanOngoing; this class never reads it except through
     * isHwScanOngoing.
     */
    protected boolean hwScanOngoing = false;
    /**
     * Final and shared with subclasses; every unit lookup on this page goes through this group.
     */
    protected final ElmHwModelGroupImpl hwGroup;

    public static final String MIXED_HSB_EQUIPMENT = "Mixed";
    protected static final long serialVersionUID = 1L;

	protected PProgressPanelView progressView;

	public boolean isHwScanOngoing() {
		return hwScanOngoing;
	}

	public void setHwScanOngoing(final boolean hwScanOngoing) {
		this.hwScanOngoing = hwScanOngoing;
	}

	/**
     * Constructor.
     *
     * @param controller
     *      controller
     * @param hwGroup
     *      hardware model group
     */
    public ComissioningStartPageView(final CommissioningPageController controller, final ElmHwModelGroupImpl hwGroup) {
        // The string is the page title shown by the parent wizard page.
        super(controller, "Select the units and radio hops to be included in the system commissioning");
        this.hwGroup = hwGroup;
        }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    protected PPanel createContentPanel() {
        final PPanel panel = new PPanel();

        final PPanel commissioningTaskPanel = new PPanel();

        // Content
        // @formatter:off
        final FormLayout layout =
            new FormLayout("20px, pref, pref",
                           "20px, pref, pref");
        // @formatter:on
        final PanelBuilder builder = new PanelBuilder(layout, panel);
        final CellConstraints cc = new CellConstraints();

        final PLabel commisTaskLabel = new PLabel("Select commissioning task target");
        commisTaskLabel.setLabelType(ClientProperties.LABEL_TITLE);
        builder.add(commisTaskLabel, cc.xy(2, 2));

        // Commissioning task panel content

        final FormLayout taskLayout =
            new FormLayout("30px, 540px, pref, pref",
                           "3dlu, pref, 3dlu, pref, 3dlu, 70dlu, 12px, pref, 3dlu, pref, 3dlu,pref");
        // @formatter:on
        final PanelBuilder pbuilder = new PanelBuilder(taskLayout, commissioningTaskPanel);
        // The task panel is nested in the outer form at column 2, row 3, below the title label at
        // row 2.
        builder.add(commissioningTaskPanel, cc.xy(2, 3));

        final CellConstraints cc3 = new CellConstraints();

        final PMultiLineLabel descLabel = new PMultiLineLabel(

        		"Select the commissioning targets. Network Element includes network management and site configurations. " +
                "Select either single or protected radio hop to commission outdoor units.");
        descLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pbuilder.add(descLabel, cc3.xy(2, 2));

        final PMultiLineLabel unitNoteLabel = new PMultiLineLabel("If unit column is empty for the selected commissioning " +
        		"click Configure Hardware to detect and install the units. Doing this will cause configuration changes to the " +
        		"network element.");
        unitNoteLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pbuilder.add(unitNoteLabel, cc3.xy(2, 4));

         // radio table
        unitTable = new PEditTable();
        unitTable.getTableHeader().setReorderingAllowed(false);
        final JScrollPane scrollPane = new JScrollPane(unitTable);

        // Balloon dummy element for table row
        balloonDummy = new PLabel("");
        // Row 6 of the task layout is fixed at 70dlu, so the table scrolls rather than growing the
        // page.
        pbuilder.add(scrollPane, cc3.xy(2, 6));
        pbuilder.add(balloonDummy, cc3.xy(3, 6));
        scanButton = new JButton("Configure hardware");
        scanButton.setHorizontalAlignment(SwingConstants.LEFT);
        scanButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
            	scanButtonPressed();
            }});
        // Starts disabled; subclasses are expected to enable it through updateUIState once a
        // selection allows a scan.
        scanButton.setEnabled(false);
        // LEFT alignment keeps the button at its preferred width instead of stretching across the
        // 540px column.
        pbuilder.add(scanButton, cc3.xywh(2, 8, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        progressLabel = new PLabel(
                "Searching for the outdoor units");

        // Hidden until showProgress(true) is called, which also controls the progress view.
        progressLabel.setVisible(false);
        progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pbuilder.add(progressLabel, cc3.xy(2, 10));

        // Configuration progress
        progressView = new PProgressPanelView();
        // Unlike the label, the progress view starts visible; showProgress(false) hides both
        // together.
        progressView.setVisible(true);
        pbuilder.add(progressView, cc3.xy(2, 12));

        return panel;
    }

    protected abstract void initializeTableModel();

    /**
     * Update table contents based on latest model contents. Model already refreshed.
     */
    public abstract void updateTable();

    /**
     * This method checks, whether given radios are compatible to belong to same protected group.
     *
     * @param unit
     * @param unit2
     * @return boolean, true if given radios are compatible for protection
     */
    protected boolean isProtectedCompatible(final ElmUnit unit, final ElmUnit unit2) {


        boolean supported = false;
        // Units must report the same actual type; MetroHopper is excluded even when both match.
        if (unit.getActualType() == unit2.getActualType()) {
        	// MetroHopper units cannot be protected
        	if(unit.getActualType() != ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
                supported = true;
        }

        }

        return supported;
    }

    /**
     * This method checks, whether given radios are compatible HSB plug-in units
     * (same major type part in the hardware version).
     *
     * @param unit
     * @param unit2
     * @return boolean, true if given radios are HSB compatible
     */
    protected boolean isHSBCompatible(final ElmUnit unit, final ElmUnit unit2) {

        final String hw1 = unit.getHwVersion();
        // Compares characters 3 to 8 of each hardware version, ignoring case. A version shorter
        // than 9 characters throws StringIndexOutOfBoundsException, and a null version throws
        // NullPointerException.
        final String fanhsb1 = hw1.substring(3, 9);
        final String hw2 = unit2.getHwVersion();
        final String fanhsb2 = hw2.substring(3, 9);
        return fanhsb2.equalsIgnoreCase(fanhsb1);

    }


    /**
     * Update outdoor unit status and type information
     *
     * @param model
     *      table model
     * @param row
     *      index of the row
     */
    protected void updateOutdoorUnitStatus(final CommissioningPageHelper.MyTableModel model, final int row) {
        // Empty strings stay in the table when the unit is absent, missing or not installed.
        String status = "";
        String type = "";

        // Create initial commission mode object for operation mode change
        final CommissioningPageHelper.CommmissionMode mode =
            new CommissioningPageHelper.CommmissionMode(CommonSdns.SDN_OUTDOOR_UNIT[row -1], CommConstants.Mode.FHP_SINGLE);

        // Outdoor unit
        ElmUnit u = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[row -1]);
        // get the present refresh status

        if (u != null && !((ElmUnitImpl) u).isMissing()) {

            if(u.isInstalled()) {
           status = getStatusString(hwGroup, u.getSDN());
           type = getTypeString(u.getSDN()); }
        }
        // figure out the initial true/false state according given table row
        mode.setPresenceFromSDNs(
            hwGroup,
            CommonSdns.SDN_OUTDOOR_UNIT[row -1]);

        // Update table contents
        model.setValueAt(status, row, CommissioningPageHelper.STATUS_COLUMN);
        model.setValueAt(type, row, CommissioningPageHelper.UNIT_COLUMN);
        // The row mode is replaced before the mode column is reset, so tableChanged reads the new
        // mode object.
        model.setRowMode(row, mode);
        // Update operation mode information as well, based on available data

        final String v = "-";
        final Collection<String> items = new ArrayList<String>();
        items.add(v);

        // The mode combo is always reset to a single "-" choice, which tableChanged treats as no
        // mode selected.
        model.setValueAt(new PComboValue(v, items),row,CommissioningPageHelper.MODE_COLUMN);

    }

    protected void scanButtonPressed() {
        (((CommissioningStartPageControl) getController())).scanButtonPressed(getSelectedUnits(false));
    }

    /**
     * This method returns a string representation of a hardware model element type.
     *
     * @param sdn
     *            SDN of the hardware model element
     * @return hardware model element type string
     */
    protected String getTypeString(final String sdn) {

       final ElmUnit uut = hwGroup.getUnitBySDN(sdn);
       String typeStr = null;
       // Unknown actual types return null, which is then written into the unit column.
       if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FH_OU) {
           typeStr = "FlexiHopper";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FHP_OU) {
           typeStr = "FlexiHopper Plus";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
           typeStr = "MetroHopper";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_XC_OU) {
         typeStr = "FlexiHopper XC";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU) {
           typeStr = "FIFA";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU) {
           typeStr = "FTFA";
       }
       else if(uut.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_HOPPER_19) {
           typeStr = "Hopper 19";
       }
       return typeStr;
    }

    /**
     * Get status string
     *
     * @param hwGroup
     *      Hw model group
     * @param sdn
     *      SDN of the unit
     * @return status string
     */
    protected String getStatusString(ElmHwModelGroupImpl hwGroup,final String sdn) {
        // Always returns "N/A" whatever the group or SDN; subclasses may override it.
        return CommConstants.COMM_STATUS_NOK;

    }

    /**
     *
     * @return progress view
     */
    public PProgressPanelView getProgressPanel() {
        return this.progressView;
    }

    /**
     * Shows the progress view or unit table.
     *
     * @param visible
     *      visible state
     */
    public void showProgress(final boolean visible) {
        progressView.setVisible(visible);
        progressLabel.setVisible(visible);

    }
    public void tableChanged(final TableModelEvent evt) {
        CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel) unitTable.getModel();
        // Only the first row of the event is handled; for multi-row events the other rows are
        // ignored.
        int row = evt.getFirstRow();
        if (model.getMode(row) != null) {
            String sdn = model.getMode(row).sdn;
            String mode = (String)(((PComboValue)model.getValueAt(row, CommissioningPageHelper.MODE_COLUMN)).getCurrentValue());
            boolean select = ((Boolean) model.getValueAt(row, CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue();
            boolean unitsWizardReady = model.getMode(row).isUnitsWizardReady();
            boolean add = true;
            // A mode of "-" (CommConstants.NOMODE) counts as not selected; the comparison ignores
            // case.
            boolean isModeSelected = mode.equalsIgnoreCase("-") ? false : true;

            // The protected radio row is only added when both outdoor units exist, are present and
            // installed, are type compatible, and a real mode is chosen.
            if (model.getMode(row).sdn.equalsIgnoreCase(CommConstants.BTSFIU_PROTECTED)) {
                add = false;
                ElmUnit radio_1 = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[0]);
                ElmUnit radio_2 = hwGroup.getUnitBySDN(CommonSdns.SDN_OUTDOOR_UNIT[1]);

                if (radio_1 != null && radio_2 != null && radio_1.isPresent() && radio_2.isPresent()
                		&& radio_1.isInstalled() && radio_2.isInstalled()
                        && isProtectedCompatible(radio_1, radio_2) && isModeSelected) {
                    add = true;
                }
            }
            
            // Removing before adding keeps one group per SDN when the same row changes mode again.
            if (select && unitsWizardReady && add) { // Add to this group
                ((CommissioningStartPageControl) getController()).removeGroup(sdn);
                ((CommissioningStartPageControl) getController()).addGroup(sdn, mode);
            }
            else { // remove from grp
                ((CommissioningStartPageControl) getController()).removeGroup(sdn);
            }

        }

        // Runs for every event, including ones for rows without a mode object.
        updateUIState();

    }

    public abstract void updateUIState();

    /**
    *
    * @return list of outdoor units to be installed
    */
   public List<String> getSelectedUnits(boolean readyness) {
       List<String> units = new ArrayList<String>();

       CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel) unitTable.getModel();
       for(int row = 0; row < model.getRowCount(); row++) {
           if (((Boolean)model.getValueAt(row,CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue()
                   && model.getMode(row).isUnitsWizardReady() == readyness) {
               // Row SDNs can be ';'-joined, e.g. "NE/IU-1/OU-1;NE/IU-1/OU-2" adds two units.
               // Duplicates across rows are added once, in first-seen order.
               String[] sdns = model.getMode(row).sdn.split(";");
                for (int county = 0; county < sdns.length; county++) {
                    if (!units.contains(sdns[county])) {
                        units.add(sdns[county]);
                    }
                }
           }
       }

       return units;
   }

   /**
   *
   * @return operation mode of the last selected ready row, or null if none
   */
  public CommConstants.Mode getSelectedOperationMode() {
       // Later matching rows overwrite earlier ones, so the last selected ready row wins; null if
       // none.
       CommConstants.Mode selMode = null;
       CommissioningPageHelper.MyTableModel model = (CommissioningPageHelper.MyTableModel) unitTable.getModel();
       for(int row = 0; row < model.getRowCount(); row++) {
           if (model == null){
        	   Logger.getLogger(this.getClass()).error("Error, null model");
              }
           boolean select = ((Boolean)model.getValueAt(row,CommissioningPageHelper.BOOLEAN_COLUMN)).booleanValue();
           boolean unitsWizardReady = model.getMode(row).isUnitsWizardReady();
           if (select && unitsWizardReady) {
               selMode = model.getMode(row).mode;
           }
       }

   return selMode;
  }

  /**
  * Page exit.
  */
@Override
 protected void pageExiting() {
     // The balloon is closed before the parent exit so it does not stay open after leaving the
     // page.
     if (balloonWidget != null) {
         balloonWidget.close();
     }
     super.pageExiting();
 }
}
