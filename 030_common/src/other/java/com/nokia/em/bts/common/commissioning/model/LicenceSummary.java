/*
 * Turns the hardware cells of an LCRModel into licence entries and licence counts, then renders
 * them as human-readable text. The model constructor first walks the sorted cells and their items.
 * It creates a LicenceEntry for each item, links active entries that share a key and token count,
 * and feeds primary and secondary CountedValue holders. It then splits cell label texts into token
 * arrays for hasLicenceCode. getSummary and getDescription build their text from shared helpers
 * for the header, the counts, the licence mode text, the footer and the per-entry lines. Most
 * loops also stop early when the static AbstractCommissioningModel.loopBreak flag is set.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.factory.FeatureToggles;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.licence.LicenceInfo;
import com.nokia.em.bts.common.hwmodel.licence.LicenceKind;
import com.nokia.em.bts.common.util.CountedValue;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Generates human-readable licence message
 */
public class LicenceSummary {

	private static final String NEWLINE = "\n";
	public static final String EMPTY = "";

	private static final String headerText = decode("");

	/**
	 * Built once when the class loads, translated through the bundle and padded with a space on
	 * each side, and used between joined parts.
	 */
	private static final String separatorText = " "
			+ MessageBundleFactory.getInstance().getBundle()
					.translate(decode("")) + " ";

	/*
	 * Message patterns
	 */
	private static final String[] messages = {
	/* 0 */decode(""),
	/* 1 */decode(""),
	/* 2 */decode(""),
	/* 3 */decode(""),
	/* 4 */decode(""),
	/* 5 */decode(""),
	/* 6 */decode(""),
	/* 7 */decode(""),
	/* 8 */decode(""),
	/* 9 */decode(""),
	/* 10 */decode(""),
	/* 11 */decode(""),
	/* 12 */decode(""),
	/* 13 */decode(""),
	/* 14 */decode("") };

	/*
	 * Helpers
	 */
	protected List<LicenceEntry> entries = new ArrayList<LicenceEntry>();
	/**
	 * Stays null with the no-argument constructor, which also leaves entries and counts empty.
	 */
	private LCRModel model;
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Fed by addEntries through setValue; getCount on these two holders decides which parts of the
	 * text appear.
	 */
	protected CountedValue<LicenceInfo<String>> primaryLicences = new CountedValue<LicenceInfo<String>>(
			LicenceKind.PRIMARY);
	protected CountedValue<LicenceInfo<String>> secondaryLicences = new CountedValue<LicenceInfo<String>>(
			LicenceKind.SECONDARY);
	/**
	 * One array per cell whose label text is not null, built by populateTokens and read only by
	 * hasLicenceCode.
	 */
	private List<String[]> tokenLists = new ArrayList<String[]>();
	private MessageBundle i18nBundle = MessageBundleFactory.getInstance()
			.getBundle();

