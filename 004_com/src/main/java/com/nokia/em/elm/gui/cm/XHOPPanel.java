/*
 * Builds the Swing configuration panel for a hop managed object of class version "1.0". It first
 * looks up the radio link in the hardware model to learn the outdoor-unit class. It then turns the
 * object's recovery item, hop id, shared-settings table and individual-settings table into widgets
 * through CfgWidgetFactory, placing heading items between the groups. createComponents drives the
 * work: createSharedWidgets runs for the OUA and OUB rows and stores their radio-mode items, and
 * these must be set before createIndividualWidgets runs, since each individual row needs one of
 * them. Dependency objects tie related items together, and the panel keeps no reference to them.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgFactoryImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.CfgToParameterRAMLMode;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.XCInterleaverCapability;
import com.nokia.em.elm.model.cm.dependency.XHOPFrequencyDependency;
import com.nokia.em.elm.model.cm.dependency.XHOPModulationDependency;
import com.nokia.em.elm.model.cm.dependency.XHOPRecoveryDependency;
import com.nokia.em.elm.model.cm.dependency.XHOPTxPowerDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.XHopCapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class XHOPPanel extends BasicPanel {
    // /////////////////////////////////////////////////////////////////////////
    //
    // structure definition
    //
    // /////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 1L;
    /**
     * Keys given to mo.getCfgItem to fetch the individual and shared settings tables, the hop id
     * item and the recovery-mode item.
     */
    private static final String INDIVIDUAL_SETTINGS_LIST = "individualSettingsList";
    private static final String SHARED_SETTINGS_LIST = "sharedSettingsList";
    private static final String HOP_ID = "hopId";
    private static final String RECOVERY = "recoveryMode";

    // /////////////////////////////////////////////////////////////////////////
    //
    // data for this construction
    //
    // /////////////////////////////////////////////////////////////////////////
    private CfgItem radioModeOuA = null;
    /**
     * Radio-mode items returned by createSharedWidgets for the OUA and OUB rows.
     * createIndividualWidgets uses OUA's if set, else OUB's, and the modulation dependency needs
     * both.
     */
    private CfgItem radioModeOuB = null;
    /**
     * End-user type name of the link's first unit, or of the second unit when the first gives none
     * and the link is not Single. "XCOU" enables the recovery widgets and the XCOU variant of the
     * protection label. It is not reset at the start of createComponents, so it can keep an
     * earlier value when no link is found.
     */
    private String myOuClass = null;
    /**
     * Recovery-mode item, reset to null on each build and set only for XCOU units. When present,
     * each individual row's Tx power item is linked to it.
     */
    private CfgItem hopRecovery = null;

    public XHOPPanel(final CMModelObject mo, final CMPanelControl control) {
        super(mo, control);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.cm.BasicPanel#createComponents()
     */
    @Override
    protected List<JComponent> createComponents() {
        final List<JComponent> comps = new ArrayList<JComponent>();

        // Only version "1.0" is laid out. Any other version, including null, yields a single
        // heading naming that version and returns at once.
        if (!"1.0".equals(mo.getClassVersion())) {
            String v = "";
            if (mo != null) {
                v = mo.getClassVersion();
            }
            comps.add(CfgWidgetFactory.createWidget(getHeading(
                            "Hop settings version " + v + " is not supported",
                            CfgHeading.Level.H1), control, balloonManager));
            return comps;
        }

        try {
            hopRecovery = null;
            RadioLink rl = null;
            // sdn is the object id without its CM prefix. hopSdn prefixes that id directly with
            // "HOPS-X/", while rlSdn prefixes the hop part that CommonSdns parses out of it.
            String sdn = CommonSdns.removeCMPrefix(mo.getObjectId().toString());
            String rlSdn = "HOPS-X/" + CommonSdns.parseXHOPSdnFromOUSdn(sdn);
            String hopSdn = "HOPS-X/" + CommonSdns.removeCMPrefix(mo.getObjectId().toString());
            // If the hardware model group is null, no lookup happens and rl stays null.
            final ElmHwModelGroup hwModel =
                (ElmHwModelGroup) control.myMainControl.getModelRoot()
                    .getModelGroup(HwModelGroup.class);

            // Fall back to the hop SDN derived from the OU SDN
            if (hwModel != null) {
                rl = hwModel.getLinkBySDN(hopSdn);
                if (rl == null) {
                    System.out.println("HOP radio link sdn: " + rlSdn);
                    rl = hwModel.getLinkBySDN(rlSdn);
                }
            }

            // A missing link is only logged and the panel is still built; recovery settings then
            // appear only if myOuClass already holds "XCOU" from an earlier build.
            if (rl == null) {
                Logger.getLogger(this.getClass()).warn(
                        "Could not find RadioLink " + hopSdn);
            } else {
                final ElmUnit unitA = rl.getUnitObject(RadioLink.UNIT_OU1);

                if (unitA != null) {
                    myOuClass = unitA.getEndUserTypeName();
                }

                // Unit B is consulted only when unit A is absent or has no type name, and the link
                // is not in Single mode.
                if (myOuClass == null) {
                    if (rl.getOperationMode() != RadioLink.LinkMode.Single) {
                        ElmUnit unitB = rl.getUnitObject(RadioLink.UNIT_OU2);

                        if (unitB != null) {
                            myOuClass = unitB.getEndUserTypeName();
                        }
                    }
                }

                if (myOuClass == null) {
                    Logger.getLogger(this.getClass()).warn(
                            "Could not get OU class. " + hopSdn);
                }
            }

            /*  Recovery settings are visible only in XCOUs  */
            if ("XCOU".equalsIgnoreCase(myOuClass)) {
                comps.add(CfgWidgetFactory.createWidget(getHeading("Recovery mode",
                                CfgHeading.Level.H1), control, balloonManager));
                hopRecovery = mo.getCfgItem(RECOVERY);
                comps.add(CfgWidgetFactory.createWidget(hopRecovery, control,
                            balloonManager));
            }

            // Add the DefaultHop identification
            comps.add(CfgWidgetFactory.createWidget(getHeading("Hop identification",
                            CfgHeading.Level.H1), control, balloonManager));
            comps.add(CfgWidgetFactory.createWidget(mo.getCfgItem(HOP_ID),
                        control, balloonManager));

            // Add Shared Hop parameters
            final CfgTable sharedTable =
                (CfgTable) mo.getCfgItem(SHARED_SETTINGS_LIST);
            // The OUA row is required, and a failure here drops to the error panel. OUB is
            // optional: its RuntimeException is swallowed and radioModeOuB keeps its previous
            // value.
            radioModeOuA = createSharedWidgets(comps, sharedTable, "OUA");

            try {
                radioModeOuB = createSharedWidgets(comps, sharedTable, "OUB");
            } catch (final RuntimeException e) {
                // no OUB settings, that is ok.
            }

            // Add individual settings
            final CfgTable indivTable =
                (CfgTable) mo.getCfgItem(INDIVIDUAL_SETTINGS_LIST);

            // Rows 0 to 3 of the individual table are tried. Row 0 must build, while failures from
            // rows 1 to 3 are ignored. A failing row adds nothing, because its list is merged only
            // after the call returns. If both radio-mode fields are null, every call returns an
            // empty list.
            comps.addAll(createIndividualWidgets(indivTable, 0));

            try {
                comps.addAll(createIndividualWidgets(indivTable, 1));
            } catch (final Exception e) {
                // not there, not an error for this
            }

            try {
                comps.addAll(createIndividualWidgets(indivTable, 2));
            } catch (final Exception e) {
                // not there, not an error for this
            }

            try {
                comps.addAll(createIndividualWidgets(indivTable, 3));
            } catch (final Exception e) {
                // not there, not an error for this
            }

            // The modulation dependency links the two radio modes, so it is built only when both
            // OUA and OUB rows produced one.
            if ((radioModeOuA != null) && (radioModeOuB != null)) {
                new XHOPModulationDependency(radioModeOuA, radioModeOuB);
            }

            if (comps.size() == 0) {
                throw new PException(
                    "No valid configuration items in managed object.",
                    1);
            }
        } catch (final Exception e) {
            // Any failure discards the widgets built so far. It shows a generic heading, then the
            // exception message as a second-level heading.
            comps.clear();
            comps.add(CfgWidgetFactory.createWidget(
                    getHeading("Failed to generate UI.", CfgHeading.Level.H1),
                    control, balloonManager));
            comps.add(CfgWidgetFactory.createWidget(
                    getHeading(e.getMessage(), CfgHeading.Level.H2), control,
                    balloonManager));
        }

        return comps;
    }

    /**
     * Builds the heading and widgets for individual-settings row linkAndRadio. Columns 1 to 7 hold
     * link name, Tx power, alarm level, interleaver scheme, FEC scheme, plug loss and the
     * protection item; column 0 is not read. The interleaver scheme and plug loss widgets are
     * created but never added to the panel. Their items only feed the Tx power dependency and the
     * FEC enum filling.
     */
    private List<JComponent> createIndividualWidgets(
        final CfgTable indivTable, final int linkAndRadio) {
        final List<JComponent> comps = new ArrayList<JComponent>();

        // Uses OUA's radio mode when present, else OUB's. With neither, no widgets are built for
        // the row.
        final CfgItem mainMode =
            (radioModeOuA != null) ? radioModeOuA : radioModeOuB;

        if (mainMode == null) {
            return comps;
        }

        final List<CfgItem> indivLink = (List) indivTable.getRow(linkAndRadio);
        final AbstractWidget linkName =
            CfgWidgetFactory.createWidget(indivLink.get(1), control,
                    balloonManager);
        final AbstractWidget txPower =
            CfgWidgetFactory.createWidget(indivLink.get(2), control,
                    balloonManager);
        final AbstractWidget alarmLevel =
            CfgWidgetFactory.createWidget(indivLink.get(3), control,
                    balloonManager);
        final AbstractWidget interleaverScheme =
            CfgWidgetFactory.createWidget(indivLink.get(4), control,
                    balloonManager);
        final AbstractWidget fecScheme =
            CfgWidgetFactory.createWidget(indivLink.get(5), control,
                    balloonManager);
        final AbstractWidget plugLoss =
            CfgWidgetFactory.createWidget(indivLink.get(6), control,
                    balloonManager);
        final AbstractWidget protPisoa =
            CfgWidgetFactory.createWidget(indivLink.get(7), control,
                    balloonManager);

        // make a bit ugly adaptions
        boolean farEnd = linkName.getCfgItem().getValueAsString().contains("FAR");
        /*  Label holds both variants separated by '/', pick one by OU class */
        String[] names = protPisoa.getCfgItem().getLabel().split("/");

        // The label is split on '/'. For example, a label "P/Q" becomes "P" with range -85 to -20
        // dBm for XCOU, and "Q" with 0 to 50 dB otherwise. A label without '/' keeps its text and
        // range.
        if (names.length > 1) {

            if ("XCOU".equalsIgnoreCase(myOuClass)) {
                protPisoa.setLabelText(names[0]);
                ((CfgInt)protPisoa.getCfgItem()).setMinimum(-85L);
                ((CfgInt)protPisoa.getCfgItem()).setMaximum(-20L);
                ((CfgInt)protPisoa.getCfgItem()).setUnitString("dBm");
            } else {
                protPisoa.setLabelText(names[1]);
                ((CfgInt)protPisoa.getCfgItem()).setMinimum(0L);
                ((CfgInt)protPisoa.getCfgItem()).setMaximum(50L);
                ((CfgInt)protPisoa.getCfgItem()).setUnitString("dB");
            }
        }

        ((CfgCSV) plugLoss.getCfgItem()).fillCfgEnum((CfgEnum) fecScheme.getCfgItem());

        // create the sub heading
        String id = "outdoor unit";

        // The FAR checks must run first, because "FAROUA" also contains "OUA" and would otherwise
        // be labelled as the near unit A. A name matching none of them keeps the generic "outdoor
        // unit".
        if (linkName.getCfgItem().getValueAsString().contains("FAROUA")) {
            id = "far end outdoor unit A";
        } else if (linkName.getCfgItem().getValueAsString().contains("FAROUB")) {
            id = "far end outdoor unit B";
        } else if (linkName.getCfgItem().getValueAsString().contains("OUA")) {
            id = "outdoor unit A";
        } else if (linkName.getCfgItem().getValueAsString().contains("OUB")) {
            id = "outdoor unit B";
        }

        comps.add(CfgWidgetFactory.createWidget(getHeading("Individual settings " +
                    id, CfgHeading.Level.H1), control, balloonManager));

        // Far-end rows, whose link name contains "FAR", do not show the Tx power widget.
        if (!farEnd) {
            comps.add(txPower);
        }

        comps.add(alarmLevel);

        comps.add(fecScheme);

        comps.add(protPisoa);

        // Alarm level and interleaver scheme are tied to the main radio mode. When recovery is
        // present, Tx power is linked to it even for far-end rows whose Tx widget is hidden.
        new XHOPTxPowerDependency(mainMode, alarmLevel.getCfgItem(),
            interleaverScheme.getCfgItem());

        if (hopRecovery != null) {
            new XHOPRecoveryDependency(hopRecovery, txPower.getCfgItem());
        }

        return comps;
    }

    /**
     * Picks the shared row whose column 1 equals radioMode. It checks row 0 first; otherwise it
     * takes row 1 without checking it, so with no match row 1 is used. Columns 2 to 10 become
     * widgets, but only radio mode, frequency number, FEC scheme, interleaver and capacity are
     * shown under a "Hop settings" heading. The rest feed enum filling and dependencies. Returns
     * the radio-mode item, which the caller stores per unit.
     */
    private CfgItem createSharedWidgets(final List<JComponent> comps,
        final CfgTable sharedTable, final String radioMode) {
        // get the relevant row
        List<CfgItem> index = (List) sharedTable.getRow(0);

        if (!index.get(1).getValueAsString().equals(radioMode)) {
            index = (List) sharedTable.getRow(1);

            final CfgItem tmp = index.get(1);
        }

        final AbstractWidget radioModeWidget =
            CfgWidgetFactory.createWidget(index.get(2), control,
                    balloonManager);
        final AbstractWidget modulationWidget =
            CfgWidgetFactory.createWidget(index.get(3), control,
                    balloonManager);
        final AbstractWidget freqNoWidget =
            CfgWidgetFactory.createWidget(index.get(4), control,
                    balloonManager);
        final AbstractWidget freqDiffModeWidget =
                CfgWidgetFactory.createWidget(index.get(5), control,
                    balloonManager);
        final AbstractWidget fecSchemeWidget =
            CfgWidgetFactory.createWidget(index.get(6), control,
                    balloonManager);
        final AbstractWidget interleaverWidget =
            CfgWidgetFactory.createWidget(index.get(7), control,
                    balloonManager);
        final AbstractWidget fecSchemeLevelWidget =
            CfgWidgetFactory.createWidget(index.get(8), control,
                    balloonManager);
        final AbstractWidget capacityWidget =
            CfgWidgetFactory.createWidget(index.get(9), control,
                    balloonManager);
        final AbstractWidget capaCrossWidget =
            CfgWidgetFactory.createWidget(index.get(10), control,
                    balloonManager);

        // make a bit ugly adaptions
        ((CfgCSV) modulationWidget.getCfgItem()).fillCfgEnum((CfgEnum) radioModeWidget.getCfgItem());
        ((CfgCSV) fecSchemeLevelWidget.getCfgItem()).fillCfgEnum((CfgEnum) interleaverWidget.getCfgItem());
        ((CfgCSV) capaCrossWidget.getCfgItem()).fillCfgEnum((CfgEnum) capacityWidget.getCfgItem());

        // The CSV items fill their paired enums before anything is shown: modulation fills radio
        // mode, FEC level fills interleaver, and cross-connection fills capacity. Each call adds
        // its own "Hop settings" heading, so a two-unit hop shows two such groups.
        comps.add(CfgWidgetFactory.createWidget(getHeading("Hop settings",
                    CfgHeading.Level.H1), control, balloonManager));
        comps.add(radioModeWidget);
        comps.add(freqNoWidget);
        comps.add(fecSchemeWidget);
        comps.add(interleaverWidget);
        comps.add(capacityWidget);


        // These dependencies are created on every call, so a two-unit hop gets one full set for
        // each shared row.
        new XHopCapacityCrossConnectionDependency(radioModeWidget.getCfgItem(),
            (String) mo.getObjectId());

        new XHOPFrequencyDependency(radioModeWidget.getCfgItem(),
            freqNoWidget.getCfgItem(), freqDiffModeWidget.getCfgItem());

        new RxFollowsTxDependency(fecSchemeWidget.getCfgItem(),
            freqNoWidget.getCfgItem());

        new XCInterleaverCapability(radioModeWidget.getCfgItem(),
            interleaverWidget.getCfgItem(), fecSchemeLevelWidget.getCfgItem());

        return radioModeWidget.getCfgItem();
    }

    /**
     * Builds a display-only heading item instead of fetching one from mo. Label and value are both
     * the text, with the value set without validation. It gets a no-op communication mode and a
     * RAML mode bound to itself. Its ids are set by CfgFactoryImpl from the fixed "fakeId" and the
     * text.
     */
    protected CfgItem getHeading(final String text, final CfgHeading.Level level) {
        final CfgHeading result = new CfgHeading();
        result.setLabel(text);
        result.setHeadingLevel(level);
        result.setQ1CommunicationMode(new NoOpCommunicationMode());
        result.setRamlMode(new CfgToParameterRAMLMode(result));
        CfgFactoryImpl.setIdsForItem("fakeId", result, text);
        result.setValueWithoutValidation(text);

        return result;
    }
}
