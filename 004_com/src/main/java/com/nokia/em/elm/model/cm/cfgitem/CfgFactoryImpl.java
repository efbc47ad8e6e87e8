/*
 * Builds configuration item objects from a JDOM XML document. createModel reads the root's system
 * attribute as the mode and hands each direct child to createCfgItem. createCfgItem picks a
 * type-specific factory by element name, then applies the settings every item shares: default
 * value, label, mandatory flag, RAML mode, access, hidden flag, licence requirements and
 * listeners. Most factories call setCommunicationMode, which reads the Q1 commands before choosing
 * a communication mode that may depend on them. Access compares the read and write attributes with
 * the model root's user level. Tables call createCfgItem again for every column template and every
 * cell.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.NoOpCommunicationMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1CommunicationMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1CustomOperationCommunicationMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1SingleCmdCommunicationMode;
import com.nokia.em.elm.model.cm.fxfa.cfgitem.communicationmode.Q1TableByRowsCommunicationMode;
import com.nokia.em.elm.model.cm.xc.RAMLMode;
import com.nokia.em.elm.model.cm.xc.TableToDiffListsRAMLMode;
import com.nokia.em.elm.model.cm.xc.TableToListRAMLMode;
import com.nokia.em.elm.model.cm.xc.TableToParametersRAMLMode;
import com.nokia.em.elm.model.crossconnections.FlexBusCapacityChangeListener;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.LicenceExpression;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * A factory creates a fe/md3 node configuration based on a xml configuration file.
 **/
public class CfgFactoryImpl extends AbstractCfgFactory
{
    /**
     * Index of the read right in the two-element array built by getAccessRights.
     */
    private static final int READ = 0;
    /**
     * Index of the write right in the array built by getAccessRights; getItemAccess reads the same
     * slots as [0] and [1].
     */
    private static final int WRITE = 1;
    // tags in xml files
    private static final String sTagUnit = "unit";
    /**
     * Child element whose text becomes the item's Q1 read command; setCommunicationMode later
     * checks it for blankness to choose a default mode.
     */
    private static final String sTagQ1Read = "Q1read";
    private static final String sTagQ1Write = "Q1write";
    /**
     * Child whose text is passed to setRefreshAfterWrite; it is ignored when the full-refresh
     * child is also present.
     */
    private static final String sTagRefreshAfterWrite = "refreshAfterWrite";
    private static final String sTagFullRefreshAfterWrite = "fullRefreshAfterWrite";

    /**
     * The next five names are children of a communication mode's type element, and each holds a
     * class name that is stored on the mode object.
     */
    private static final String sTagQ1ReadOperationClass = "Q1readOperationClass";
    private static final String sTagQ1WriteOperationClass = "Q1writeOperationClass";
    private static final String sTagQ1CreateOperationClass = "Q1createOperationClass";
    private static final String sTagQ1DeleteOperationClass = "Q1deleteOperationClass";
    private static final String sTagQ1ModifyOperationClass = "Q1modifyOperationClass";

    /**
     * Element whose first child's name selects the communication mode; the five names that follow
     * are compared with that child's name ignoring case.
     */
    private static final String sTagCommunicationMode = "communicationMode";
    private static final String sTagCommunicationModeCustomClass = "customClass";
    private static final String sTagCommunicationModeTypeWriteByRows = "writeByRows";
    private static final String sTagCommunicationModeTypeWriteByChildren = "writeByChildren";
    private static final String sTagCommunicationModeTypeSingleQ1Cmd = "singleQ1Command";
    private static final String sTagCommunicationModeTypeCustomQ1Cmd = "customQ1Command";

    /**
     * Element whose first child's name selects the RAML mode; unlike communication modes, these
     * names are compared case-sensitively.
     */
    private static final String sTagRamlMode = "RAMLMode";
    private static final String sTagRamlModeCfgToParams = "cfgToParameters";
    private static final String sTagRamlModeTableToParams = "tableToParameters";
    private static final String sTagRamlModeTableToList = "tableToList";
    private static final String sTagRamlModeTableToDiffLists = "tableToDiffLists";
    private static final String sTagRamlModeCustom = "customRAML";
    private static final String sTagCustomRAMLClassName = "className";
    private static final String sTagCustomRAMLRefresh = "refresh";
    
    /**
     * Names used inside a table element for edit and sort options, and inside column definitions
     * for keys and sequences.
     */
    private static final String sTagEditOptions = "editOptions";
    private static final String sTagSortOptions = "sortOptions";
    private static final String sTagSortingEnabled = "isSortableTable";
    private static final String sTagDefaultSortColumn = "defaultSortColumnIndex";
    /**
     * Read as an attribute of the variableRows element, not as a child element, even though it is
     * named like a tag.
     */
    private static final String sTagCellEditabilityVerifierClass = "cellEditabilityVerifierClass";
    private static final String sTagMaxRows = "maxRows";
    private static final String sTagVariableRows = "variableRows";
    private static final String sTagEnumItems = "items";
    private static final String sTagEnumItem = "item";
    private static final String sTagKey = "key";
    private static final String sTagTableColumns = "columns";
    private static final String sTagSequence = "sequence";
    private static final String sTagSequenceStart = "start";
    private static final String sTagSequenceClass = "class";
    private static final String sTagLicence = "licence";
    private static final String sTagBooleanTrue = "truevalue";
    private static final String sTagBooleanFalse = "falsevalue";
    private static final String sTagHeadingStyle = "style";
    private static final String sTagMin = "min";
    private static final String sTagMax = "max";
    private static final String sTagMinLength = "minlength";
    private static final String sTagMaxLength = "maxlength";
    /**
     * The reset child read by setResetCommand; its type and command attributes describe the reset.
     */
    private static final String sTagAction = "reset";

