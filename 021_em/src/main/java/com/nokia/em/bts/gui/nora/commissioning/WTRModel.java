/*
 * Models a unit with one or more TRX sub-units for commissioning. It tracks the TX/RX selection of
 * each sub-unit, the selections still offered, the linked cell and the named ports that cabling
 * uses. A top-level model builds one child model per sub-unit, keys the children by commissioning
 * format, and each child keeps a reference back to its parent. setTxrxSelection rebuilds the ports
 * through generatePorts, and notifySubUnitsAboutTXRXSelectionChange recomputes the choices offered
 * to the other children. setTxPortUsageCount sets the TX budget that usePort and freePort count
 * against (one by default) and stores the concept that isCabled checks.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WTRModel extends UnitModel
{
    /**
     * Remaining TX uses before a TX or SUM port is marked used. usePort counts it down and
     * freePort counts it back up, never above intMaxTXUsageCount.
     */
    private int intTXUsageCount = 1;
    private int intMaxTXUsageCount = 1;
    /**
     * Holds one of the I_* selection constants 0 to 4; generatePorts and isCabled branch on it.
     */
    private int intTXRXSelection = WTRModel.I_NO_TX_RX_SELECTED;
    /**
     * Stays -1 for a top-level model; a child stores its parent's unit number here for its names.
     */
    private int intParentUnitNumber = -1;
    /**
     * Insertion-ordered, so the loops below visit the children in the order the constructor added
     * them. Keys are the children's commissioning formats.
     */
    private Map<String, WTRModel> subUnits = new LinkedHashMap<String, WTRModel>();
    private List<Integer> possibleTXRXSelections = new ArrayList<Integer>();		// What TX/RX selections can be made?
    // What selections Cell has defined to WTR?
    private List<Integer> txrxSelectionsDefinedByCell = new ArrayList<Integer>();
    private boolean blnSubUnit = false;
    private String strTRXExtension = "TRX";
    private boolean blnSelected = false;
    private CellConfiguration myLinkedCell;
    private String strLinkedCell = "";
    private WTRModel parent = null;
    private int intSubRack;
    private Concept myConcept;
    /**
     * Indexed by the selection constants. Indexes 2 and 3 share one text, so getTxRxUsageIndex
     * needs an extra flag to tell them apart.
     */
    private static final String[] TX_RX_USAGE_XML_CONTENT = { "", "Only_RX_used", "TX_and_RX_used", "TX_and_RX_used",
            "Only_TX_used" };
    public static final int I_TX_USED = 4;
    public static final int I_SUMMED_AND_RX_USED = 3;
    public static final int I_TX_AND_RX_USED = 2;
    public static final int I_RX_USED = 1;
    public static final int I_NO_TX_RX_SELECTED = 0;
    public static final String S_RX1 = "RX1";
    public static final String S_RX2 = "RX2";
    public static final String S_RXM1 = "RXM1";
    public static final String S_RXM2 = "RXM2";
    public static final String S_RXD1 = "RXD1";
    public static final String S_RXD2 = "RXD2";
    public static final String S_TX1 = "TX1";
    public static final String S_TX2 = "TX2";
    public static final String S_SUMTX = "SUMTX";
    public static final int I_COMBINER_USED = 2;
    public static final int I_COMBINER_NOT_USED = 1;

    public WTRModel(Unit aUnit)
    {
        super(aUnit);
        this.intSubRack = aUnit.getSubRack();

        // Children are built only when there are at least two sub-units and the variant is not C
        // (in any letter case). Otherwise the model stands alone and answers for TRX1 itself.
        if ( (aUnit.getSubUnits().size() > 1) && (!aUnit.getVariant().equalsIgnoreCase("C")) )
        {
            for (SubUnit sub : (List<SubUnit>) (List) aUnit.getSubUnits())
                this.addSubUnit(new WTRModel(aUnit, sub.getNumber(), aUnit.getNumber(), this));
        }

        this.blnSubUnit = false;

        // At this point blnSelected is still false, so generatePorts only clears the list and adds
        // no ports.
        if ( this.getPorts() == null || this.getPorts().size() == 0 )
            generatePorts();
    }

    /**
     * Builds a child for one sub-unit. Its unit number becomes the sub-unit number, which
     * getCommissioningFormat then prints after the TRX extension.
     */
    private WTRModel(Unit aUnit, int aUnitNumber, int aParentUnitNumber, WTRModel aMyParent)
    {
        super(aUnit);

        this.changeUnitNumber(aUnitNumber);
        this.intParentUnitNumber = aParentUnitNumber;
        this.blnSubUnit = true;
        this.parent = aMyParent;
        this.intSubRack = aUnit.getSubRack();


        if ( this.getPorts() == null || this.getPorts().size() == 0 )
            generatePorts();

        // A TRX2 child never gets a SUMTX port, matching generatePorts, which adds SUMTX only for
        // TRX1.
        if (this.getCommissioningFormat().indexOf("TRX2") > -1)
            this.removePort(S_SUMTX);
    }

    /**
     * Two models are equal only if the superclass says so and their commissioning formats match.
     * This separates a parent's TRX1 form from a child's form of the same unit.
     */
    @Override
    public boolean equals(Object aObject)
    {
        if (aObject == null)
            return false;
        else if (this == aObject)
            return true;
        else if (!super.equals(aObject))
            return false;
        else if (aObject instanceof WTRModel)
        {
            WTRModel model = (WTRModel)aObject;

            if (model.getCommissioningFormat().equals(this.getCommissioningFormat()))
                return true;
            else
                return false;
        }

        return false;
    }

    public int getTxrxSelection()
    {
        return intTXRXSelection;
    }

    /**
     * Rebuilds the port list from scratch for the new selection. intTXUsageCount is left as it is.
     */
    public void setTxrxSelection(int aInt)
    {
        this.intTXRXSelection = aInt;
        generatePorts();
    }

    public Map<String, WTRModel> getSubUnits()
    {
        return subUnits;
    }

    public void setSubUnits(Map<String, WTRModel> aSubUnits)
    {
        this.subUnits = aSubUnits;
    }

    public void addSubUnit(WTRModel aObject)
    {
        subUnits.put(aObject.getCommissioningFormat(), aObject);
    }

    /**
     * With children, the name is a map key, and an unknown key returns null. Without children, any
     * name containing TRX1 returns this model; any other name throws.
     */
    public WTRModel getRealUnitByName(String aName) throws IllegalArgumentException
    {
        if (subUnits.size() > 0)
            return subUnits.get(aName);
        else if ( aName.indexOf("TRX1") > -1 )
            return this;
        else
            throw new IllegalArgumentException("WTRModel: Trying to get TRX with illegal name: " + aName + ".");
    }

    /**
     * With children, aState is ignored: the parent counts as selected when at least one child is
     * selected.
     */
    public void setWtrSelected(boolean aState)
    {
        if (subUnits.size() == 0)
            this.setSelected(aState);
        else
        {
            boolean iterationState = false;
            Iterator<WTRModel> iter = subUnits.values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if (model.isSelected() == true)
                    iterationState = true;
            }

            this.setSelected(iterationState);
        }
    }

    public List<Integer> getPossibleTXRXSelections()
    {
        return this.possibleTXRXSelections;
    }

    public boolean isSubUnit()
    {
        return blnSubUnit;
    }

    /**
     * aT is the selection of the child that changed. Example: a child under concept "CEC with WOC"
     * with aT 2 gets [0, 1, 2, 3]. If aT is 3 it gets only [0, 3]. A plain unit without children
     * always gets [0, 2].
     */
    public void updatePossibleSelections(int aT, Concept aConcept)
    {
        this.possibleTXRXSelections.clear();
        this.possibleTXRXSelections.add(new Integer(WTRModel.I_NO_TX_RX_SELECTED));

        if (aT == WTRModel.I_SUMMED_AND_RX_USED)
            this.possibleTXRXSelections.add(new Integer(WTRModel.I_SUMMED_AND_RX_USED));
        else if ( (this.blnSubUnit == true) || (this.hasSubUnits() == true) )
        {
            // Concepts whose name contains "MIMO and CEC" are not offered RX only.
            if ( aConcept.getName().indexOf("MIMO and CEC") < 0 )
                this.possibleTXRXSelections.add(new Integer(WTRModel.I_RX_USED));

            this.possibleTXRXSelections.add(new Integer(WTRModel.I_TX_AND_RX_USED));

            if ( (aConcept.getName().startsWith("CEC")) || (aConcept.getName().indexOf("MIMO and CEC") > -1) )
                this.possibleTXRXSelections.add(new Integer(WTRModel.I_SUMMED_AND_RX_USED));
        }
        else
            this.possibleTXRXSelections.add(new Integer(WTRModel.I_TX_AND_RX_USED));
    }

    public boolean hasSubUnits()
    {
        return (subUnits.size() > 0) ? true : false;
    }

    /**
     * Skips the child whose normal format matches aObject, which is the one that changed, and
     * passes its selection to every other child.
     */
    public void notifySubUnitsAboutTXRXSelectionChange(WTRModel aObject, Concept aConcept)
    {
        if (subUnits.size() > 0)
        {
            Iterator<WTRModel> iter = subUnits.values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if ( !(model.getNormalFormat().equals(aObject.getNormalFormat())) )
                    model.updatePossibleSelections(aObject.getTxrxSelection(), aConcept);
            }
        }
    }

    /**
     * Returns the normal format of the first child, in insertion order, whose linked cell id is
     * blank after trimming. It returns null if internal summing is off or there are no children.
     */
    public String getTRXOfSummedWTRNotDefinedtoCell()
    {
        if ( (this.hasSubUnits()) && (this.isInternalSummingInUse()) )
        {
            Iterator<WTRModel> iter = subUnits.values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if (model.getLinkedCellId().trim().length() == 0)
                    return model.getNormalFormat();
            }
        }

        return null;
    }

    /**
     * Any index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static String getTxRxUsageForXML(int i)
    {
        return TX_RX_USAGE_XML_CONTENT[i];
    }

    /**
     * indexOf finds the first match, so "TX_and_RX_used" gives 2, and aAvailable turns that into 3
     * (summed). An unrecognised string is logged at debug level and maps to 0 (nothing selected).
     */
    public static int getTxRxUsageIndex(String aStr, boolean aAvailable)
    {
        int returnInt = Arrays.asList(TX_RX_USAGE_XML_CONTENT).indexOf(aStr);

        if (returnInt < 0)
        {
            Logger.getLogger(WTRModel.class).debug("Invalid TX.RX.Usage value encountered: " + aStr);
            returnInt = 0;
        }
        else
        {
            if ( (returnInt == 2) && (aAvailable == true) )
                returnInt = 3;
        }

        return returnInt;
    }

    public boolean isInternalSummingInUse()
    {
        // A subwtr without own subwtrs -> Obtain selection from its own parameters.
        // Otherwise -> Obtain selection from the subwtr parameters

        if ( (this.blnSubUnit == true) && (this.hasSubUnits() == false) )
            return (intTXRXSelection == WTRModel.I_SUMMED_AND_RX_USED) ? true : false;
        else
        {
            Iterator<WTRModel> iter = subUnits.values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if (model.getTxrxSelection() == WTRModel.I_SUMMED_AND_RX_USED)
                    return true;
            }
        }

        return false;
    }

    public WTRModel getParent()
    {
        return this.parent;
    }

    /**
     * aNumber is compared with the children's unit numbers, which are their sub-unit numbers. A
     * child searches its parent's children, itself included. A parent searches its own children. A
     * model with neither returns false.
     */
    public boolean isSummingUsedinTrx(int aNumber)
    {
        // Subwtr -> Obtain info from the main model
        if ( (this.blnSubUnit == true) && (this.parent != null) && (this.parent.hasSubUnits() == true) )
        {
            Iterator<WTRModel> iter = this.parent.getSubUnits().values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if ( (model.getUnitNumber() == aNumber) && (model.getTxrxSelection() == WTRModel.I_SUMMED_AND_RX_USED) )
                    return true;
            }
        }
        // Real WTR with subwtrs -> Obtain info from its own subwtrs
        else if (this.hasSubUnits() == true)
        {
            Iterator<WTRModel> iter = this.getSubUnits().values().iterator();

            while (iter.hasNext())
            {
                WTRModel model = iter.next();

                if ( (model.getUnitNumber() == aNumber) && (model.getTxrxSelection() == WTRModel.I_SUMMED_AND_RX_USED) )
                    return true;
            }
        }

        return false;
    }

    public void setSelected(boolean aState)
    {
        this.blnSelected = aState;
    }

    public boolean isSelected()
    {
        return this.blnSelected;
    }

    public String getLinkedCellId()
    {
        return strLinkedCell;
    }

    public void setLinkedCellId(String aInt)
    {
        this.strLinkedCell = aInt;
    }

    /**
     * Keeps the cell object and copies its id into strLinkedCell, the field that
     * getTRXOfSummedWTRNotDefinedtoCell tests.
     */
    public void setLinkedCell(CellConfiguration aCell)
    {
        this.myLinkedCell = aCell;
        this.setLinkedCellId(aCell.getCellId());
    }

    public CellConfiguration getLinkedCell()
    {
        return this.myLinkedCell;
    }

    @Override
    public String getCommissioningFormat()
    {
        // Example: name N with unit number 5 gives N5-TRX1. A child numbered 2 under parent 3
        // gives N3-TRX2. generatePorts picks ports by looking for TRX1 or TRX2 in this text.
        if (blnSubUnit)
            return(getName() + intParentUnitNumber + "-" + strTRXExtension + getUnitNumber());
        else
            return(getName() + getUnitNumber() + "-" + strTRXExtension + "1");
    }

    public String getKeyValue()
    {
        return (getName() + getUnitNumber());
    }

    @Override
    public String getNormalFormat()
    {
        // A child uses the space-separated form name, variant, parent number, TRX extension, own
        // number. notifySubUnitsAboutTXRXSelectionChange compares this form.
        if (blnSubUnit)
            return(getName() + getVariant() + " " + intParentUnitNumber + " " + strTRXExtension + " " + getUnitNumber());
        else
            return(super.getNormalFormat());
    }

    @Override
    public void parseNormalFormat(String aName)
    {
        throw new UnsupportedOperationException("Parsing is not supported for WTR units");
    }

    @Override
    public void parseCommissioningFormat(String aName)
    {
        throw new UnsupportedOperationException("Parsing is not supported for WTR units");
    }

    public List<Integer> getTxrxSelectionsDefinedByCell()
    {
        return this.txrxSelectionsDefinedByCell;
    }

    /**
     * Concept names are matched exactly here, unlike the substring test in
     * updatePossibleSelections. ROC-2 and ROC-3 give [0, 1] when aT is 2, and [0, 1, 2] otherwise.
     * "MIMO and CEC" with a linked MIMO cell gives [0, 2]. Every other case gives [0, 2, 3].
     */
    public void updateSelectionsDefinedByCell(int aT, Concept aConcept)
    {
        if ( (aT == WTRModel.I_TX_AND_RX_USED) && ((aConcept.getName().equals("ROC-2")) || (aConcept.getName().equals("ROC-3"))) )
        {
            this.txrxSelectionsDefinedByCell.clear();
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_NO_TX_RX_SELECTED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_RX_USED));
        }
        else if (aConcept.getName().equals("ROC-2") || aConcept.getName().equals("ROC-3"))
        {
            this.txrxSelectionsDefinedByCell.clear();
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_NO_TX_RX_SELECTED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_RX_USED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_TX_AND_RX_USED));
        }
        else if (aConcept.getName().equals("MIMO and CEC") && (myLinkedCell != null && myLinkedCell.isMimoCell()))
        {
            this.txrxSelectionsDefinedByCell.clear();
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_NO_TX_RX_SELECTED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_TX_AND_RX_USED));
        }
        else
        {
            this.txrxSelectionsDefinedByCell.clear();
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_NO_TX_RX_SELECTED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_TX_AND_RX_USED));
            this.txrxSelectionsDefinedByCell.add(new Integer(WTRModel.I_SUMMED_AND_RX_USED));
        }
    }

    @Override
    public void usePort(String aPortName)
    {
        List ports = this.getPorts();
        Port port;

        for (int i = 0; i < ports.size(); i++)
        {
            port = (Port)this.getPorts().get(i);

            if (port.toString().equals(aPortName) )
            {
                if (port.isUsed())
                    return;
                else
                {
                    // TX and SUM ports share the model-wide counter. Example: with a budget of 2,
                    // the first use leaves the port free with a count of 1. The second use marks
                    // it used at 0. A third use returns early because the port is already used.
                    if ( (aPortName.indexOf("TX") > -1) || (aPortName.indexOf("SUM") > -1) )
                    {
                        if (intTXUsageCount < 1)
                            return;
                        else
                        {
                            intTXUsageCount--;

                            if (intTXUsageCount == 0)
                                port.setUsage(true);
                        }
                    }
                    else
                        port.setUsage(true);

                    // Only the first port whose name matches exactly is handled; a name that
                    // matches no port does nothing.
                    return;
                }
            }
        }
    }

    @Override
    public void freePort(String aPortName)
    {
        List ports = this.getPorts();
        Port port;

        for (int i = 0; i < ports.size(); i++)
        {
            port = (Port)this.getPorts().get(i);

            if (port.toString().equals(aPortName) )
            {
                // A TX or SUM port is marked free on its first release, even while other uses are
                // still counted. Releasing at full budget does nothing.
                if ( (aPortName.indexOf("TX") > -1) || (aPortName.indexOf("SUM") > -1) )
                {
                    if (this.intTXUsageCount == this.intMaxTXUsageCount)
                        return;
                    else
                    {
                        this.intTXUsageCount++;

                        if ( (this.intTXUsageCount > 0) && (this.intTXUsageCount <= this.intMaxTXUsageCount) )
                            port.setUsage(false);
                    }
                }
                else
                    port.setUsage(false);

                return;
            }
        }
    }

    /**
     * Matches by substring through getFreePorts, so "RX" counts any free RXM, RXD or RX port.
     */
    public boolean hasFreePorts(String aPortName)
    {
        List ports = this.getFreePorts(aPortName);
        return (ports.size() > 0) ? true : false;
    }

    public boolean isCabled()
    {
        List ports = this.getPorts();
        boolean blnRx = false;
        Iterator iter;
        Port port;

        // The RX check runs for selections 1, 2 and 3 and succeeds once any port whose name
        // contains RX is used.
        if ( (this.intTXRXSelection == WTRModel.I_TX_AND_RX_USED) || (this.intTXRXSelection == WTRModel.I_SUMMED_AND_RX_USED) ||
                (this.intTXRXSelection == WTRModel.I_RX_USED) )
        {
            iter = ports.iterator();

            while (iter.hasNext())
            {
                port = (Port)iter.next();

                if ( (port.toString().indexOf("RX") > -1) && (port.isUsed()) )
                {
                    blnRx = true;
                    break;
                }
            }
        }

        if ( (this.intTXRXSelection == WTRModel.I_SUMMED_AND_RX_USED) || (this.intTXRXSelection == WTRModel.I_TX_AND_RX_USED) )
        {
            iter = ports.iterator();

            while (iter.hasNext())
            {
                port = (Port)iter.next();

                // A TX port that is still free makes the unit uncabled. The exception is concept
                // "CEC with WOC" with a partly spent budget (count above 0 and below max), where
                // the RX result decides. Example: budget 2, one usePort call, count 1, port still
                // free; the unit counts as cabled if an RX port is used.
                if ( (port.toString().indexOf("TX") > -1) && (!port.isUsed()) )
                {
                    if ( (myConcept != null) && (myConcept.getName().equals("CEC with WOC")) &&
                            (intTXUsageCount > 0) && (intTXUsageCount < intMaxTXUsageCount) )
                        return blnRx;
                    else
                        return false;
                }
            }

            return blnRx;
        }
        // Case where CEC with WOC is used, the TX/RX selection is set to WTRModel.I_TX_USED, cabling can be partially done at the moment
        else if (this.intTXRXSelection == WTRModel.I_TX_USED)
        {
            // Selection 4 has no RX ports, so only the TX check decides the result. Selection 0
            // falls through and returns false.
            blnRx = true;
            iter = ports.iterator();

            while (iter.hasNext())
            {
                port = (Port)iter.next();

                if ( (port.toString().indexOf("TX") > -1) && (!port.isUsed()) )
                {
                    if ( (myConcept != null) && (myConcept.getName().equals("CEC with WOC")) &&
                            (intTXUsageCount > 0) && (intTXUsageCount < intMaxTXUsageCount) )
                        return blnRx;
                    else
                        return false;
                }
            }
        }

        return blnRx;
    }

    /**
     * Collects every unused port whose name contains aPortName, in port-list order.
     */
    public List<Port> getFreePorts(String aPortName)
    {
        List ports = this.getPorts();
        List retorno = new ArrayList();

        for (Port port : (List<Port>)ports)
        {
            if ( (port.toString().indexOf(aPortName) > -1) && (!port.isUsed()) )
                retorno.add(port);
        }

        return retorno;
    }

    /**
     * Applies the count to every port whose name matches exactly, not just the first.
     */
    public void setRxPortUsageCount(int aCount, String aPortName)
    {
        List ports = this.getPorts();
        Port port;

        for (int i = 0; i < ports.size(); i++)
        {
            port = (Port)this.getPorts().get(i);

            if (port.toString().equals(aPortName) )
                port.setMultiUsageCount(aCount);
        }
    }

    public int getSubRack()
    {
        return this.intSubRack;
    }

    /**
     * Count and max are set together, so every call restores the full TX budget. Cabinet types 9,
     * 10 and 11 get a budget of 1 under ROC-2 and ROC-3. Otherwise ROC-2 gets 2, ROC-3 gets 3, a
     * concept that uses WOC gets 2, and anything else gets 1.
     */
    public void setTxPortUsageCount(Concept aConcept)
    {
        this.myConcept = aConcept;

        if (aConcept.getName().equals("ROC-2"))
        {
            if ( (Tools.getCabinetType() == 9) || (Tools.getCabinetType() == 10) || (Tools.getCabinetType() == 11) )
            {
                this.intTXUsageCount = 1;
                this.intMaxTXUsageCount = 1;
            }
            else
            {
                this.intTXUsageCount = 2;
                this.intMaxTXUsageCount = 2;
            }
        }
        else if (aConcept.getName().equals("ROC-3"))
        {
            if ( (Tools.getCabinetType() == 9) || (Tools.getCabinetType() == 10) || (Tools.getCabinetType() == 11) )
            {
                this.intTXUsageCount = 1;
                this.intMaxTXUsageCount = 1;
            }
            else
            {
                this.intTXUsageCount = 3;
                this.intMaxTXUsageCount = 3;
            }
        }
        else if (aConcept.isWOCUsed())
        {
            this.intTXUsageCount = 2;
            this.intMaxTXUsageCount = 2;
        }
        else
        {
            this.intTXUsageCount = 1;
            this.intMaxTXUsageCount = 1;
        }
    }

    public void generatePorts()
    {
        // A top-level model always shows TRX1 in its commissioning format, so only children can
        // take the TRX2 branches.
        boolean blnTRX1 = (this.getCommissioningFormat().indexOf("TRX1") > -1) ? true : false;
        boolean blnTRX2 = (this.getCommissioningFormat().indexOf("TRX2") > -1) ? true : false;
        int txRxSelection = this.getTxrxSelection();

        this.clearPorts();

        // An unselected model ends with an empty port list.
        if (this.isSelected())
        {
            if ( this.getVariant().equals("A") )
                this.generatePortsVariantA(txRxSelection);
            else if ( this.getVariant().equals("C") )
                this.generatePortsVariantC(txRxSelection);
            else
            {
                // Selections 0, 1 and 3 reach this branch. Only 3 (summed) adds SUMTX, and only on
                // TRX1; TRX2 gets receive ports alone.
                if ( (txRxSelection != WTRModel.I_TX_AND_RX_USED) && (txRxSelection != WTRModel.I_TX_USED) )
                {
                    if (txRxSelection == WTRModel.I_SUMMED_AND_RX_USED)
                    {
                        if (blnTRX1)
                        {
                            this.addPort(new Port(S_SUMTX, false));
                            this.addPort(new Port(S_RXM1, false));
                            this.addPort(new Port(S_RXD1, false));
                        }
                        else if (blnTRX2)
                        {
                            this.addPort(new Port(S_RXM2, false));
                            this.addPort(new Port(S_RXD2, false));
                        }
                    }
                    else
                    {
                        if (blnTRX1)
                        {
                            this.addPort(new Port(S_RXM1, false));
                            this.addPort(new Port(S_RXD1, false));
                        }
                        else if (blnTRX2)
                        {
                            this.addPort(new Port(S_RXM2, false));
                            this.addPort(new Port(S_RXD2, false));
                        }
                    }
                }
                else
                {
                    // Selections 2 and 4 add the TX port of their TRX; selection 4 skips the
                    // receive pair.
                    if (blnTRX1)
                    {
                        this.addPort(new Port(S_TX1, false));

                        if (txRxSelection != WTRModel.I_TX_USED)
                        {
                            this.addPort(new Port(S_RXM1, false));
                            this.addPort(new Port(S_RXD1, false));
                        }
                    }
                    else if (blnTRX2)
                    {
                        this.addPort(new Port(S_TX2, false));

                        if (txRxSelection != WTRModel.I_TX_USED)
                        {
                            this.addPort(new Port(S_RXM2, false));
                            this.addPort(new Port(S_RXD2, false));
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant A uses the RX1/RX2 names and always TX1. Every selection other than 2 and 4, summed
     * included, gets receive ports only.
     */
    private void generatePortsVariantA(int aT)
    {
        if ( (aT == WTRModel.I_TX_AND_RX_USED) || (aT == WTRModel.I_TX_USED) )
        {
            this.addPort(new Port(S_TX1, false));

            if (aT != WTRModel.I_TX_USED)
            {
                this.addPort(new Port(S_RX1, false));
                this.addPort(new Port(S_RX2, false));
            }
        }
        else
        {
            this.addPort(new Port(S_RX1, false));
            this.addPort(new Port(S_RX2, false));
        }
    }

    /**
     * Like variant A, but with the RXM1/RXD1 names, which the RX substring checks in isCabled also
     * match.
     */
    private void generatePortsVariantC(int aT)
    {
        if ( (aT == WTRModel.I_TX_AND_RX_USED) || (aT == WTRModel.I_TX_USED) )
        {
            this.addPort(new Port(S_TX1, false));

            if (aT != WTRModel.I_TX_USED)
            {
                this.addPort(new Port(S_RXM1, false));
                this.addPort(new Port(S_RXD1, false));
            }
        }
        else
        {
            this.addPort(new Port(S_RXM1, false));
            this.addPort(new Port(S_RXD1, false));
        }
    }
}
