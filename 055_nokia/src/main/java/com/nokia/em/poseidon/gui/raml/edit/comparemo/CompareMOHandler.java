package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * This builds the table data for comparing two MOs and opens the dialog as soon as it is
 * constructed.
 */
public class CompareMOHandler {

    private RAMLNode myFirstNode;
    private RAMLNode mySecondNode;
    private RAMLTreeModel myTreeModel;
    private String myPath;
    private Object[][] myTableData;
    private PHelp myHelpService;
    protected final int META_PARAMETERS = 0;
    protected final int ALLOWED_VALUES = 1;
    private String myMOName;
    private List<RAMLNode> myComparableMOs = new ArrayList<RAMLNode>(0);
    private CompareMOView myView;
    
    public CompareMOHandler(RAMLNode current, RAMLNode target, RAMLTreeModel treeModel) {
        myFirstNode = current;
        mySecondNode = target;
        // The MO name is the part of the node name before the first "-". For example, "ABC-12"
        // gives "ABC".
        myMOName = myFirstNode.getName().split("-")[0];
        myTreeModel = treeModel;

        // The row count must match exactly what populateTable writes. Both methods use the same
        // filter and add one row per bit, otherwise populateTable would overrun the array.
        int paramCount = getTableRowCount(myFirstNode);
        // Each row has two columns. Column 0 is the parameter or bit, and column 1 is its range
        // text, its allowed values, or, for a bit, its parent row index.
        myTableData = new Object[paramCount][2];
        myPath = getPath((RAMLNode) myFirstNode.getParent());
        // The parent must not be null, because getComparableMOs reads the parent's children.
        myComparableMOs = getComparableMOs(myFirstNode);
        populateTable();

        String[] names = new String[] {myMOName, myPath, myFirstNode.getName(), mySecondNode.getName() };
        myView = new CompareMOView(this, names, myTableData, myFirstNode, mySecondNode, myComparableMOs);
        myView.showDialog();
    }


    /**
     * Returns the total count of all
     * meta parameters that are shown in the Compare MO dialog table.
     * 
     * @param currentNode
     *            the RAML node to inspect
     * @return the total number of parameters shown in the table
     */
    private int getTableRowCount(RAMLNode currentNode) {
        int counter = 0;
        List<RAMLMetaParameter> metaPs = currentNode.getMetaParameters();
        for (RAMLMetaParameter metaP : metaPs) {
            if (isParameterShownInCompareMOTable(metaP)) {
                counter++;
                // A bit-list parameter takes one row for itself plus one row per bit. For example,
                // a list of 3 bits uses 4 rows.
                if (metaP.getValueType() instanceof RAMLBitList) {
                    List<RAMLBit> bitList = ((RAMLBitList) metaP.getValueType()).getBits();
                    counter += bitList.size();
                }
            }
        }

        return counter;
    }

    /**
     * Creates the data for the table. Only parameters that are not hidden
     * but are visible in GUI are added. List parameters are also not shown.
     */
    