    /**
     * Attribute names read from item, column and licence elements.
     */
    private static final String sAttribID = "id";
    private static final String sAttributeTitle = "title";
    private static final String sAttributeCategory = "category";
    private static final String sAttributeOwner = "owner";
    private static final String sAttributePriority = "priority";
    private static final String sAttribLabel = "label";
    private static final String sAttribSystem = "system";
    private static final String sAttribType = "type";
    private static final String sAttribDefault = "default";
    private static final String sAttribMandatory = "mandatory";
    private static final String sAttribEnumItemLabel = "name";
    private static final String sAttribEnumItemValue = "value";
    private static final String sAttribTableRows = "rows";
    private static final String sAttribTableExpand = "expandHorizontally";
    private static final String sAttribCommunicateIdWithNode = "communicateIdWithNode";
    private static final String sAttribReadRights = "read";
    private static final String sAttribWriteRights = "write";
    private static final String sAttribHidden = "hidden";
    private static final String sAttribNoModify = "nomodify";
    private static final String sAttribResetAfter = "after";
    private static final String sAttribResetNow = "now";
    /**
     * Attribute of the reset element that holds the command text passed on with the reset type.
     */
    private static final String sAttribResetCommand = "command";

    // cfgitem types:
    private static final String sCfgTypeString = "string";
    /**
     * Element names that createCfgItem compares ignoring case; a name matching none of them yields
     * no item.
     */
    private static final String sCfgTypeMultilineString = "multilinestring";
    private static final String sCfgTypePassword = "password";
    private static final String sCfgTypePasswordString = "passwordstring";
    private static final String sCfgTypeInt = "integer";
    private static final String sCfgTypeEnum = "enum";
    private static final String sCfgTypeTable = "table";
    private static final String sCfgTypeBoolean = "boolean";
    private static final String sCfgTypeIP = "ipaddress";
    private static final String sCfgTypeNetmask = "netmask";
    private static final String sCfgTypeIPORInterface = "iporinterface";
    private static final String sCfgTypeHeading = "heading";
    private static final String sCfgTypeLimits = "limitsTable";
    private static final String sCfgTypeHopsettings = "hopSetting";
    private static final String sCfgTypeCSV = "csv";
    private static final String sCfgTypeRange = "range";
    private static final String sCfgUnitSdn = "unitSdn";
    private static final String sCfgUnitIfSdn = "unitIfSdn";
    private static final String sCfgUnitVifSdn = "unitVifSdn";

    private static final String sDependency = "dependency";
    private static final String sDependencyClass = "class";
    // reconnect part ones
    private static final String sTagReconnect = "reconnect";
    private static final String sAttribReconnectType = "type";
    //wait part ones
    private static final String sTagWait = "wait";
    private static final String sAttribWaitTime = "time";
    private static final String sAttribWaitUnit = "unit";

    // tags/attributes end

    private ElmModelRoot modelRoot;

    /**
     * Creates a cfg factory using given model root
     **/
    public CfgFactoryImpl(ElmModelRoot root)
    {
        // The root supplies the current user level for access checks, the hw and lm model groups,
        // and the root passed to listeners and cell verifiers.
        modelRoot = root;
    }

    /**
     * Returns given document's title
     **/
    public String getTitle(Document document)
    {
        // Reads the root element's title attribute; when it is missing, "Unknown" is returned
        // instead of null.
        Attribute attribute = document.getRootElement().getAttribute(sAttributeTitle);
        String sAttribute = "Unknown";

        if (attribute != null)
            sAttribute = attribute.getValue();

        return sAttribute;
    }

    /**
     * Returns given document's category
     **/
    public String getCategory(Document document)
    {
        // Same pattern as getTitle: the category attribute, or "Unknown" when absent.
        Attribute attribute = document.getRootElement().getAttribute(sAttributeCategory);
        String sAttribute = "Unknown";

        if (attribute != null)
            sAttribute = attribute.getValue();

        return sAttribute;
    }

    /**
     * Returns given document's owner
     **/
    public String getOwner(Document document)
    {
        // Unlike title and category, a missing owner yields an empty string.
        Attribute attribute = document.getRootElement().getAttribute(sAttributeOwner);
        String owner = "";

        if (attribute != null)
            owner = attribute.getValue();

        return owner;
    }

    /**
     * Returns given document's priority
     */
    public String getPriority(Document document)
    {
        // A missing priority also yields an empty string instead of "Unknown".
        Attribute attribute = document.getRootElement().getAttribute(sAttributePriority);
        String priority = "";

        if (attribute != null)
            priority = attribute.getValue();

        return priority;
    }

    /**
     * Creates a model based on given document. Model is created given sdn and FE sdn
     **/
    public List createModel(String sdn, String feSdn, Document document, ModelGroupImpl parent)
    {
        // Collects one item per recognised child of the root element, in document order.
        List list = new ArrayList();
        Element root = document.getRootElement();
        // check mode
        Attribute attribute = root.getAttribute(sAttribSystem);
        // BTSFIU is the mode when the system attribute is missing, and also when forName gives
        // null for its value.
        CfgItem.Mode thisMode = CfgItem.Mode.BTSFIU;
        if (attribute != null) {
            thisMode = CfgItem.Mode.forName(attribute.getValue());
            if (thisMode == null)
                thisMode = CfgItem.Mode.BTSFIU;
        }

        // Only direct children are walked here; nested elements such as table columns are handled
        // inside the factories.
        Iterator it = root.getChildren().iterator();

        while (it.hasNext()) {
            Element element = (Element) it.next();
            // A RuntimeException from one child is logged and that child is skipped, so a bad
            // default, a failed number parse or an illegal mode name does not stop the remaining
            // children.
            try {
                CfgItem item = createCfgItem(element, feSdn, sdn, thisMode, parent);

                // createCfgItem returns null for element names it does not know, and those
                // elements are dropped without logging.
                if (item != null)
                    list.add(item);
            }
            catch (RuntimeException exp) {
                Logger log = Logger.getLogger(getClass());
                log.error("CfgFactory error: could not create " + element.getName() + ", reason:", exp);
            }
        }

        return list;
    }
    
    /**
     * Returns CfgItemAccess type according to CfgItem configuration.
     *
     * @param element Element containing information of CFG Item.
     */
    private CfgItemAccess getItemAccess(Element element)
    {
        // The checks run in order, and each later check overrides the earlier result: NO_ACCESS
        // beats READONLY, which beats the no-modify variant. Example: read 2, write 5 at user
        // level 3 gives READONLY; read 4 at the same level gives NO_ACCESS.
        ElmModelRoot.UserLevel currentUserLevel = modelRoot.getUserLevel();
        CfgItemAccess ret = CfgItemAccess.READ_AND_WRITE;
        String nomodify = element.getAttributeValue(sAttribNoModify);
        // nomodify is honoured only for the value "yes", compared ignoring case; any other value
        // leaves plain READ_AND_WRITE.
        if (nomodify != null && nomodify.equalsIgnoreCase("yes")) {
            ret = CfgItemAccess.READ_AND_WRITE_NO_MODIFY;
        }
        int[] accessRights = getAccessRights(element);
        if (accessRights[1] > currentUserLevel.getLevelNumber()) {
            ret = CfgItemAccess.READONLY;
        }
        if (accessRights[0] > currentUserLevel.getLevelNumber()) {
            ret = CfgItemAccess.NO_ACCESS;
        }
        return ret;
    }

