/*
 * Turns one node from the search tree into a flat search hit holding distinguished name, version,
 * parameter full name, short description and display value. The constructor stores the searched
 * short name and tree path, then `initResult` picks one of four fillers by the node's runtime
 * type, and each filler reads the node's RAML object and metadata. Every filler catches any
 * exception and only logs it, so fields it did not reach keep their earlier values.
 * `RNWSearchResultsContext` later reads the getters to write each hit as XML.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.Optional;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RNWSearchResult {

    /**
     * These are the values of the name attribute on the p elements that `RNWSearchResultsContext`
     * writes for each result.
     */
    final static String SHORTNAME_TEXT = "shortname";
    final static String FULLNAME_TEXT = "fullname";
    final static String VALUE_TEXT = "value";
    final static String SHORTDESCRIPTION_TEXT = "shortdescription";

    /**
     * Text fields start as "" so an unhandled node type or a failed lookup still yields text, but
     * the public setters can still store null.
     */
    private static final String EMPTY_STRING = "";
    private String myParamShortName;
    private String myDistName = EMPTY_STRING;
    private String myParamName = EMPTY_STRING;
    private String myParentParamName = EMPTY_STRING;
    private String myValue = EMPTY_STRING;
    private String myVersion = EMPTY_STRING;
    private String myShortDescription = EMPTY_STRING;
    private TreePath myPath;
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Supplies the localized "ValueSetByTheSystem" text shown as the value of system-set
     * parameters that have no value yet.
     */
    ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * A null short name becomes "". It must be stored before `initResult` runs, because every
     * filler looks parameters up by it.
     */
    public RNWSearchResult(Object node, String paramShortName, TreePath path) {
        myParamShortName = paramShortName != null ? paramShortName : EMPTY_STRING;
        myPath = path;
        initResult(node);
    }

    /**
     *
     * @param obj node
     */
    private void initResult(Object obj) {

        // If object is MOB

        if (obj instanceof ManagedObjectBean) {
            // The branches exclude each other. An object of none of the four types leaves every
            // field at "", so the hit carries only its short name and path.
            setSearchResultDetailsForManagedObject((ManagedObjectBean) obj);
        }

        // If object is List Item
        else if (obj instanceof ListItemBean) {
            setSearchResultDetailsForListItem((ListItemBean) obj);
        }
        // if it is List
        else if (obj instanceof ListBean) {
            setSearchResultDetailsForList((ListBean) obj);
        }

        // If it is List Parameter
        else if (obj instanceof ListParamBean) {
            setSearchResultForListParamBean((ListParamBean) obj);
        }
    }

    /**
     * Get details for ManagedObject
     *
     * @param mo
     */
    private void setSearchResultDetailsForManagedObject(ManagedObjectBean mo) {
        // The dist name and version are set before any metadata lookup, so they survive a later
        // exception that the catch logs.
        try {
            RAMLManagedObject ramlMO = mo.getManagedObject();
            RAMLMetaManagedObject metaManagedObject = mo.getMetaData();

            setDistName(ramlMO.getDistName());
            setVersion(mo.getVersion());

            // With no short name and no metadata there is nothing more to look up, so the hit
            // keeps only dist name and version.
            if (myParamShortName.isEmpty() && metaManagedObject == null) {
                return;
            }

            // Each `map` step yields an empty `Optional` when the previous value or call result is
            // null, so a missing parameter definition or description falls back to "" below.
            Optional<RAMLMetaParameter> optionalMetaParam = Optional
                    .ofNullable(metaManagedObject.getMetaParameter(myParamShortName));
            Optional<String> optionalParameterFullname = optionalMetaParam.map(param -> param.getFullName());
            Optional<RAMLDescription> optionalRamlDescription = optionalMetaParam
                    .map(ramlDesc -> ramlDesc.getShortDescription());
            Optional<String> optionalShortDesc = optionalRamlDescription
                    .map(ramlDescription -> ramlDescription.getDescription());
            Optional<Boolean> optionalInstanceParameter = optionalMetaParam.map(mdata -> mdata.isInstanceParameter());
            Optional<Boolean> optionalSetByTheSystemParameter = optionalMetaParam
                    .map(mdata -> mdata.isSetByTheSystem());
            // This can be null when the object has no value for the parameter.
            // `setValue(RAMLParameter)` then stores "".
            RAMLParameter parameter = ramlMO.getParameter(myParamShortName);

            setParamName(optionalParameterFullname.orElse(EMPTY_STRING));
            setShortDescription(optionalShortDesc.orElse(EMPTY_STRING));
            // for an instance parameter the value is the object id
            if (Boolean.TRUE.equals(optionalInstanceParameter.orElse(Boolean.FALSE))) {
                // An instance parameter shows the object id instead of a parameter value, with a
                // null id shown as "".
                setValue(ramlMO.getId() != null ? ramlMO.getId() : EMPTY_STRING);
            } else if (Boolean.TRUE.equals(optionalSetByTheSystemParameter.orElse(Boolean.FALSE)) && parameter == null) {
                // The localized text is used only when the parameter is system-set and absent. A
                // system-set parameter that already has a value falls through to the normal
                // display value.
                setValue(myRB.getString("ValueSetByTheSystem"));
            } else {
                setValue(parameter);
            }

        } catch (Exception e) {
            myLogger.error("Failed to get ManagedObjectBean details", e);
        }
    }

    /**
     * Get details for list item
     *
     * @param itemBean
     */
    private void setSearchResultDetailsForListItem(ListItemBean itemBean) {

        // Dist name and version come from the managed object that owns the list item.
        try {
            setDistName(itemBean.getManagedObject().getDistName());
            setVersion(itemBean.getManagedObject().getVersion());

            Optional<RAMLMetaParameter> metaParam;
            // meta name is equal to param short name
            if (itemBean.getMetaData().getName().equals(myParamShortName)) {
                // The item itself matches the search, so its own metadata supplies the name and
                // description. No value is set, so the value stays "".
                metaParam = Optional.ofNullable(itemBean.getMetaData());
                // the item itself is the searched parameter, so there is no parent param name
                setParentParamName(EMPTY_STRING);
            } else {
                // Otherwise the searched parameter is looked up inside the item. The value is set
                // only when it is found.
                Optional<RAMLParameter> optionalParameter = Optional
                        .ofNullable(itemBean.getParameter(myParamShortName));
                metaParam = optionalParameter.map(param -> param.getMetaData());
                optionalParameter.ifPresent(param -> setValue(param));
                // Set the parent param name
                String parentParameter = itemBean.getMetaData().getName();
                // This branch runs only when the item's meta name differs from the short name, so
                // the condition always yields that meta name.
                setParentParamName(!parentParameter.equals(myParamShortName) ? parentParameter : EMPTY_STRING);
            }

            Optional<String> optionalFullname = metaParam.map(mdata -> mdata.getFullName());
            Optional<RAMLDescription> optionalRamlDescription = metaParam.map(mdata -> mdata.getShortDescription());

            Optional<String> optionalShortDesc = optionalRamlDescription
                    .map(ramlDescription -> ramlDescription.getDescription());
            Optional<String> optionalItemBeanFullName = Optional.ofNullable(itemBean).map(i -> i.getMetaData())
                    .map(mdata -> mdata.getFullName());

            // The full name falls back in order: the parameter's full name, then the item's own
            // full name, then "". For example, if the short name is not found in the item, the
            // item's full name is shown.
            setParamName(optionalFullname.orElse(optionalItemBeanFullName.orElse(EMPTY_STRING)));
            setShortDescription(optionalShortDesc.orElse(EMPTY_STRING));
        } catch (Exception e) {
            myLogger.error("Failed to get ListItemBean details", e);
        }
    }

    /**
     * Get details for list itself
     *
     * @param itemBean
     */
    private void setSearchResultDetailsForList(ListBean itemBean) {
        // For a whole list, the names come through its list object. No value is set, so the value
        // stays "".
        try {
            setDistName(itemBean.getListObject().getManagedObject().getDistName());
            setVersion(itemBean.getListObject().getManagedObject().getVersion());
            setParamName(itemBean.getMetaData().getFullName());
            RAMLDescription ramlDescription = itemBean.getMetaData().getShortDescription();
            setShortDescription(ramlDescription != null ? ramlDescription.getDescription() : EMPTY_STRING);
        } catch (Exception e) {
            myLogger.error("Failed to get ListBean details", e);
        }
    }

    /**
     * Get details for list parameter
     *
     * @param paramBean
     */
    private void setSearchResultForListParamBean(ListParamBean paramBean) {
        // Unlike the list case, this path also fills the value from the parameter named by the
        // short name.
        try {
            setDistName(paramBean.getManagedObject().getDistName());
            setVersion(paramBean.getManagedObject().getVersion());
            setParamName(paramBean.getMetaData().getFullName());
            RAMLDescription ramlDescription = paramBean.getMetaData().getShortDescription();
            setShortDescription(ramlDescription != null ? ramlDescription.getDescription() : EMPTY_STRING);

            RAMLParameter parameter = paramBean.getParameter(myParamShortName);
            // The display value comes straight from `getUIValue`, skipping the empty check in
            // `setValue(RAMLParameter)`.
            setValue(RAMLLogicalValidatorBase.getUIValue(parameter));

        } catch (Exception e) {
            myLogger.error("Failed to get ListParamBean details", e);
        }
    }

    /**
     * A parameter counts as empty when it is null, has a null value, or has a zero-length value. A
     * value of spaces counts as non-empty.
     */
    public boolean isParameterValueEmpty(RAMLParameter parameter) {
        return (parameter == null || parameter.getValue() == null || parameter.getValue().length() == 0);
    }

    /**
     * To set the value
     *
     * @param parameter
     */
    private void setValue(RAMLParameter parameter) {
        // A parameter without metadata shows its raw value. One with metadata shows the display
        // form from `getUIValue`.
        if (!isParameterValueEmpty(parameter)) {
            if (parameter.getMetaData() == null) {
                setValue(parameter.getValue());
            } else {
                setValue(RAMLLogicalValidatorBase.getUIValue(parameter));
            }
        } else {
            setValue(EMPTY_STRING);
        }
    }

    private void setVersion(String version) {
        myVersion = version;
    }

    public void setDistName(String distName) {
        myDistName = distName;
    }

    /**
     * Only this getter maps null to "". The others return whatever was stored, which may be null.
     */
    public String getDistName() {
        return myDistName != null ? myDistName : EMPTY_STRING;
    }

    public String getValue() {
        return myValue;
    }

    public void setValue(String value) {
        myValue = value;
    }

    public String getParamShortName() {
        return myParamShortName;
    }

    /**
     * Changing the short name does not re-run `initResult`, so the other fields still describe the
     * name given to the constructor.
     */
    public void setParamShortName(String paramShortName) {
        myParamShortName = paramShortName;
    }

    public String getParamName() {
        return myParamName;
    }

    public void setParamName(String paramName) {
        myParamName = paramName;
    }

    public String getShortDescription() {
        return myShortDescription;
    }

    public void setShortDescription(String description) {
        myShortDescription = description;
    }

    public TreePath getPath() {
        return myPath;
    }

    public void setPath(TreePath path) {
        myPath = path;
    }

    public String getVersion() {
        return myVersion;
    }

    public String getParentParamName() {
        return myParentParamName;
    }

    public void setParentParamName(String myParentParamName) {
        this.myParentParamName = myParentParamName;
    }

}
