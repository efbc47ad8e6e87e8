/*
 * Provides shared helpers for processors that move settings between an SCF configuration and a
 * settings model, while subclasses supply applyScfToModel, updateScfFromModel and getModel. SCF
 * parameter ids are matched to RAML elements by comparing the integer id with the element's
 * decimal string id, and RAML elements are matched to the model's hardware units by name.
 * reportUnknownIds and checkDuplicateIds add validation errors, collectParameters builds an item's
 * parameters from a cell's hardware options, and getAllowedValues intersects the threshold values
 * of active units. The user-visible texts and lookup keys all come from the static strings table
 * built when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.HardwareOptionModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement2;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfParameter;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.ThresholdTable;
import com.nokia.em.poseidon.frameworks.raml.RamlError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for concrete ScfProcessors.
 */
public abstract class AbstractScfProcessor implements ScfProcessor {

    /**
     * The logger is created with the runtime class, so messages from a subclass are logged under
     * that subclass's name.
     */
    protected Logger logger = Logger.getLogger(this.getClass());
    /**
     * This flag is static, so one value is shared by every subclass and read through
     * isInitialized.
     */
    protected static boolean initialized = false;
    private static final String[] strings;
    public static final String keyName;

    static {
        // first entry is the public key name, the rest are the messages used below
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        // Each character is XOR'd with the key entry at its position modulo 5, so position 7 uses
        // key[2]; interned results are split so that decoded[1] becomes strings[0].
        int[] key = { 30, 93, 97, 36, 22 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        keyName = decoded[0];
        strings = Arrays.copyOfRange(decoded, 1, decoded.length);
    }

    @Override
    public abstract void applyScfToModel(CommissioningItem item, SettingsModel model);

    @Override
    public abstract void updateScfFromModel(CommissioningItem item, SettingsModel model);

    /**
     * Check if there are unknown parametes in RAML file and inform user about it
     */
    protected void reportUnknownIds(List<? extends ScfItem> scfItems, List<ScfElement2> ramlItems, SettingsModel settings) {
        // Each SCF item gets at most one error, which lists all of its parameter ids that have no
        // RAML element; an item whose ids are all known adds nothing.
        for (ScfItem scfItem : scfItems) {
            List<ScfParameter> unknownParams = new ArrayList<ScfParameter>();
            for (ScfParameter param : scfItem.getParameters()) {
                if (!containsId(param.getId(), ramlItems)) {
                    unknownParams.add(param);
                }

           }
           if (unknownParams.size() > 0){
               String ids = joinParameterIds(unknownParams);
               String msgTxt = ComponentUtil.format(strings[2], ids);
               settings.addError(BaseValidator.createError( true, scfItem.getLocation(),
                       strings[1], msgTxt, RamlError.RamlErrorKind.ERROR));
           }
        }
    }


    /**
     * Each id is preceded by the text at strings[4], so three unknown parameters give three
     * prefixed ids in list order.
     */
    private String joinParameterIds(List<ScfParameter> ramlUnknownParams) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < ramlUnknownParams.size(); ++i) {
            ids.append(strings[4]).append("");
            ScfParameter param = ramlUnknownParams.get(i);
            ids.append(param.getId());
            if(i < ramlUnknownParams.size() - 1 ) {
                ids.append("");
            }
        }
        return ids.toString();
    }


    /**
     * The int id is turned into its decimal string and compared with the element definition's id,
     * so 12 matches "12" but not "012"; the scan stops at the first match.
     */
    protected boolean containsId(int id, List<ScfElement2> ramlParamList) {
        boolean idFound = false;
        for (ScfElement2 element : ramlParamList) {
            if (String.valueOf(id).equals(element.getDefinition().getId())) {
                idFound = true;
                break;
            }
        }
        return idFound;
    }


    /**
     * For each unit that is bound to current cell search configuration file
     * for correct id and add key-value pair to scf item parameters.
     * 
     */
    protected void collectParameters(Configuration configuration, Cell cell, ScfItem scfItem) {
        // Only hardware options whose antenna entry resolves to a configuration id become
        // parameters; the rest are logged and skipped, and the item's old parameters are always
        // replaced.
        List<ScfParameter> parameters = new ArrayList<ScfParameter>();
        for (Map.Entry<AntennaEntry, HardwareOptionModel> el : cell.getHardwareOptions().entrySet()) {

            AntennaEntry ae = el.getKey();
            int id = findIdForParameter(configuration, ae);

            if (-1 != id) {
                parameters.add(new ScfParameter(id, el.getValue().toString()));
            } else {
                logger.error(strings[6] + ae.getDisplayName() + strings[5]);
            }
        }
        scfItem.setParameters(parameters);
    }

    /**
     * Find id of antenna entry in configuration file. If antenna entry
     * is not found return -1. 
     */
    protected int findIdForParameter(Configuration configuration, AntennaEntry ae) {
        // Elements are matched by name and the first match wins; its string id is parsed with
        // Integer.parseInt, which throws NumberFormatException if it is not numeric.
        List<ScfElement2> parameters = (List<ScfElement2>) (List) configuration.getElements(strings[0]);
        for (ScfElement2 p : parameters) {
            if (p.getName().equals(ae.getName())) {
                return Integer.parseInt(p.getId());
            }
        }
        return -1;
    }


    /**
     * Null elements are skipped, and the id is compared in its decimal string form.
     */
    protected ScfElement2 findRamlById(ScfItem item, int id) {
        for (ScfElement2 p : item.getElements()) {
            if (null != p && p.getId().equals(String.valueOf(id))) {
                return p;
            }
        }
        return null;
    }

    /**
     * A null element never matches any unit, so it yields null; otherwise the first unit from
     * getModel() with the same name is returned, which means the subclass model must be set up
     * first.
     */
    protected AntennaEntry findHwParameter(ScfElement2 p) {
        for (AntennaEntry ae : getModel().getAllUnits()) {
            if (null != p && p.getName().equals(ae.getName())) {
                return ae;
            }
        }
        return null;
    }

    public abstract LCRModel getModel();

    public static boolean isInitialized() {
        return initialized;
    }

    protected AntennaEntry findHwParameterById(ScfItem parentItem, int id) {
        return findHwParameter(findRamlById(parentItem, id));
    }

    /**
     * The result is the first inner list itself, so retainAll narrows that list in place; for
     * example [1.0, 2.0, 3.0] and [2.0, 3.0, 4.0] leave [2.0, 3.0], and an empty outer list gives
     * a new empty list.
     */
    protected List<Double> intersectValues(List<List<Double>> values) {
        List<Double> result = new ArrayList<Double>();
        if (!values.isEmpty()) {
            result = values.get(0);
            for (int i = 1; i < values.size(); i++) {
                List<Double> next = values.get(i);
                result.retainAll(next);
            }
        }
        return result;
    }

    /**
     * A parameter contributes only if its id leads through the item's RAML element to an active
     * hardware unit and its value differs from the message text keyed by strings[3].
     */
    public List<Double> getAllowedValues(ScfItem item){
        List<List<Double>> allValues = new ArrayList<List<Double>>();
        for (ScfParameter param : item.getParameters()) {
            AntennaEntry entry = findHwParameterById(item, param.getId());
            if (null != entry && entry.isActive()) {
                if(!ScfMessages.getString(
                        strings[3]).equals(param.getValue())){
                    
                    // Only the first threshold table of the unit is used, and a null values array
                    // becomes an empty list, which empties the whole intersection.
                    List<Double> values = toDoubleList(((ThresholdTable) entry.getThresholdInfo().getTables().get(0)).getValues());
                    allValues.add(values);
                }
            }
        }
        return intersectValues(allValues);
    }
    
    /**
     * The list passed in is sorted in place before the binary search, for example [3.0, 1.0]
     * becomes [1.0, 3.0], where 1.0 gives position 0 and true but 2.0 gives -2 and false; an empty
     * list always returns true.
     */
    public boolean containsValue(List<Double> values, double testValue) {
        boolean returnVal = true;
        Collections.sort(values);
        int pos = Collections.binarySearch(values, testValue);
        if(!values.isEmpty()) {
            if(pos < 0 || pos >= values.size()) {
                returnVal = false;
            }
        }
        return returnVal;
    }
    

    /**
     * Ids are compared as boxed Integers through List.contains, so for ids 5, 7, 5 the error is
     * raised at the second 5.
     */
    protected void checkDuplicateIds(ScfItem groupItem, LCRModel model) {
        List<Integer> ids = new ArrayList<Integer>();
        // check duplicate ids
        for (ScfParameter param : groupItem.getParameters()) {
            int javaId = param.getId();
            if (!ids.contains(javaId)) {
                ids.add(javaId);
            } else {
                model.addError(BaseValidator.createError( true, groupItem.getLocation(),
                        strings[8], ScfMessages.getString(
                                strings[7]), RamlError.RamlErrorKind.ERROR));
                // Scanning stops after the first duplicate, so a group reports at most one
                // duplicate-id error.
                break;
            }
        }
    }
    
    /**
     * A null array gives an empty list instead of failing.
     */
    protected List<Double> toDoubleList(double[] values) {
        List<Double> doubles = new ArrayList<Double>();
        if( values != null) {
            for(double d : values) {
                doubles.add(d);
            }
        }
        return doubles;
    }
         
   
}
