/*
 * Shared base for processors that move data between an SCF message and a commissioning model;
 * subclasses supply readFromScf, writeToScf and getModel. The helpers check RAML cells.
 * validateNeighbours and checkDuplicateIds add ERROR validations to the model when a cell entry
 * has an unknown or repeated index. collectCellIndexes pairs each hardware unit of a cell with its
 * element id through lookupIndex. commonValues follows a cell's entries to hardware units through
 * findByCellId and findHwModel and intersects their sorted threshold values, and containsValue
 * tests a value against that result.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.SectorModeOption;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.CellEntity;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCell;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlElement;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.ThresholdModel;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractScfProcessor implements ModelFactory {

    public static final String key;
    /**
     * Texts and element names read by the helpers below, by fixed index; filled once by the static
     * initializer.
     */
    private static final String strings[];

    /**
     * getClass() resolves to the concrete subclass, so log output is filed under that subclass's
     * name.
     */
    protected Logger log = Logger.getLogger(getClass());
    /**
     * Static, so one flag is shared by all subclasses and read through isInitialized.
     */
    protected static boolean initialized = false;

    static {
        // Runs once at class load, so every helper that reads strings sees the decoded values.
        key = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so the
        // pattern repeats every five characters; characters 0 and 5, for example, use the same
        // mask.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded results share a single String instance.
        return new String(chars).intern();
    }

    public static boolean isInitialized() {
        return initialized;
    }

	@Override
	public abstract void readFromScf(ScfMessage message,
			CommissioningModel5 model);

	@Override
	public abstract void writeToScf(ScfMessage message,
			CommissioningModel5 model);

	/**
	 * For each cell, gathers the entries whose index matches no neighbour element (checked with
	 * containsId) and adds one ERROR validation at that cell's path naming all of them. A cell
	 * with no entries, or with only known indexes, adds nothing. For example, entries 3 and 7
	 * against neighbour values "3" give one error that names index 7.
	 */
	protected void validateNeighbours(List<? extends RamlCell> ramlCells,
			List<RamlElement> neighbours, CommissioningModel5 model) {
		for (RamlCell neighbourCell : ramlCells) {
			List<CellEntity> unknownNeighbourList = new ArrayList<CellEntity>();
			List<CellEntity> entries = neighbourCell.getEntries();
			for (CellEntity entry : entries) {
				if (!containsId(entry.getIndex(), neighbours)) {
					unknownNeighbourList.add(entry);
				}
			}
			if (unknownNeighbourList.size() > 0) {
				String value = ComponentText.formatSingle(strings[0], describeIds(unknownNeighbourList));
				model.addValidation(ValidationResult.create(true, neighbourCell
						.getPath(), strings[1], value,
						ValidationMessage.ValidationLevel.ERROR));
			}
		}
	}

	/**
	 * Writes each index after strings[6] and puts a separator after every item but the last, which
	 * is what the j < size - 1 test checks.
	 */
	private String describeIds(List<CellEntity> unknownNeighbourList) {
		StringBuffer unIdsBuff = new StringBuffer();
		for (int j = 0; j < unknownNeighbourList.size(); j++) {
			unIdsBuff.append(strings[6]).append("");
			unIdsBuff.append(unknownNeighbourList.get(j).getIndex());
			if (j < unknownNeighbourList.size() - 1) {
				unIdsBuff.append("");
			}
		}
		return unIdsBuff.toString();
	}

	/**
	 * Compares as text: the int becomes its decimal string and is matched against each element's
	 * entry value, so a value with leading zeros does not match. The loop stops at the first hit;
	 * an empty list gives false.
	 */
	protected boolean containsId(int anId, List<RamlElement> neighbours) {
		boolean contains = false;
		for (RamlElement element : neighbours) {
			if (String.valueOf(anId).equals(element.getEntry().getValue())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Replaces the cell's entries with one CellEntity per key of the unit's state map, pairing the
	 * unit's document index with the text of its sector mode. A unit with no index is logged and
	 * dropped rather than stopping the loop. Keys must be HardwareUnit and values
	 * SectorModeOption, or the casts throw.
	 */
	protected void collectCellIndexes(RamlDocument document,
			AbstractCell unit, RamlCell ramlCell) {
		List entries = new ArrayList();
		for (Map.Entry entry : unit.getUnitStates().entrySet()) {
			HardwareUnit hwUnit = (HardwareUnit) entry.getKey();
			int index = lookupIndex(document, hwUnit);
			if (index != -1) {
				entries.add(new CellEntity(index, ((SectorModeOption) entry
						.getValue()).toString()));
			} else {
				log.error(strings[3] + hwUnit.getName() + strings[4]);
			}
		}
		ramlCell.setEntries(entries);
	}

	/**
	 * Linear search of the document's children named strings[5] for the first one with the same
	 * unit key. Its id must parse as an int, or NumberFormatException escapes; -1 is the not-found
	 * sentinel that callers check.
	 */
	protected int lookupIndex(RamlDocument document, HardwareUnit unit) {
		List<RamlElement> elements = (List<RamlElement>) (List) document
				.getChildrenNamed(strings[5]);
		for (RamlElement element : elements) {
			if (element.getUnitKey().equals(unit.getUnitKey())) {
				return Integer.parseInt(element.getId());
			}
		}
		return -1;
	}

	protected RamlElement findByCellId(RamlCell cell, int cellId) {
		for (RamlElement element : cell.getElements()) {
			// Null elements are skipped; the first element whose id equals cellId in decimal is
			// returned, or null if none does.
			if (null != element && element.getId().equals(String.valueOf(cellId))) {
				return element;
			}
		}
		return null;
	}

	protected HardwareUnit findHwModel(RamlElement element) {
		// A null element makes every comparison false, so the method returns null; otherwise the
		// first match in getSortedUnits order wins.
		for (HardwareUnit unit : getModel().getSortedUnits()) {
			if (null != element && element.getUnitKey().equals(unit.getUnitKey())) {
				return unit;
			}
		}
		return null;
	}

	public abstract LCRModel getModel();

	protected HardwareUnit findHwModelByCell(RamlCell removedNeighbourCell, int neighbourIndex) {
		// A null from findByCellId passes into findHwModel and comes back as null.
		return findHwModel(findByCellId(removedNeighbourCell, neighbourIndex));
	}

	/**
	 * Intersects threshold values across the usable units behind a cell's entries. The first
	 * qualifying unit seeds the list and each later one narrows it with retainAll; for example,
	 * {1,2,3} then {2,3,4} gives {2,3}. If no entry qualifies, the result is empty.
	 */
	public List<Double> commonValues(RamlCell removedNeighbourCell) {
		List<Double> values = new ArrayList<Double>();

		for (CellEntity entry : removedNeighbourCell.getEntries()) {
			HardwareUnit hwModel = findHwModelByCell(removedNeighbourCell, entry.getIndex());
			// Entries are skipped when they have no unit, when the unit is unusable, or when their
			// value equals the translated strings[2] text.
			if (hwModel != null && hwModel.isUsable() && !(Translator.translate(strings[2]).equals(entry.getValue()))) {
				// Reads only the first item of the threshold group, so every qualifying unit needs
				// at least one item there.
				double[] thresholds = ((ThresholdModel) hwModel.getThresholdGroup().getItems().get(0)).getSortedValues();
				if (values.size() == 0) {
					values = toList(thresholds);
				} else {
					values.retainAll(toList(thresholds));
				}
			}
		}

		return values;
	}

	/**
	 * Sorts the caller's list in place before the binary search, which needs sorted input. An
	 * empty list counts as holding any value, so an empty result from commonValues restricts
	 * nothing. binarySearch gives a negative insertion point when the value is absent.
	 */
	public boolean containsValue(List<Double> received, double aValue) {
		Collections.sort(received);
		int exists = Collections.binarySearch(received, Double.valueOf(aValue));
		return received.isEmpty() || (exists >= 0 && exists < received.size());
	}

	/**
	 * Adds at most one ERROR validation per cell, because the loop breaks at the first repeated
	 * index; for example, indexes 1, 2, 1, 2 report once.
	 */
	protected void checkDuplicateIds(RamlCell oldCell, LCRModel model) {
		List<Integer> ids = new ArrayList<Integer>();
		List<CellEntity> entries = oldCell.getEntries();
		for (CellEntity entry : entries) {
			int id = entry.getIndex();
			if (!ids.contains(id)) {
				ids.add(id);
			} else {
				model
						.addValidation(ValidationResult
								.create(true, oldCell.getPath(),
										strings[8],
										Translator.translate(strings[7]),
										ValidationMessage.ValidationLevel.ERROR));
				break;
			}
		}
	}

	/**
	 * Boxes each element in array order; an empty array gives an empty list.
	 */
	protected List<Double> toList(double[] primitiveArray) {
		List<Double> toList = new ArrayList<Double>();
		for (double d : primitiveArray) {
			toList.add(d);
		}
		return toList;
	}
}