    /**
     * Creates one item from an element: builds the typed item, then applies the common settings in
     * a fixed order. It is also called recursively for table columns and table cells.
     */
    private CfgItem createCfgItem(Element element, String sdn, String feSdn, CfgItem.Mode mode, ModelGroupImpl parent)
    {
        String type = element.getName();
        // Access is computed before the item exists because createCfgTable needs it for its edit
        // options.
        CfgItemAccess access = getItemAccess(element);

        CfgItemImpl item = null;
        if (type.equalsIgnoreCase(sCfgTypeString))
            item = createCfgString(element, sdn, mode, false);
        else if (type.equalsIgnoreCase(sCfgTypeMultilineString))
            item = createCfgString(element, sdn, mode, true);
        else if (type.equalsIgnoreCase(sCfgTypePassword))
            item = createCfgPassword(element, sdn, mode, parent);
        else if (type.equalsIgnoreCase(sCfgTypePasswordString))
            item = createCfgPasswordString(element, sdn, mode, parent);
        else if (type.equalsIgnoreCase(sCfgTypeInt))
            item = createCfgInt(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeEnum))
            item = createCfgEnum(element, sdn, feSdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeTable))
            item = createCfgTable(element, sdn, feSdn, mode, access, parent);
        else if (type.equalsIgnoreCase(sCfgTypeBoolean))
            item = createCfgBoolean(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeIP))
            item = createCfgIP(element, sdn, mode, false);
        else if (type.equalsIgnoreCase(sCfgTypeNetmask))
            item = createCfgIP(element, sdn, mode, true);
        else if (type.equalsIgnoreCase(sCfgTypeIPORInterface))
            item = createCfgIPOrInterface(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeHeading))
            item = createCfgHeading(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeLimits))
            item = createCfgQ1LimitItem(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeHopsettings))
            item = createCfgHopsetting(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeCSV))
            item = createCfgCSVItem(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgTypeRange))
            item = createCfgRange(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgUnitSdn))
            item = createCfgUnitSdn(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgUnitIfSdn))
            item = createCfgUnitIfSdn(element, sdn, mode);
        else if (type.equalsIgnoreCase(sCfgUnitVifSdn))
            item = createCfgUnitVifSdn(element, sdn, mode);

        // An unrecognised element name leaves item null; otherwise the item's MO id is set to the
        // sdn argument.
        if (item == null)
            return null;
        else
            item.setMoId(sdn);

        // set fe-sdn
        item.setParentFeSdn(feSdn);
        // set label
        String sLabel = element.getAttributeValue(sAttribLabel);
        // When a default attribute is present it becomes both the default value and the current
        // value.
        String sDefault = element.getAttributeValue(sAttribDefault);
        
        if (sDefault != null) {
            item.setDefaultValueAsString(sDefault);
            item.setValueAsString(sDefault);
        }
        else {
            // Heading, table and password elements may omit the default; for every other type a
            // missing default throws, and createModel logs it and skips the item.
            if (!type.equalsIgnoreCase(sCfgTypeHeading) && !type.equalsIgnoreCase(sCfgTypeTable) && !type.equalsIgnoreCase(sCfgTypePassword)) {
                throw new RuntimeException("Default value not defined for " + item.getDebugName());
            }
        }
        // The label is set even when the attribute is missing, in which case null is passed.
        item.setLabel(sLabel);
        // check mandatory
        if ("true".equalsIgnoreCase(element.getAttributeValue(sAttribMandatory))) {
            item.setMandatory(true);
        }
        else {
            item.setMandatory(false);
        }

        // add raml mode:
        RAMLMode ramlmode = getRamlMode(element, item);
        // getRamlMode throws for an unknown mode name, and a table-only mode on a non-table item
        // fails on its cast.
        item.setRamlMode(ramlmode);

        // set access rights
        item.setAccess(access);
        // Access and hidden flag are applied here for every type, after the factory has built the
        // item.
        item.setHidden(isHiddenItem(element));

        // create licence requirement info - if necessary:
        LMModelGroup group = (LMModelGroup) modelRoot.getModelGroup("lm");
        List licences = element.getChildren(sTagLicence);
        Iterator it = licences.iterator();
        while (it.hasNext()) {
            // From here on the element variable holds the current licence child, not the item
            // element, so any code added below the loop must not read item attributes from it.
            element = (Element) it.next();
            // The licence element itself is the root of the expression; since it is not a feature
            // element, its children are combined with AND.
            group.addLicenceRequirementInfo(feSdn, item.getItemId(), element.getAttributeValue("forvalue"), createLicenceExpression(element, feSdn));
        }

        // mark enabled
        item.setEnabled(true);
        // set parent
        item.setModelGroup(parent);

        // add capacity change listeners where needed
        addListeners(item);

        // clear state
        item.clearCopyFlag();

        return item;
    }

    /**
     * Creates a unit interface sdn item with mode, communication settings and ids.
     */
    private CfgItemImpl createCfgUnitIfSdn(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgUnitIfSdn item = new CfgUnitIfSdn();
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    /**
     * Same steps as createCfgUnitIfSdn, for the virtual interface variant.
     */
    private CfgItemImpl createCfgUnitVifSdn(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgUnitVIFSdn item = new CfgUnitVIFSdn();
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }
    
    /**
     * Sets only the mode and ids; this factory does not call setCommunicationMode, so no Q1
     * commands or reset, reconnect or wait settings are read.
     */
    private CfgItemImpl createCfgRange(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgRange item = new CfgRange();
        item.setMode(mode);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    /**
     * CSV items get mode, communication settings and ids, with no type-specific options.
     */
    private CfgItemImpl createCfgCSVItem(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgCSV item = new CfgCSV();
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    /**
     * Debug name and item id are both the raw id, and the object id joins sdn and id with "/".
     * Table creation calls this again to give cells row-specific ids.
     */
    public static void setIdsForItem(String sdn, CfgItemImpl item, String id)
    {
        item.setDebugName(id);
        item.setItemId(id);
        item.setObjectId(createObjectIdForItem(sdn, id));
    }

    public static String createObjectIdForItem(String sdn, String id)
    {
        // Example: sdn "A" and id "b" give "A/b"; no trimming or escaping is applied, and a null
        // part becomes the text "null".
        return sdn + "/" + id;
    }

    private void addListeners(CfgItemImpl item)
    {
        // The network element comes from the hw model group; while it is null, no listener is
        // attached.
        ElmHwModelGroup hwModelGroup = (ElmHwModelGroup) modelRoot.getModelGroup(HwModelGroup.class);
        ElmNetworkElementImpl ne = (ElmNetworkElementImpl) hwModelGroup.getNetworkElement();
        if (ne == null)
            return;

        String id = (String) item.getObjectId();
        // The item gets a capacity change listener when the network element counts it as a
        // capacity item.
        if (ne.isCapacityItem(item)) {
            item.addListener(new FlexBusCapacityChangeListener(modelRoot));
        }

        // Every op-mode object id equal to the item's object id adds one more listener, so an item
        // can receive more than one.
        for (String string : ne.getOpModeCfgObjectIds()) {
            if (string.equals(id))
                item.addListener(new FlexBusCapacityChangeListener(modelRoot));
        }
    }

    private RAMLMode getRamlMode(Element element, CfgItemImpl item)
    {
        RAMLMode m = null;
        // Without a RAMLMode child the item falls back to CfgToParameterRAMLMode, the same mode as
        // the explicit cfgToParameters choice.
        Element elRAMLMode = element.getChild(sTagRamlMode);
        if (elRAMLMode != null) {
            // Only the first child of RAMLMode is read; an empty RAMLMode element makes get(0)
            // throw, which createModel logs.
            Element elMode = (Element) elRAMLMode.getChildren().get(0);
            String sMode = elMode.getName();
            if (sMode.equals(sTagRamlModeCfgToParams)) {
                m = new CfgToParameterRAMLMode(item);
            }
            else if (sMode.equals(sTagRamlModeTableToList)) {
                // The table modes cast the item to CfgTable, so they only work on table elements;
                // on other types the cast throws.
                m = new TableToListRAMLMode((CfgTable) item);
                // parseBoolean gives true only for "true" ignoring case; a missing attribute gives
                // false.
                Boolean sendWithId = Boolean.parseBoolean(elMode.getAttributeValue(sAttribCommunicateIdWithNode));
                ((TableToListRAMLMode) m).setCommunicateIdWithNode(sendWithId);
            }
            else if (sMode.equals(sTagRamlModeTableToDiffLists)) {
                m = new TableToDiffListsRAMLMode((CfgTable) item);
                Boolean sendWithId = Boolean.parseBoolean(elMode.getAttributeValue(sAttribCommunicateIdWithNode));
                ((TableToDiffListsRAMLMode) m).setCommunicateIdWithNode(sendWithId);
            }
            else if (sMode.equals(sTagRamlModeTableToParams)) {
                m = new TableToParametersRAMLMode((CfgTable) item);
            }
            else if (sMode.equals(sTagRamlModeCustom)) {
                // A custom mode needs a className child whose text names the class; the optional
                // refresh child picks the ReflectionUtils overload that also takes the refresh
                // text.
                Element className = elMode.getChild(sTagCustomRAMLClassName);
                String value = className.getValue();
                Element refresh = elMode.getChild(sTagCustomRAMLRefresh);
               if (refresh != null) {
                    m = ReflectionUtils.getCustomRAMLMode(value, refresh.getValue(), item);
                } else {
                    m = ReflectionUtils.getCustomRAMLMode(value, item);
                }

            }
            else {
                // Any other child name is rejected here, which makes createModel drop the whole
                // item.
                throw new IllegalStateException("Illegal RAML mode " + sMode);
            }
        }
        else {
            m = new CfgToParameterRAMLMode(item);
        }

        return m;
    }

    /**
     * Returns read and write access rights in integer array.
     * Read right is in [0] and Write right is in [1].
     */
    static private int[] getAccessRights(Element element)
    {
        // Missing attributes default to the User level for reading and the PowerUser level for
        // writing; present values must be integers, or parseInt throws NumberFormatException.
        int[] accessRights = new int[2];
        Attribute readAttr = element.getAttribute(sAttribReadRights);
        if (readAttr == null)
            accessRights[READ] = ElmModelRoot.UserLevel.User.getLevelNumber();
        else
            accessRights[READ] = Integer.parseInt(readAttr.getValue());

        Attribute writeAttr = element.getAttribute(sAttribWriteRights);
        if (writeAttr == null)
            accessRights[WRITE] = ElmModelRoot.UserLevel.PowerUser.getLevelNumber();
        else
            accessRights[WRITE] = Integer.parseInt(writeAttr.getValue());

        return accessRights;
    }

    /***
     * Checks whether item is hidden
     */
    static private boolean isHiddenItem(Element element)
    {
        // A missing hidden attribute, or "false" or "no" ignoring case, means visible; any other
        // value, such as "yes" or "1", hides the item.
        Attribute readAttr = element.getAttribute(sAttribHidden);
        if (readAttr == null)
            return false;
        else if (readAttr.getValue().equalsIgnoreCase("false") ||
                readAttr.getValue().equalsIgnoreCase("no"))
            return false;
        else
            return true;
    }

    /**
     * Sets communication mode for given cfgitem. By default uses the Q1 read and write commands
     * of the cfgitem to choose the send mode. Also reads commands from XML-definition.
     **/
    static private void setCommunicationMode(CfgItemImpl item, Element element)
    {
        // read & write operations:
        setQ1ReadWriteCommands(element, item);


        Q1CommunicationMode mode = null;
        // Only the first child of communicationMode is read, and its name is compared ignoring
        // case.
        Element modeEl = element.getChild(sTagCommunicationMode);

        if (modeEl != null) {
            Element elType = (Element) modeEl.getChildren().get(0);
            String sType = elType.getName();
            if (sType.equalsIgnoreCase(sTagCommunicationModeCustomClass)) {
                // A custom class is loaded by name and instantiated through its no-argument
                // constructor, then bound to this item.
                String className = elType.getValue();
                try {
                    mode = (Q1CommunicationMode) Class.forName(className).newInstance();
                }
                catch (ClassNotFoundException e) {
                    Logger.getLogger(CfgFactoryImpl.class).error("ClassNotFound Exception", e);
                }
                catch (InstantiationException e) {
                    Logger.getLogger(CfgFactoryImpl.class).error("InstantiationException", e);
                }
                catch (IllegalAccessException e) {
                    Logger.getLogger(CfgFactoryImpl.class).error("IllegalAccessException", e);
                }
                mode.setCfgItem(item);

                item.setQ1CommunicationMode(mode);
            }
            else if (sType.equalsIgnoreCase(sTagCommunicationModeTypeSingleQ1Cmd)) {
                item.setQ1CommunicationMode(new Q1SingleCmdCommunicationMode(item));
            }
            else if (sType.equalsIgnoreCase(sTagCommunicationModeTypeWriteByRows)) {
                // Write-by-rows casts the item to CfgTable, so it applies only to tables; each of
                // its operation class children is optional.
                mode = new Q1TableByRowsCommunicationMode((CfgTable) item);
                item.setQ1CommunicationMode(mode);

                Q1TableByRowsCommunicationMode sm = (Q1TableByRowsCommunicationMode) mode;
                // read operation:
                Element readOperationElement = elType.getChild(sTagQ1ReadOperationClass);
                if (readOperationElement != null) {
                    sm.setQ1ReadOperationClassName(readOperationElement.getValue());
                }
                // create operation:
                Element createOperationElement = elType.getChild(sTagQ1CreateOperationClass);
                if (createOperationElement != null) {
                    sm.setQ1CreateOperationClassName(createOperationElement.getValue());
                }
                // delete operation:
                Element deleteOperationElement = elType.getChild(sTagQ1DeleteOperationClass);
                if (deleteOperationElement != null) {
                    sm.setQ1DeleteOperationClassName(deleteOperationElement.getValue());
                }
                // modify operation:
                Element modifyOperationElement = elType.getChild(sTagQ1ModifyOperationClass);
                if (modifyOperationElement != null) {
                    sm.setQ1ModifyOperationClassName(modifyOperationElement.getValue());
                }
            }
            else if (sType.equalsIgnoreCase(sTagCommunicationModeTypeWriteByChildren))
            {
                // Write-by-children installs a mode that does nothing for this item.
                item.setQ1CommunicationMode(new NoOpCommunicationMode());
            }
            else if (sType.equalsIgnoreCase(sTagCommunicationModeTypeCustomQ1Cmd)) {
                // Custom command mode stores optional read and write operation class names taken
                // from the type element's children.
                mode = new Q1CustomOperationCommunicationMode(item);
                item.setQ1CommunicationMode(mode);

                Q1CustomOperationCommunicationMode sm = (Q1CustomOperationCommunicationMode) mode;
                // read operation:
                Element readOperationElement = elType.getChild(sTagQ1ReadOperationClass);
                if (readOperationElement != null) {
                    sm.setQ1ReadOperationClassName(readOperationElement.getValue());
                }
                // write operation:
                Element writeOperationElement = elType.getChild(sTagQ1WriteOperationClass);
                if (writeOperationElement != null) {
                    sm.setQ1WriteOperationClassName(writeOperationElement.getValue());
                }
            }
            else {
                // Unknown mode names throw, so the item is dropped by createModel.
                throw new IllegalStateException("Illegal send mode type " + sType);
            }
        }
        else {
            // Without a communicationMode element, an item that has neither a Q1 read nor a Q1
            // write command gets the no-op mode, and an item with either one gets the
            // single-command mode.
            if (StringUtils.isBlank(item.getQ1Read()) && StringUtils.isBlank(item.getQ1Write()))
                item.setQ1CommunicationMode(new NoOpCommunicationMode());
            else
                item.setQ1CommunicationMode(new Q1SingleCmdCommunicationMode(item));
        }

        // These settings are read for every item that calls this method, whatever mode was chosen
        // above.
        setRefreshAfterWrite(element, item);
        setResetCommand(element, item);
        setReconnectCommand(element, item);
        setWaitCommand(element, item);

    }

    private static void setQ1ReadWriteCommands(Element element, CfgItem item)
    {
        // Each command is set only when its child element exists, so absent children leave the
        // item's previous commands unchanged.
        Element e = element.getChild(sTagQ1Read);
        if (e != null) {
            item.setQ1ReadCommand(e.getValue());
        }
        e = element.getChild(sTagQ1Write);
        if (e != null) {
            item.setQ1WriteCommand(e.getValue());
        }
    }

    private static void setRefreshAfterWrite(Element element, CfgItem item)
    {
        // The full-refresh child takes precedence; when both children are present, the
        // refreshAfterWrite text is never read.
        if (element.getChild(sTagFullRefreshAfterWrite) != null) {
            item.setNeedFullRefreshAfterWrite(true);
        }
        else {
            Element e = element.getChild(sTagRefreshAfterWrite);
            if (e != null) {
                item.setRefreshAfterWrite(e.getValue());
            }
        }

    }


    private static void setResetCommand(Element element, CfgItem item)
    {
        Element e = element.getChild(sTagAction);
        if (e != null) {
            // The type attribute must be present; "now" ignoring case selects ResetNow, and any
            // other value keeps ResetAfter.
            String resetType = e.getAttributeValue(sAttribType);
            String resetCmd = e.getAttributeValue(sAttribResetCommand);
            CfgItem.ResetType type = CfgItem.ResetType.ResetAfter;
            if (resetType.equalsIgnoreCase(sAttribResetNow)) {
                type = CfgItem.ResetType.ResetNow;
            }
            item.setResetCommand(type, resetCmd);
        }
    }

    private static void setReconnectCommand(Element element, CfgItem item)
    {
        Element e = element.getChild(sTagReconnect);
        if (e != null) {
            // The reconnect type text is passed through unchanged; a missing attribute passes
            // null.
            String reconnectType = e.getAttributeValue(sAttribReconnectType);
            item.getReconnection().setType(reconnectType);
        }
    }

    private static void setWaitCommand(Element element, CfgItem item)
    {
        // Time and unit both come from the same wait child; a missing attribute is passed on as
        // null.
        Element e = element.getChild(sTagWait);
        if (e != null) {
            item.setWaitTime(e.getAttributeValue(sAttribWaitTime));
        }
        e = element.getChild(sTagWait);
        if (e != null) {
            item.setWaitUnit(e.getAttributeValue(sAttribWaitUnit));
        }
    }

    // factory methods for cfgitems

    private CfgItemImpl createCfgHeading(Element element, String sdn, CfgItem.Mode mode)
    {
        // A heading gets an empty value here, because createCfgItem does not require a default for
        // headings.
        CfgHeading item = new CfgHeading();
        item.setValueAsString("");
        item.setMode(mode);
        setCommunicationMode(item, element);

        // The style child is optional; its text is handed to CfgHeading.Level.valueOf to set the
        // heading level.
        String headingStyle = element.getChildText(sTagHeadingStyle);
        if (headingStyle != null)
            item.setHeadingLevel(CfgHeading.Level.valueOf(headingStyle));

        // set ids
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    /**
     * Creates a unit sdn item with mode, communication settings and ids.
     */
    private CfgItemImpl createCfgUnitSdn(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgUnitSdn item = new CfgUnitSdn();
        item.setMode(mode);
        setCommunicationMode(item, element);
        // set ids
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgString(Element element, String sdn, CfgItem.Mode mode, boolean isMultiline)
    {
        CfgString item;
        // getItemAccess is computed again here; writable access gives a CfgString, while READONLY
        // or NO_ACCESS gives a CfgUncheckedString.
        if (getItemAccess(element) == CfgItemAccess.READ_AND_WRITE || getItemAccess(element) == CfgItemAccess.READ_AND_WRITE_NO_MODIFY)
            item = new CfgString();
        else
            item = new CfgUncheckedString();
        item.setMode(mode);
        setCommunicationMode(item, element);

        // The same class serves both string and multilinestring elements, and only this flag
        // separates them.
        item.setMultilineMode(isMultiline);
        // minlength and maxlength are optional child texts; a non-numeric value throws
        // NumberFormatException, which createModel logs.
        String min = element.getChildText(sTagMinLength);
        if (min != null) {
            item.setMinLen(Integer.parseInt(min));
        }

        String max = element.getChildText(sTagMaxLength);
        if (max != null) {
            item.setMaxLen(Integer.parseInt(max));
        }

        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    // factory methods for cfgitems

    private CfgItemImpl createCfgHopsetting(Element element, String sdn, CfgItem.Mode mode)
    {
        // Hop settings read the same optional length limits as strings, but always use one item
        // class whatever the access.
        CfgHopSetting item = new CfgHopSetting();
        item.setMode(mode);
        setCommunicationMode(item, element);

        String min = element.getChildText(sTagMinLength);
        if (min != null) {
            item.setMinLen(Integer.parseInt(min));
        }

        String max = element.getChildText(sTagMaxLength);
        if (max != null) {
            item.setMaxLen(Integer.parseInt(max));
        }

        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgPassword(Element element, String sdn, CfgItem.Mode mode, ModelGroupImpl parent)
    {
        // The model group is set before any other step, so it is already in place when
        // initChildItems runs at the end.
        CfgPassword item = new CfgPassword();
        item.setModelGroup(parent);
        item.setMode(mode);
        setCommunicationMode(item, element);

        String min = element.getChildText(sTagMinLength);
        if (min != null) {
            // Password items use setMinLength and setMaxLength, where the string-based types use
            // setMinLen and setMaxLen.
            item.setMinLength(Integer.parseInt(min));
        }

        String max = element.getChildText(sTagMaxLength);
        if (max != null) {
            item.setMaxLength(Integer.parseInt(max));
        }
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));

        // initChildItems runs only after mode, communication settings, limits and ids are set.
        item.initChildItems();

        return item;
    }


    private CfgItemImpl createCfgPasswordString(Element element, String sdn, CfgItem.Mode mode, ModelGroupImpl parent)
    {
        // Like createCfgPassword it sets the model group first, but it does not call
        // initChildItems.
        CfgPasswordString item = new CfgPasswordString();
        item.setModelGroup(parent);
        item.setMode(mode);
        setCommunicationMode(item, element);

        String min = element.getChildText(sTagMinLength);
        if (min != null) {
            item.setMinLen(Integer.parseInt(min));
        }

        String max = element.getChildText(sTagMaxLength);
        if (max != null) {
            item.setMaxLen(Integer.parseInt(max));
        }
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgInt(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgInt item = new CfgInt();
        item.setMode(mode);
        setCommunicationMode(item, element);

        // Limits are parsed as long values; each bound is set only when its child text is present.
        String min = element.getChildText(sTagMin);
        if (min != null) {
            long minimum = Long.parseLong(min);
            item.setMinimum(minimum);
        }

        String max = element.getChildText(sTagMax);
        if (max != null) {
            long maximum = Long.parseLong(max);
            item.setMaximum(maximum);
        }

        // The unit child's text is stored as the display unit string when present.
        String unit = element.getChildText(sTagUnit);
        if (unit != null) {
            item.setUnitString(unit);
        }

        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgBoolean(Element element, String sdn, CfgItem.Mode mode)
    {
        CfgBoolean item = new CfgBoolean();
        item.setMode(mode);
        setCommunicationMode(item, element);

        // Both truevalue and falsevalue children are required; if either is missing, the item
        // creation throws.
        String trueValue = element.getChildText(sTagBooleanTrue);
        String falseValue = element.getChildText(sTagBooleanFalse);

        if (trueValue != null && falseValue != null)
            item.setPossibleValues(trueValue, falseValue);
        else
            throw new RuntimeException("Boolean cfgitem creation failed.");

        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgEnum(Element element, String sdn, String feSdn, CfgItem.Mode mode)
    {
        CfgEnum item = new CfgEnum();
        item.setMode(mode);
        setCommunicationMode(item, element);

        // The items child is read directly, so an enum element must have one; each item child
        // under it becomes one choice.
        List list = element.getChild(sTagEnumItems).getChildren(sTagEnumItem);
        // The three arrays are parallel: index i holds the label, value and enabled flag of the
        // i-th item child. Example: two item children give arrays of length 2.
        String names[] = new String[list.size()];
        String values[] = new String[list.size()];
        boolean enabled[] = new boolean[list.size()];

        for (int i = 0; i < list.size(); i++) {
            Element subelement = (Element) list.get(i);
            names[i] = subelement.getAttributeValue(sAttribEnumItemLabel);
            values[i] = subelement.getAttributeValue(sAttribEnumItemValue);

            // Each choice needs both a name and a value attribute; every accepted choice is
            // enabled.
            if (names[i] == null || values[i] == null)
                throw new RuntimeException("Enum cfgitem creation failed.");
            else
                enabled[i] = true;
        }

        item.setChoices(names, values, enabled);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgTable(Element element, String sdn, String feSdn, CfgItem.Mode mode, CfgItemAccess access,
            ModelGroupImpl parent)
    {
        // create item
        CfgTable item = new CfgTable();
        item.setMode(mode);
        setCommunicationMode(item, element);
        // Access is passed in so that variable rows can be turned off for read-only tables.
        setEditOptions(item, element, access);
        setSortOptions(item, element);

        // add columns
        Element columnsElement = element.getChild(sTagTableColumns);
        // The rows attribute is required and must be an integer; it gives the number of initial
        // rows built below.
        String sRowCount = element.getAttributeValue(sAttribTableRows);
        Integer rowCount = new Integer(sRowCount);

        // Boolean.valueOf gives false when the attribute is missing.
        item.setExpandsHorizontally(Boolean.valueOf(element.getAttributeValue(sAttribTableExpand)));

        List columns = new ArrayList();
        List data = new ArrayList();
        List columnElements = columnsElement.getChildren();
        Iterator columnIterator = columnElements.iterator();

        // columnIndex is index to elements in this list and also to table data!
        int columnIndex = 0;
        // Each column child becomes a sequence column, a key column or an ordinary column built
        // from a full item definition.
        while (columnIterator.hasNext()) {
            Element columnElement = (Element) columnIterator.next();
            Column column = new Column();
            column.setColumnIndex(columnIndex);
            if (columnElement.getName().equalsIgnoreCase(sTagSequence)) {
                // A sequence column takes its id and label from the sequence element itself, and
                // is shown unless the sequence is hidden.
                Sequence sequence = getSequence(columnElement, item);
                column.setColumnId(columnElement.getAttributeValue(sAttribID));
                column.setName(columnElement.getAttributeValue(sAttribLabel));
                column.setSequence(sequence);
                column.setVisible(!sequence.isHidden());
            }
            else if (columnElement.getName().equalsIgnoreCase(sTagKey)) {
                // A key column reads its nested sequence child; that sequence also becomes the
                // table's key generator. With several key columns, the last one sets the key
                // column index.
                Element sequenceElement = columnElement.getChild(sTagSequence);
                Sequence sequence = getSequence(sequenceElement, item);
                item.setKeyGenerator(sequence);
                column.setVisible(!sequence.isHidden());
                column.setSequence(sequence);
                column.setColumnId(sequenceElement.getAttributeValue(sAttribID));
                column.setName(sequenceElement.getAttributeValue(sAttribLabel));
                column.setKey(true);
                item.setKeyColumnIndex(columnIndex);
            }
            else {
                // An ordinary column builds a template item through the full createCfgItem path,
                // so the column element needs a default and any licence children are registered.
                CfgItemImpl columnItem = (CfgItemImpl) createCfgItem(columnElement, sdn, feSdn, mode, parent);
                // clear state
                columnItem.clearCopyFlag();
                String columnId = columnElement.getAttributeValue(sAttribID);
                // we set columnitems ids fully
                setIdsForItem(sdn, columnItem, columnId);
                column.setColumnDefaultItem(columnItem);
                column.setColumnId(columnId);
                CfgItemAccess colAccess = getItemAccess(columnElement);
                // The column is shown unless the template item is hidden or the column's own
                // access is NO_ACCESS.
                column.setVisible(!columnItem.isHiddenItem() && colAccess != CfgItemAccess.NO_ACCESS);
            }
            // Read extra attributes
            String minColWidth = columnElement.getAttributeValue("columnMinWidth");
            if (minColWidth != null) {
                try {
                    column.setMinWidth(Integer.parseInt(minColWidth));
                }
                catch (NumberFormatException ex) {
                    Logger.getLogger(getClass()).error("Exception occured", ex);
                }
            }

            columns.add(column);
            columnIndex++;
        }
        // Columns must be set before the row loop, because that loop reads them back through
        // item.getColumn.
        item.setColumns(columns);

        for (int rowIndex = 0; rowIndex < rowCount.intValue(); rowIndex++) {
            // data is from start (cell 0,0) to end (cell end_y, end_x), so add row by row
            List row = new ArrayList();
            // Each row takes a new row id from the table; key cells store it, and cell ids are
            // derived from it.
            long rowId = item.getNextRowId();

            // fill columns
            for (int columnIndex2 = 0; columnIndex2 < columns.size(); columnIndex2++) {
                Column column = item.getColumn(columnIndex2);
                // Ordinary columns get a fresh item per cell, built again from the column element;
                // the position in columnElements matches the column index.
                if (column.getSequence() == null) {
                    Element columnElement = (Element) columnElements.get(columnIndex2);
                    CfgItemImpl columnItem = (CfgItemImpl) createCfgItem(columnElement, sdn, feSdn, mode, parent);
                    // clear state
                    columnItem.clearCopyFlag();
                    String columnId = columnElement.getAttributeValue(sAttribID);
                    // we set columnitems ids fully
                    setIdsForItem(sdn, columnItem, columnId + rowId);
                    row.add(columnItem);
                }
                else {
                    // Key cells hold the row id, and other sequence cells take the next value of
                    // their own sequence.
                    if (column.isKey())
                        row.add(new Long(rowId));
                    else
                        row.add(new Long(column.getSequence().getNextValue()));
                }
            }

            // add row
            data.add(row);
        }

        // The table's own ids are set last, after all cells have been created.
        item.setData(data);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));

        return item;
    }

    private Sequence getSequence(Element element, CfgTable table)
    {
        // The start child must hold a long number and the class child a class name;
        // ReflectionUtils builds the sequence from them, bound to this table.
        Sequence sequence = null;
        Element startElement = element.getChild(sTagSequenceStart);
        Long start = new Long(startElement.getValue());
        sequence = ReflectionUtils.getSequence(element.getChild(sTagSequenceClass).getValue(), table, start.longValue());
        // The hidden flag comes from the sequence element's own hidden attribute, and
        // createCfgTable uses it for column visibility.
        sequence.setHidden(isHiddenItem(element));
        return sequence;
    }

    private void setSortOptions(CfgTable item, Element element)
    {
        // Without a sortOptions child the table gets a new SortOptions with no fields set here.
        SortOptions options = new SortOptions();
        Element eSortOptions = element.getChild(sTagSortOptions);
        if (eSortOptions != null) {
            Element eSortable = eSortOptions.getChild(sTagSortingEnabled);
            if (eSortable != null) {
                // Sorting is enabled only for the text "true", ignoring case.
                options.setSortable(Boolean.valueOf(eSortable.getValue()));
            }
            Element eSortIndx = eSortOptions.getChild(sTagDefaultSortColumn);
            if (eSortIndx != null) {
                try {
                    // A non-numeric default sort column is ignored silently, and no index is set.
                    options.setDefaultSortColumnIndex(Integer.valueOf(eSortIndx.getValue()));
                } catch (NumberFormatException ex) {/* do nothing */}
            }
        }
        item.setSortOptions(options);
    }

    private void setEditOptions(CfgTable item, Element element, CfgItemAccess access)
    {
        // Without an editOptions child the table gets a new EditOptions with no fields set here.
        EditOptions options = new EditOptions();
        Element eEditOptions = element.getChild(sTagEditOptions);
        if (eEditOptions != null) {
            Element eMaxRows = eEditOptions.getChild(sTagMaxRows);
            if (eMaxRows != null) {
                // maxRows must be an integer; unlike the sort index, a bad value throws, and
                // createModel then drops the table.
                Integer maxRows = new Integer(eMaxRows.getValue());
                options.setMaxRows(maxRows);
            }
            Element eVariableRows = eEditOptions.getChild(sTagVariableRows);
            if (eVariableRows != null) {
                Boolean variableRows = new Boolean(eVariableRows.getValue());
                String verifierClass = eVariableRows.getAttributeValue(sTagCellEditabilityVerifierClass);
                // Variable rows are on only when the text is "true" and the table's access is not
                // READONLY.
                options.setVariableRows(variableRows && access != CfgItemAccess.READONLY);
                // The verifier is created whenever the text is "true" and a class attribute
                // exists, even when access has turned variable rows off.
                if (variableRows && verifierClass != null) {
                    CellEditabilityVerifier verifier = null;
                    try {
                        verifier = (CellEditabilityVerifier)Class.forName(verifierClass).newInstance();
                    }
                    catch (ClassNotFoundException e) {
                        Logger.getLogger(getClass()).error("ClassNotFound Exception", e);
                    }
                    catch (InstantiationException e) {
                        Logger.getLogger(getClass()).error("Instantiation Exception", e);
                    }
                    catch (IllegalAccessException e) {
                        Logger.getLogger(getClass()).error("IllegalAccess Exception", e);
                    }
                    // When loading or instantiating the class fails, the error is logged and no
                    // verifier is set.
                    if (verifier != null) {
                        verifier.setModelRoot(modelRoot);
                        options.setCellEditabilityVerifier(verifier);
                    }
                }
            }
        }
        item.setEditOptions(options);
    }

    private CfgItemImpl createCfgIP(Element element, String sdn, CfgItem.Mode mode, boolean netmask)
    {
        CfgIP item = new CfgIP();
        // The same class serves both ipaddress and netmask elements, and this flag separates them.
        item.setNetmaskMode(netmask);
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgIPOrInterface(Element element, String sdn, CfgItem.Mode mode)
    {
        // Creates an IP-or-interface item with mode, communication settings and ids.
        CfgIPOrInterface item = new CfgIPOrInterface();
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    private CfgItemImpl createCfgQ1LimitItem(Element element, String sdn, CfgItem.Mode mode)
    {
        // limitsTable elements produce a min/max table item with mode, communication settings and
        // ids.
        CfgMinMaxTable item = new CfgMinMaxTable();
        item.setMode(mode);
        setCommunicationMode(item, element);
        setIdsForItem(sdn, item, element.getAttributeValue(sAttribID));
        return item;
    }

    // end factory methods for cfgitems

    private LicenceExpression createLicenceExpression(Element element, String sdn)
    {
        // Looks up the lm model group and starts the recursive build from the given licence
        // element.
        LMModelGroup lm = (LMModelGroup) modelRoot.getModelGroup("lm");
        return createLicenceExpression(element, sdn, lm);
    }

    private LicenceExpression createLicenceExpression(Element element, String sdn, LMModelGroup group)
    {
        LicenceExpression returnValue = null;

        // The CM prefix is removed at each level of the recursion before the sdn is used or passed
        // to children.
        sdn = AbstractCMModelGroup.removeSdnCMPrefix(sdn);

        // handle leaf element
        if (element.getName().equalsIgnoreCase("feature")) {
            String someId = element.getAttributeValue("id");
            String someSdn = element.getAttributeValue("sdn");
            // translate sdn if necessary
            if (someSdn != null) {
                // When the context sdn is far-end and the feature's sdn is not, the text before
                // the first '/' is kept; example: context "P/Q" and feature sdn "R" give "P/R".
                if (CommonSdns.isFarEndSdn(sdn) && !CommonSdns.isFarEndSdn(someSdn)) {
                    // keep the far-end prefix of sdn and append someSdn to it
                    String mdlId = sdn.substring(0, sdn.indexOf('/'));
                    sdn = mdlId + '/' + someSdn;
                }
                else
                    sdn = someSdn;
            }

            returnValue = new LicenceExpression(Integer.parseInt(someId), 1, sdn);
        }

        // handle branch element
        else {
            // Any element that is not a feature is a branch, and each child is converted
            // recursively, in document order.
            List children = element.getChildren();
            LicenceExpression[] childExpressions = new LicenceExpression[children.size()];
            for (int i = 0; i < children.size(); i++) {
                Element child = (Element) children.get(i);
                childExpressions[i] = createLicenceExpression(child, sdn, group);
            }
            BooleanExpression.Operator type = BooleanExpression.Operator.AND;
            // "any" combines its children with OR, and every other branch name, including the
            // top-level licence element, combines them with AND.
            if (element.getName().equalsIgnoreCase("any")) {
                type = BooleanExpression.Operator.OR;
            }
            returnValue = new LicenceExpression(type, childExpressions);
        }
        return returnValue;
    }

}
