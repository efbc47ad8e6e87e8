/*
 * Serves as a shared base for SCF processors that fill in and check RAML cell items against
 * parameter definitions. Subclasses supply applyScf, revertScf and getModel. The helpers link
 * document RamlParameters to the model's Carrier devices, by id or by name. They turn a cell's
 * commissioning units into ParamValue2 entries and intersect the value lists that carriers allow.
 * Unknown or repeated parameter ids are reported as ERROR ValidationMessages on the model.
 * PROCESSOR_NAME, the message table and the initialized flag are static, so they are shared by
 * every subclass and set once when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.model.UsageOption;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessageFactory;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.ParamValue2;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.ValueRange;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/***********************************************************************
 * Abstract base class for SCF model processors. Contains methods common
 * to all processors.
 * 
 ***********************************************************************/

public abstract class ScfModelProcessorBase implements ScfHandler
{
    /**
     * Assigned at the end of the static initializer from the first string that the initializer
     * produces.
     */
    public static final String PROCESSOR_NAME;

    /**
     * getClass() returns the runtime subclass, so log output is named after the concrete processor
     * rather than this base class.
     */
    protected Logger logger = Logger.getLogger(getClass());
    
    /**
     * Static, so one flag is shared by all subclasses; the static initializer sets it to false,
     * and isInitialized reads it.
     */
    protected static boolean initialized;

    private static final String [] stringTable;