	/**
	 * Reverses the XOR masking of the message literals.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five keys chosen by its index modulo 5, so the
			// sixth character reuses the first key. Applying this twice gives back the input.
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 112;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public LicenceSummary() {
	}

	public LicenceSummary(LCRModel model) {
		this.model = model;
		// Entries and counts must be built before any text method runs; populateTokens works
		// separately from the cells returned by getCells.
		addEntries(model.getHwCells());
		populateTokens();
	}

	private void populateTokens() {
		for (HwCell cell : model.getCells()) {
			String labelText = cell.getLabelText();
			if (labelText != null) {
				// EMPTY is used here as the split regex.
				String[] tokens = labelText.split(EMPTY);
				tokenLists.add(tokens);
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
	}

	public boolean hasLicenceCode() {
		boolean hasLicenceCode = false;
		for (String[] tokens : tokenLists) {
			// Only arrays of exactly six tokens count, and the sixth must differ from EMPTY; the
			// first such array ends the search with true.
			if (tokens.length == 6) {
				String token = tokens[5];
				if (!EMPTY.equals(token)) {
					hasLicenceCode = true;
					break;
				}
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
		return hasLicenceCode;
	}

	/**
	 * Adds entries for all the items in the given collection of hardware cells.
	 * 
	 * @param cells
	 */
	private void addEntries(Set<HwCell> cells) {
		// Copying the set into a list lets it be sorted into a fixed order, which requires HwCell
		// to be Comparable. Entry order, and so the text order, follows this sort.
		List<HwCell> cellList = new ArrayList<HwCell>(cells);
		Collections.sort(cellList);
		List<HwItem> countedItems = new ArrayList<HwItem>();
		cellItem_loop: for (HwCell cell : cellList) {
			// -1 stays when the index text is missing, EMPTY or not an integer; the last case also
			// logs messages[4].
			int index = -1;
			if (cell.getIndexText() != null
					&& !EMPTY.equalsIgnoreCase(cell.getIndexText())) {
				try {
					index = Integer.parseInt(cell.getIndexText());
				} catch (Exception ex) {
					logger.info(messages[4]);
				}
			}
			for (HwItem item : cell.getItems()) {
				LicenceEntry entry;

				// index is checked before the decrement further down, so earlier items in a cell
				// can use the one-argument constructor while later ones get false. For example,
				// index 2 with item counts 3, 5 and 4 gives (item), then (item), then (item,
				// false), because index drops to 1 and then 0.
				if (index > 0) {
					entry = new LicenceEntry(item);
				} else {
					entry = new LicenceEntry(item, false);
				}

				// Add entry to view data structure.
				if (entry.isActive()) {
					// An entry lists itself among its own children, so a children size above 1
					// later means at least one other entry was linked under it.
					entry.getChildren().add(entry);
					// Linking runs before the entry is appended, so it can only match earlier
					// entries, never itself.
					linkEntry(entry);
					entries.add(entry);
				}
				for (CellHwModel hwModel : item.getModels()) {
					// Calculate when needed (basis for primary licencing).
					if (item.isCountable(hwModel)) {
						// countedItems makes each item feed primaryLicences at most once, even
						// when several of its models are countable.
						if (!countedItems.contains(item)) {
							primaryLicences.setValue(entry.getPrimaryLicence());
							countedItems.add(item);
						}
					}
					if (AbstractCommissioningModel.loopBreak) {
						break;
					}
				}

				// Calculate when needed.
				secondaryLicences.setValue(entry.getSecondaryLicence());

				// Only a rounded count other than 8 or 0 lowers the running index for the
				// remaining items of the cell.
				if (roundedCount(item) != 8 && roundedCount(item) != 0) {
					index--;
				}
				if (AbstractCommissioningModel.loopBreak) {
					break cellItem_loop;
				}
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
	}

	private int roundedCount(HwItem item) {
		int result;
		double numericValue = item.getNumericValue();

		// Going through String.valueOf gives BigDecimal the shortest decimal text of the double,
		// and HALF_UP then rounds: 7.5 gives 8, 2.4 gives 2 and -2.5 gives -3. A NaN or infinite
		// value makes the BigDecimal constructor throw NumberFormatException.
		result = new BigDecimal(String.valueOf(numericValue)).setScale(0,
				BigDecimal.ROUND_HALF_UP).intValue();

		return result;
	}

	/**
	 * A new Licence entry relationship will be established.
	 * 
	 * @param entry
	 */
	private void linkEntry(LicenceEntry entry) {
		// The first earlier entry with the same key, compared with ==, and the same token count
		// becomes the parent, and the new entry is marked not top-level. Later matches are
		// ignored.
		for (LicenceEntry licenceEntry : entries) {
			if (licenceEntry.getKey() == entry.getKey()
					&& licenceEntry.getTokens().size() == entry.getTokens()
							.size()) {
				licenceEntry.getChildren().add(entry);
				entry.setTopLevel(false);
				break;
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
	}

	/**
	 * Generate a human-readable text summary of the complete licencing state.
	 * 
	 * @return
	 */
	public String getSummary() {
		StringBuilder sb = new StringBuilder();
		sb.append(buildHeaderLine());
		sb.append(buildCounts());
		// The separator or messages[14] is considered only when the header or counts produced
		// text.
		if (!sb.toString().isEmpty()) {
			if (primaryLicences.getCount() > 0 || secondaryLicences.getCount() > 0) {
				if (isLicenceMode()) {
					sb.append(separatorText);
					if (AbstractCommissioningModel.loopBreak) {
						sb.append(messages[14]);
					}
				} else {
					sb.append(messages[14]);
				}
			}
		}
		sb.append(buildLicenceText());
		// Adds a line break before the footer only when earlier text exists and some entry is
		// active.
		if (!sb.toString().isEmpty()) {
			if (hasActiveEntries()) {
				sb.append(NEWLINE);
			}
		}
		sb.append(buildFooter());

		sb.append(buildEntryText());
		return sb.toString();
	}

	/**
	 * Generate a human-readable description of the complete licencing state.
	 * 
	 * @return
	 */
	public String getDescription() {
		StringBuilder sb = new StringBuilder();
		// The translated messages[13] prefix appears when either count is positive or the model
		// has models.
		if (primaryLicences.getCount() > 0 || secondaryLicences.getCount() > 0
				|| isFeatureEnabled()) {
			sb.append(MessageBundleFactory.getInstance().getBundle()
					.translate(messages[13])).append(" ");
		}
		sb.append(buildCounts());
		if (isFeatureEnabled()) {
			if (hasLicenceCounts()) {
				sb.append(separatorText);
			}
			StringUtils.appendCountLabel(sb, 1,
					i18nBundle.translate(messages[12]));
		}
		if (!sb.toString().isEmpty()) {
			sb.append(messages[11]);
			if (hasActiveEntries()) {
				sb.append(NEWLINE);
			}
		}

		// When nothing was written above but active entries exist, messages[10] serves as the
		// lead-in to the entry lines instead.
		if (sb.toString().isEmpty() && hasActiveEntries()) {
			sb.append(MessageBundleFactory.getInstance().getBundle()
					.translate(messages[10])).append(" ");
		}

		sb.append(buildEntryText());
		return sb.toString();
	}

	protected boolean isFeatureEnabled() {
		return model.hasModels();
	}

	private boolean hasLicenceCounts() {
		return secondaryLicences.getCount() > 0
				|| primaryLicences.getCount() > 0;
	}

	private String buildCounts() {
		StringBuilder sb = new StringBuilder();
		// Secondary is written before primary. The separator follows the secondary part only when
		// the primary count is positive, so a primary count of 0 leaves no trailing separator.
		if (secondaryLicences.getCount() > 0 || primaryLicences.getCount() > 0) {
			appendLicenceCount(sb, secondaryLicences, false,
					anyCountPositive(primaryLicences));
			appendLicenceCount(sb, primaryLicences, false, false);
		}
		return sb.toString();
	}

	/**
	 * Check if there are any active entries between the given indices.
	 * 
	 * @param firstIndex
	 *            First index to check (inclusive).
	 * @param lastIndex
	 *            Last index to check (exclusive).
	 * @return
	 */
	private boolean hasActiveEntry(int firstIndex, int lastIndex) {
		// Bounds only the upper end; the range is firstIndex inclusive to lastIndex exclusive.
		if (lastIndex > entries.size()) {
			return false;
		}
		for (int i = firstIndex; i < lastIndex; i++) {
			LicenceEntry entry = entries.get(i);
			if (entry.isActive()) {
				return true;
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
		return false;
	}

	private String buildEntryText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			LicenceEntry entry = entries.get(i);
			if (entry.getLicenceCount() > 0 && entry.isShown()
					&& entry.isActive()) {
				// A line break goes before an entry only when some earlier entry in the list is
				// active, so the first qualifying entry starts without one.
				if (hasActiveEntry(0, i)) {
					sb.append(NEWLINE);
				}
				sb.append(entry.getNameText());
				sb.append(entry.getDetailText());
				List<LicenceEntry> children = entry.getChildren();
				// A size above 1 means other entries were linked under this one, since every
				// active entry holds itself.
				if (children.size() > 1) {
					sb.append(" "
							+ MessageBundleFactory.getInstance().getBundle()
									.translate(messages[3]));
				}
				sb.append(messages[2]);
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * @return <code>true</code> if any entry is active.
	 */
	private boolean hasActiveEntries() {
		boolean hasActiveItems = false;
		for (LicenceEntry entry : entries) {
			if (entry.isActive()) {
				hasActiveItems = true;
				break;
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
		return hasActiveItems;
	}

	private String buildHeaderLine() {
		StringBuilder sb = new StringBuilder();
		// The header appears in licence mode or when either count is positive, the same condition
		// getSummary then uses for adding its separator.
		if (isLicenceMode() || primaryLicences.getCount() > 0
				|| secondaryLicences.getCount() > 0) {
			sb.append(MessageBundleFactory.getInstance().getBundle()
					.translate(messages[8])).append(" ");
		}
		return sb.toString();
	}

	private String buildFooter() {
		StringBuilder sb = new StringBuilder();
		if (hasActiveEntries()) {
			sb.append(MessageBundleFactory.getInstance().getBundle()
					.translate(messages[9])).append(EMPTY).append(NEWLINE);
		}
		return sb.toString();
	}

	/**
	 * @return <code>true</code> if the feature is enabled, or runtime mode is
	 *         on and the model is fully configured.
	 */
	private boolean isLicenceMode() {
		// True when the model has models, or when runtime mode is on and the model is fully
		// configured.
		return isFeatureEnabled()
				|| (FeatureToggles.isRuntimeMode() && model.isFullyConfigured());
	}

	private String buildLicenceText() {
		StringBuilder sb = new StringBuilder();
		if (isLicenceMode()) {
			if (isFeatureEnabled()) {
				StringUtils.appendCountLabel(sb, 1,
						i18nBundle.translate(messages[7]));
			}
			// The separator is added only when settings are required or the feature label was
			// written just above.
			if (FeatureToggles.isRuntimeMode() && model.isFullyConfigured()) {
				if (model.isSettingsRequired() || isFeatureEnabled()) {
					sb.append(separatorText);
				}
				StringUtils.appendCountLabel(sb, model.getConfiguredCount(),
						i18nBundle.translate(messages[5]));
			}
			// messages[6] closes the licence text only when something was written.
			if (!sb.toString().isEmpty()) {
				sb.append(messages[6]);
			}
		}
		return sb.toString();
	}

	private void appendLicenceCount(StringBuilder result,
			CountedValue<LicenceInfo<String>> licenceCount, boolean lastRow,
			boolean hasPrimary) {
		// A zero count writes nothing, not even the separator. A count of 2 writes intToWord(2), a
		// space and the label, then the translated plural suffix messages[1].
		if (licenceCount.getCount() > 0) {
			result.append(StringUtils.intToWord(licenceCount.getCount()) + " "
					+ licenceCount.getValue().getLabel());
			result.append(licenceCount.getCount() > 1 ? MessageBundleFactory
					.getInstance().getBundle().translate(messages[1]) : EMPTY);
			// Both callers pass false, so messages[0] is never reached from buildCounts.
			if (lastRow) {
				result.append(messages[0]);
			} else if (hasPrimary) {
				result.append(separatorText);
			}
		}
	}

	/**
	 * @return <code>true</code> if any of the given counter is larger than zero.
	 */
	private boolean anyCountPositive(CountedValue<LicenceInfo<String>>... list) {
		for (CountedValue<LicenceInfo<String>> c : list) {
			if (c.getCount() > 0) {
				return true;
			}
			if (AbstractCommissioningModel.loopBreak) {
				break;
			}
		}
		return false;
	}
}