    public void populateTable() {

        List<RAMLMetaParameter> metaParams = myFirstNode.getMetaParameters();
        int index = 0;
        for (RAMLMetaParameter metaParam : metaParams) {

            if (isParameterShownInCompareMOTable(metaParam)) {
                myTableData[index][META_PARAMETERS] = metaParam;
                insertLabelAndRange(metaParam, index);
                index++;
                if (metaParam.getValueType() instanceof RAMLBitList) {
                    // Each bit row stores the table row of its owning bit-list parameter, not a
                    // range.
                    Integer parentRow = index - 1;
                    for (RAMLBit bit : ((RAMLBitList) metaParam.getValueType()).getBits()) {
                        myTableData[index][META_PARAMETERS] = bit;
                        myTableData[index][ALLOWED_VALUES] = parentRow;
                        index++;
                    }
                }
            }
        }
    }

    
    /**
     * Checks if this parameter fulfils all requirements
     * to be shown in the compare MO table.
     * 
     * @param metaParam the meta parameter to check
     * @return true if the requirements are met and false if not
     */
    private boolean isParameterShownInCompareMOTable(RAMLMetaParameter metaParam) {
        if (!metaParam.isHidden() && metaParam.isVisibleInGUI()
            && metaParam.isSimpleType() && metaParam.getMaxOccurs() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Inserts the units and range text 
     * into the table on the given row.
     * 
     * @param metaParam the meta parameter to insert
     * @param index the row where to insert the parameters
     */
    private void insertLabelAndRange(RAMLMetaParameter metaParam, int index) {
        myTableData[index][1] = getUnitsAndRange(metaParam);
    }

    
    /**
     * Retrieves the different ranges for the different types
     * and the optional unit type of the meta parameter.
     * 
     * @param metaParam the parameter to inspect
     * @return the unit type and range text, or the allowed values for the type
     */
    private Object getUnitsAndRange(RAMLMetaParameter metaParam) {

        // This cast assumes every shown parameter has a RAMLSimpleType value type. isSimpleType is
        // checked before this method is reached.
        RAMLSimpleType paramType = (RAMLSimpleType) metaParam.getValueType();
        // A system-set parameter shows this fixed text whatever its base type is.
        if (metaParam.isSetByTheSystem()) {
            return "Value set by the system";
        } else if (paramType.getBaseType().equals("integer")) {
            return getIntegerRange(paramType);
        } else if (paramType.getBaseType().equals("decimal")) {
            return getDecimalRange(paramType);
        } else if (paramType.getBaseType().equals("enumeration")) {
            return ((RAMLEnum) paramType).getTexts();
        } else if (paramType.getBaseType().equals("boolean")) {
            List<String> texts = new ArrayList<String>();
            texts.add(Boolean.toString(true));
            texts.add(Boolean.toString(false));
            return texts;
        } else if (paramType.getBaseType().equals("string")) {
            return new Integer(((RAMLString) paramType).getMaxLength());
        } else if (paramType.getBaseType().equals("bit")) {
            // The bit type gets an array of two empty lists in place of a range.
            List selections[] = { new ArrayList(0), new ArrayList(0) };
            return selections;
        }

        // An unrecognised base type leaves null in column 1.
        return null;
    }
    
    /**
     * Retrieves the range for types with decimal
     * range. The retrieved range is returned
     * in string format.
     * 
     * @param paramType the decimal type to inspect
     * @return the unit type followed by the range text
     */
    private Object getDecimalRange(RAMLSimpleType paramType) {

        String label = ((RAMLDecimal) paramType).getUnitType();
        Double min = (Double) ((RAMLDecimal) paramType).getMinValue();
        Double max = (Double) ((RAMLDecimal) paramType).getMaxValue();
        Double step = (Double) ((RAMLDecimal) paramType).getStep();
        int digits = ((RAMLDecimal) paramType).getDigits();
        return label
               + " "
               + RAMLEditComponentFactory
                   .createRangeText((RAMLDecimal) paramType, min, max,
                           step != null ? (SystemUtils.isEqual(min.doubleValue() + step.doubleValue(), max.doubleValue()) ? null
                                   : (min.doubleValue() + step.doubleValue()))
                                   : null,
                           digits);
    }
    
    /**
     * Retrieves the range for types with integer range.
     * The retrieved range is returned in string format.
     * 
     * @param paramType the integer type to inspect
     * @return the unit type followed by the range text
     */
    private Object getIntegerRange(RAMLSimpleType paramType) {
        
        String label = ((RAMLInteger) paramType).getUnitType();
        Integer min = (Integer) ((RAMLInteger) paramType).getMinValue();
        Integer max = (Integer) ((RAMLInteger) paramType).getMaxValue();
        Integer step = (Integer) ((RAMLInteger) paramType).getStep();
        return label
               + " "
               + RAMLEditComponentFactory
                   .createRangeText((RAMLInteger) paramType, min, max,
                           step != null ? (SystemUtils.isEqual(min.intValue() + step.intValue(), max.intValue()) ? null
                                   : (min.intValue() + step.intValue()))
                                   : null);
    }
    
    /**
     * Returns the full path to the current MO. The path
     * ends with a backslash.
     * 
     * @param node the MO node whose path is retrieved
     * @return the path in string format
     */
    private String getPath(RAMLNode node) {

        // The path is built from the root down, with each name followed by a backslash. For
        // example, root R and child A give "R\A\".
        if (node.getParent() == null) {
            return node.getName() + "\\";
        } else {
            return getPath((RAMLNode) node.getParent()) + node.getName() + "\\";
        }
    }

    public RAMLNode getCurrentNode() {
        return myFirstNode;
    }

    public void setCurrentNode(RAMLNode currentNode) {
        myFirstNode = currentNode;
    }

    public RAMLNode getTargetNode() {
        return mySecondNode;
    }


    public void setTargetNode(RAMLNode targetNode) {
        mySecondNode = targetNode;
    }


    public RAMLTreeModel getTreeModel() {
        return myTreeModel;
    }


    public void setTreeModel(RAMLTreeModel treeModel) {
        myTreeModel = treeModel;
    }

    public List<RAMLNode> getComparableMOs(RAMLNode selectedNode) {

        RAMLNode parent = (RAMLNode) selectedNode.getParent();
        List<RAMLNode> children = parent.getChilds();
        List<RAMLNode> comparableMOs = new ArrayList<RAMLNode>(0);
        for (RAMLNode child : children) {
            // The node itself is included, together with any children of the same parent that
            // RAMLEditPanel treats as siblings.
            if (selectedNode.equals(child) || RAMLEditPanel.isSiblings(selectedNode, child)) {
                comparableMOs.add(child);
            }
        }
        return comparableMOs;
    }

    /**
     * Only comparable MOs are searched. This returns null if no id matches.
     */
    public RAMLNode getNode(String id) {

        for(RAMLNode node : myComparableMOs) {
            if(node.getId().equals(id)) {
                return node;
            }
        }
        return null;
    }


    protected void showHelp(Window parentView, String helpID) {
        // The help service is looked up lazily and cached. If the runtime has none, the request is
        // silently ignored.
        if (myHelpService == null) {
            myHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        if (myHelpService != null) {
            myHelpService.showHelp(parentView, helpID);
        }
    }
    
}