    // Decodes the string table at class initialisation.
    static {
        String [] table = new String [9];
        String [] current = table;
        int pos = 0;
        String encoded = "";
        int state = 8;
        String processorName = null;
        decode: while (true) {
            int lastState = state;
            char [] chars = encoded.toCharArray();
            int length = chars.length;
            int next = 0;
            int size = length;
            char [] ret = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char [] target = ret;
                    int index = next;
                    while (true) {
                        char passedChar = target[index];
                        int key;
                        switch (next % 5) {
                            case 0:
                                key = 117;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 10;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 81;
                                break;
                        }
                        target[index] = ( char ) (passedChar ^ key);
                        next++;
                        if ((size = size) != 0) {
                            break;
                        }
                        target = ret;
                        index = size;
                    }
                    ready = 1;
                    continue;
                }
                if ((size = size) <= next) {
                    String result = new String(ret).intern();
                    switch (lastState) {
                        case 0:
                            current[pos] = result;
                            current = table;
                            pos = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            current[pos] = result;
                            current = table;
                            pos = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            current[pos] = result;
                            current = table;
                            pos = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            current[pos] = result;
                            current = table;
                            pos = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            current[pos] = result;
                            current = table;
                            pos = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            current[pos] = result;
                            current = table;
                            pos = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
                            current[pos] = result;
                            current = table;
                            pos = 8;
                            encoded = "";
                            state = 7;
                            continue decode;
                        case 7:
                            current[pos] = result;
                            stringTable = table;
                            initialized = false;
                            break decode;
                        case 8:
                            processorName = result;
                            encoded = "";
                            state = -1;
                            continue decode;
                        default:
                            current[pos] = result;
                            current = table;
                            pos = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
        PROCESSOR_NAME = processorName;
    }

    @Override
    public abstract void applyScf(CommissioningTarget target, CommissioningModel model);

    @Override
    public abstract void revertScf(CommissioningTarget target, CommissioningModel model);
	
	/**
	 * For each item, collects the param entries whose id is missing from params and, when there
	 * are any, posts one ERROR message for that item that lists them. Each lookup is linear, so
	 * the cost is entries × params. For example, params with ids 1 and 2 and entries 1, 3 and 5
	 * report 3 and 5.
	 */
	protected void checkEntries(List <? extends RamlItem> items, List <RamlParameter> params, CommissioningModel model) {
		// Go through cells 
		for (RamlItem item : items) {
			List <ParamValue2> paramEntries = item.getParamValues();
			
			// go through param entries of the cell
			List <ParamValue2> errorParams = new ArrayList <ParamValue2>();
			for (ParamValue2 paramEntry : paramEntries) {
				// Found illegal pid index...
				if (!containsId(paramEntry.getParameterId(), params)) {
					errorParams.add(paramEntry);
				}
				
				if (ProcessorFlags.singlePass) {
					break;
				}
			}
			
			if (errorParams.size() > 0) {
				String errorMessage = MessageFormatter.format(stringTable[6], formatEntries(errorParams));			
				model.notifyItem(ValidationMessageFactory.create(true, item.getPath(), stringTable[5],
				        errorMessage, ValidationMessage.Severity.ERROR));
			}
			
			if (ProcessorFlags.singlePass) {
				break;
			}
		}
	}
	
	/**
	 * Appends a prefix from the table followed by the parameter id for each entry, in list order;
	 * an empty list gives an empty string.
	 */
	private String formatEntries(List <ParamValue2> paramValues) 
	{
	    StringBuffer errorBuffer = new StringBuffer();
		for (int i = 0; i < paramValues.size(); i++) {
			errorBuffer.append(stringTable[8]).append("");
			errorBuffer.append(paramValues.get(i).getParameterId());
			if (i < paramValues.size() - 1) {				
				errorBuffer.append("");
			}
			
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		return errorBuffer.toString();
	}
	
	/**
	 * The int id is turned into decimal text and compared with each descriptor's id text, so 7
	 * matches "7" but not "07"; an empty list gives false.
	 */
	protected boolean containsId(int attr, List <RamlParameter> params)
	{
		boolean result = false;
		
		for (RamlParameter param : params) {
			if ((attr + "").equals(param.getDescriptor().getIdText())) {
				result = true;
				break;
			}
			
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		
		return result;
	}
	
	/**
	 * Replaces the item's param values with one entry per commissioning unit of the cell. Each
	 * entry pairs the parameter id, resolved through the carrier's parameter name, with the usage
	 * option's toString. Carriers without a matching document parameter are logged and left out,
	 * and the order follows the map's iteration order.
	 */
	protected void collectParameters(RamlDocument ramlDocument, CellModel model, RamlItem item)
	{
		List <ParamValue2> params = new ArrayList <ParamValue2>();
		
        for (Map.Entry <Carrier, UsageOption> entry : model
            .getCommissioningUnits().entrySet()) {
            Carrier carrier = entry.getKey();
			int parameterId = resolveParameterId(ramlDocument, carrier);
			
            if (parameterId != -1) {
                params.add(new ParamValue2(parameterId, entry
                    .getValue().toString()));
			} else {
				logger.error(stringTable[2] + carrier.getDisplayName()
						+ stringTable[1]);
			}
			
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		
		item.setParamValues(params);
	}
	
    /**
     * Scans the document elements of one kind, named by the table, for a parameter whose name
     * equals the carrier's parameter name. Returns that parameter's id as an int, or -1 when none
     * matches; a non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    protected int resolveParameterId(RamlDocument doc, Carrier carrier)
    {		
		int result = -1;
        // Double cast through raw List: the elements are assumed to be RamlParameter, which is not
        // checked here.
        List <RamlParameter> params = (List <RamlParameter>) (List) doc
            .getElements(stringTable[7]);
		for (RamlParameter param : params) {
            if (param.getName().equals(carrier.getParameterName())) {
				result = Integer.parseInt(param.getId());
				break;
			}
			
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		
		return result;
	}
    
    /**
     * Returns the first non-null parameter of the item whose id text equals the decimal form of
     * id, or null when none does.
     */
    protected RamlParameter findParameterById(RamlItem item, int id) 
	{
        RamlParameter result = null;
        
        List <RamlParameter> params = item.getParameters();
        
		for (RamlParameter param : params) {
			if (null != param) {
                if (param.getId().equals(String.valueOf(id))) {
                    result = param;
                    break;
                }
            }
			
			if (ProcessorFlags.singlePass) {
                break;
            }
		}
		
		return result;
	}
	
    /**
     * Matches the parameter's name against each hardware device of getModel(); a null param never
     * matches, so the method returns null.
     */
    protected Carrier findModelParameter(RamlParameter param)
    {
		Carrier result = null;
		
        for (Carrier carrier : getModel().getHwDevices()) {
            if ((null != param)
                && param.getName().equals(carrier.getParameterName())) {
                result = carrier;
                break;
            }
			if (ProcessorFlags.singlePass) {
                break;
            }
            
		}
		
		return result;
	}
	
	/**
	 * Supplies the model whose hardware devices findModelParameter searches.
	 */
	public abstract LCRModel getModel();
	
	public static boolean isInitialized()
	{
		return initialized;
	}
	/**
	 * Two-step lookup: id to the item's RamlParameter, then name to the model's Carrier; the
	 * result is null if either step finds nothing.
	 */
	protected Carrier getModelParameter(RamlItem item, int id) {
		return findModelParameter(findParameterById(item, id));
	}
	
	/**
	 * Intersects the allowed value lists of the item's parameters. Only carriers that have a value
	 * list count, and parameters whose value equals one Messages text are skipped. The first list
	 * seeds the result and later lists are applied with retainAll, so {1,2,3} then {2,3,4} gives
	 * [2,3]. Because seeding happens whenever the result is empty, an intersection that became
	 * empty is reseeded by the next list.
	 */
	protected List<Double> collectValues(RamlItem item)
	{
		List <Double> possibleValues = new ArrayList <Double>();
		List <ParamValue2> paramValues = item.getParamValues();
		
		for (ParamValue2 paramValue : paramValues) {
			Carrier modelParam = getModelParameter(item, paramValue.getParameterId());
			
            if (null != modelParam) {
                if (modelParam.hasValueList()) {
                    if (!Messages
                        .getString(stringTable[0]).equals(
                            paramValue.getValue())) {
                        // Only the first range of the value definition is used, and it must be a
                        // ValueRange.
                        double [] values = ((ValueRange) modelParam
                            .getValueDefinition().getRanges().get(0)).getValues();
						if (possibleValues.size() == 0) {
							possibleValues = toList(values);
							
							if (ProcessorFlags.singlePass) {
                                possibleValues.retainAll(toList(values));
                            }
						} else {
							possibleValues.retainAll(toList(values));
						}
						if (ProcessorFlags.singlePass) {
                            break;
                        }
					}
				}
			}
			
			
		}
		
		return possibleValues;
	}
	
	/**
	 * Sorts the caller's list in place, then binary searches it. An empty list returns true;
	 * otherwise the result is true only when the value is present. For example, [3,1,2] becomes
	 * [1,2,3], and 2 is found at index 1.
	 */
	protected boolean containsValue(List <Double> values, double value)
	{
		Collections.sort(values);
		int position = Collections.binarySearch(values, value);
        if (!values.isEmpty() && (position < 0 || position >= values.size())) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Reports at most one ERROR per item, because the first repeated parameter id ends the scan;
	 * ids 4, 5, 4 report on the third entry. List.contains makes the check quadratic in the number
	 * of entries.
	 */
	protected void validateUniqueIndices(RamlItem item, LCRModel model)
	{
		List <Integer> indices = new ArrayList <Integer>();
		List <ParamValue2> paramValues = item.getParamValues();
		
		for (ParamValue2 paramValue : paramValues) {
			int currentIndex = paramValue.getParameterId();
			if (indices.contains(currentIndex)) {
				model.notifyItem(ValidationMessageFactory.create(true, item.getPath(), stringTable[4],
				        Messages.getString(stringTable[3]), ValidationMessage.Severity.ERROR));
				break;
			} else {
				indices.add(currentIndex);
			}
			
			if (ProcessorFlags.singlePass) {
                break;
            }
			
		}
		
	}
	
    /**
     * Boxes each double into a new list, keeping the array's order.
     */
    private List <Double> toList(double [] values)
    {
    	List <Double> result = new ArrayList <Double>();
    	
    	for (double val : values) {
            result.add(val);
            
    	    if (ProcessorFlags.singlePass) {
                break;
            }
    	}
    	
    	return result;
    }

}
