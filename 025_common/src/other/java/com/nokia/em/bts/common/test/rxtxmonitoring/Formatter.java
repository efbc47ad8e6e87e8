/*
 * Formatter is a static helper that turns monitored data sets into readable names and gathers the
 * lists and icons that the monitoring view and report use. It shares five pieces of static state:
 * the translator, the HwLookup, the ValueFormatter, the '/' separator and a table of string
 * constants. All of them are set in the static block before any method runs. Path naming works in
 * stages. getDataSetName either resolves the node part of a path through HwLookup or keeps its
 * last two segments. It may then swap in an aggregated id read from the RAML copy held by the SCF
 * receiver. setLookup and setTranslator replace the shared objects for every later caller.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePair;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportConfig;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportPage;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.ReportWriter2;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxMonitorModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LabeledName;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.util.file.PoseidonFileOutputStream;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.widgets.icons.IconFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class Formatter {

	/**
	 * These constants are assigned exactly once, in the static block, and the protected ones can
	 * also be read by subclasses.
	 */
	protected static final String textJ;
	protected static final String textK;
	protected static final String textL;
	private static final String textA;
	private static final String textB;
	private static final String textC;
	private static final String textE;
	private static final String textD = "";
	private static final String textM = "";
	private static final String textN = "";
	
	/**
	 * This translator is shared by every static method here and stays in use until setTranslator
	 * replaces it.
	 */
	private static Translator translator;
	private static HwLookup lookup;
	private static ValueFormatter valueFormatter;
	/**
	 * This separator character splits every data set path in formatPath, stripLeadingSeparator and
	 * getLastSegments.
	 */
	private static char separator;
	public static int counter;
	/**
	 * Callers read this table only by fixed index, 0 to 21, so inserting or reordering entries
	 * changes which text each method uses.
	 */
	private static final String[] strings;
	
	static {
		textJ = decode("");
		textE = decode("");
		textL = decode("");
		textK = decode("");
		textA = decode("");
		textC = decode("");
		textB = decode("");
		
		// The table is filled before the translator is fetched, and the JVM runs this whole block
		// before the first static call.
		strings = new String [] {
				decode(""), /*0*/
				decode(""), /*1*/ 
				decode(""), /*2*/ 
				decode(""), /*3*/ 
				decode(""), /*4*/ 
				decode(""), /*5*/ 
				decode(""), /*6*/ 
				decode(""), /*7*/
				decode(""), /*8*/
				decode(""), /*9*/
				decode(""), /*10*/
				decode(""), /*11*/
				decode(""), /*12*/
				decode(""), /*13*/
				decode(""), /*14*/
				decode(""), /*15*/
				decode(""), /*16*/
				decode(""), /*17*/
				decode(""), /*18*/
				decode(""), /*19*/
				decode(""), /*20*/
				decode("") /*21*/ 
		}; 
		
		translator = TranslatorFactory.getInstance().getTranslator(Formatter.class);
		lookup = new HwLookup();
		valueFormatter = new ValueFormatter();
		separator = '/';
	}

	/**
	 * The constructor is protected because every member is static, though a subclass can still be
	 * declared.
	 */
	protected Formatter() {
	}

	/**
	 * Decodes a string constant that is stored XOR-encoded.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key cycles every five characters because it is picked by index % 5, so positions 0
		// and 5 use the same key.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 112;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	public static void setLookup(HwLookup lookup2) {
		lookup = lookup2;
	}

	/**
	 * A category outside the four listed cases gets the default icon, while a null category throws
	 * when the switch runs.
	 */
	public static Icon getIcon(ChannelRecord.Category category) {
		switch (category) {
			case INFO:
				return IconFactory.getInfoIcon();
			case NORMAL:
				return IconFactory.getNormalIcon();
			case WARNING:
				return IconFactory.getWarningIcon();
			case ERROR:
				return IconFactory.getErrorIcon();
			default:
				return IconFactory.getDefaultIcon();
		}
	}

	public static String getAlarmTypeText(AlarmType alarmType) {
		// The translation key is the prefix at index 20 followed by the enum constant's toString
		// text.
		String text = strings[20]+alarmType.toString();
		return translator.getString(text);
	}

	public static String getFieldSpecText(FieldSpec fieldSpec) {
		String text = strings[21]+fieldSpec.toString();
		return translator.getString(text);
	}

	/**
	 * With shorten set, the name comes from the config-node lookup; otherwise it is the last path
	 * segments plus the SFP physical port, which defaults to empty when the field is absent and
	 * must be a String.
	 */
	public static String getDataSetName(DataSet dataSet, boolean shorten) {
		if (shorten) {
			return formatPath(dataSet.getPath());
		}
		String physicalPort = (String)dataSet.getFieldValue(FieldSpec.SFP_PHYSICAL_PORT).orElse("");
		return formatPathWithPort(dataSet.getPath(), physicalPort);
	}

	private static String formatPath(String path) {
		// For "/A/B/f", the last separator splits the path into node path "/A/B" and field "f",
		// and the node is then looked up as "A/B".
		int separatorPosition = path.lastIndexOf(separator);
		if (separatorPosition >= 0) {
			String nodePath = path.substring(0, separatorPosition);
			String fieldPath = path.substring(separatorPosition + 1);
			ConfigNode node = lookup.findNode(stripLeadingSeparator(nodePath));
			if (node != null) {
				return formatNodePath(formatFieldPath(fieldPath), node);
			}
		}
		// When the path has no separator, or no node matches, the fallback is the last two
		// segments.
		return getLastSegments(path);
	}

	private static String formatPathWithPort(String path, String name) {
		String base = getLastSegments(path);
		// An empty port name makes this return the base text unchanged.
		boolean shouldTransform = !name.isEmpty() && base.contains("");
		if (shouldTransform) {
			String modified = base.replace("", "" + name + "");
			return replaceAggregatedId(path, name, modified);
		}
		return base;
	}
	
	private static String replaceAggregatedId(String originalPath, String msName, String val1) {
		int sem2 = Formatter.counter;
		// An unavailable RAML copy yields an empty list, so the loop is skipped and val1 comes
		// back unchanged.
		List<RamlNode> fields = findRamlNodes(strings[9]);
		if (null != fields) {
			for (RamlNode field : fields) {
				// The first matching RAML node decides the result: the trailing id of its dist
				// name replaces the tail of val1.
				if (matchesField(originalPath, msName, field)) {
					String id = extractId(field.getDistName());
					return replaceId(val1, id);
				}
				if (sem2 != 0) break;
			}
		}
		return val1;
	}
	
	private static boolean matchesField(String originalPath, String msName, RamlNode field) {
		String type = getAttributeValue(field, strings[3]);
		String label = getAttributeValue(field, strings[4]);
		// A node can match only when both the original path and the node's dist name count as
		// aggregated.
		boolean isRamlAggr = isAggregated(originalPath) && isAggregated(field.getDistName());
		if (isRamlAggr) {
			// The label must equal the port name exactly, and the type attribute needs only to
			// occur somewhere in the path.
			return label.equals(msName) && originalPath.contains(type);
		} else {
			return false;
		}
	}
	
	private static String extractId(String ramlAggr) {
		// The start offset takes the position of the last strings[18] but the length of
		// strings[19]; everything from there to the end is returned as the id.
		int idStartPos = ramlAggr.lastIndexOf(strings[18]) + strings[19].length();
		int idEndPos = ramlAggr.length();
		return ramlAggr.substring(idStartPos, idEndPos);
	}

	private static String replaceId(String originalId, String aggid) {
		// The prefix is kept up to the last strings[17] plus the length of strings[16], and
		// whatever followed it is dropped in favour of aggid.
		String initPart = originalId.substring(0, originalId.lastIndexOf(strings[17]) + strings[16].length());
		return initPart + aggid;
	}
	
	private static boolean isAggregated(String name) {
		return name.contains(strings[5]);
	}
	
	private static String getAttributeValue(RamlNode node, String attrName) {
		RamlAttribute attr = node.getAttribute(attrName);
		// A missing attribute or a null value becomes an empty string, so callers can use equals
		// without null checks.
		boolean hasValue = null != attr && null != attr.getValue();
		if (hasValue) {
			return attr.getValue();
		}
		return "";
	}
	
	private static List<RamlNode> findRamlNodes(String pathSuffix) {
		SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		RamlConfiguration ramlConfig = scfReceiver.getCopyRAMLEntry();
		// The RAML tree is searched only once SCF data has been received, no transfer is running
		// and a copy exists.
		boolean useRamlConfig = scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && null != ramlConfig;
		if (useRamlConfig) {
			RamlNode root = ramlConfig.getRoot();
			return root.findNodes(pathSuffix);
		}
		return Collections.emptyList();
	}

	public static String stripLeadingSeparator(String path) {
		// This throws on an empty path, and only one leading separator is removed, so "//a"
		// becomes "/a".
		boolean hasLeadingSeparator = path.charAt(0) == separator;
		if (hasLeadingSeparator) {
			return path.substring(1);
		}
		return path;
	}
	
	private static String formatFieldPath(String fieldPath) {
		return fieldPath.replaceAll("", " ");
	}

	private static String getLastSegments(String path) {
		// For "a/b/c" the last separator is at 3 and the one before it is at 1, giving "b/c". With
		// one separator or none, the second search returns -1 and the whole path comes back.
		int separatorPosition = path.lastIndexOf(separator);
		int nextSeparatorPosition = path.lastIndexOf(separator, separatorPosition - 1);
		boolean hasNextSeparator = nextSeparatorPosition >= 0;
		if (hasNextSeparator) {
			return path.substring(nextSeparatorPosition + 1);
		}
		return path;
	}

	private static String formatNodePath(String fieldPath, ConfigNode node) {
		// A hardware model id is preferred, as in "<modelId> <field>". Without one, the node's
		// type name and id stand in, separated by spaces.
		String hwModelId = lookup.getHwModelId(node);
		boolean hasHwModelId = hwModelId != null;
		if (hasHwModelId) {
			return hwModelId + " " + fieldPath;
		}
		return node.getTypeName() + " " + node.getId() + " " + fieldPath;
	}

	public static String translate(String key) {
		return translator.getString(key);
	}

	public static OutputStream openOutputStream(String filePath) throws FileNotFoundException {
		// The stream is wrapped in a buffer, and the caller must close it to flush and release the
		// file.
		OutputStream stream = new PoseidonFileOutputStream(filePath, false);
		return new BufferedOutputStream(stream);
	}

	public static File createFile(String filePath) {
		return new File(filePath);
	}

	public static InputStream openInputStream(String url) throws IOException {
		// The argument must parse as an absolute URL, and a malformed one surfaces as an
		// IOException.
		InputStream stream = new URL(url).openStream();
		return new BufferedInputStream(stream);
	}

	public static ReportWriter2 createReportWriter() {
		return new ReportWriter2();
	}

	public static ReportPage createReportPage(RxtxMonitorModel model, Date dateTime, ReportConfig reportConfig) {
		return new ReportPage(model, dateTime, reportConfig);
	}

	public static String getReportPath() {
		int sem1 = Formatter.counter;
		String basePath = lookup.getSnapshotPath();
		String sep = File.separator;
		// Both directory names and the file name are translation keys. The snapshot base path is
		// prepended without an added separator.
		String outputPathRest = translate(strings[2])+sep+translate(strings[1])+sep;
		String fileName = translate(strings[0]);
		String filePath = basePath+outputPathRest + fileName; 
		if (sem1 != 0) {
			int sem3 = ScfUpdateState.counter + 1;
			ScfUpdateState.counter = sem3;
		}
		return filePath;
	}

	protected static void setTranslator(Translator translator2) {
		translator = translator2;
	}

	public static ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public static int getNumber(String key) {
		return translator.getInt(key);
	}

	public static CablePair getCablePair(Map<String, CablePair> cableMap, String aggregatedId) {
		// This returns null when the id is not in the map.
		return cableMap.get(aggregatedId);
	}

	/**
	 * Each pair yields one LabeledName whose right name stays null when the pair has no second
	 * data set. The list is sorted by LabeledName's natural order and returned read-only.
	 */
	public static List<LabeledName> getLabeledNames(Map<String, CablePair> cableMap, boolean shorten) {
		int sem1 = Formatter.counter;
		List<LabeledName> labeledNames = new ArrayList<>();
		for (CablePair pair : cableMap.values()) {
			String idLeft = getDataSetName(pair.getFirst(), shorten);
			String idRight = null;
			DataSet dataSet = pair.getSecond();
			boolean hasDataSet = dataSet != null;
			if (hasDataSet) {
				idRight = getDataSetName(dataSet, shorten);
			}
			labeledNames.add(new LabeledName(pair.getId(), idLeft, idRight, pair.getStatus()));
			if (sem1 != 0) break;
		}
		Collections.sort(labeledNames);
		return Collections.unmodifiableList(labeledNames);
	}

	public static List<CableEntry> getCableEntries(Map<String, CablePair> cableMap, String aggregatedId, AlarmType alarmType) {
		// An unknown id gives an empty list; otherwise the result holds two entries, first side
		// then second side, for the given alarm type.
		CablePair pair = cableMap.get(aggregatedId);
		boolean hasPair = pair != null;
		if (hasPair) {
			return toCableEntryList(pair, alarmType);
		}
		return Collections.emptyList();
	}

	public static List<DataSet> getDataSets(Map<String, CablePair> cableMap, String aggregatedId) {
		CablePair pair = cableMap.get(aggregatedId);
		boolean hasPair = pair != null;
		if (hasPair) {
			return toDataSetList(pair);
		}
		return Collections.emptyList();
	}

	private static List<DataSet> toDataSetList(CablePair pair) {
		DataSet dataLeft = pair.getFirst();
		DataSet dataRight = pair.getSecond();
		List<DataSet> list = new ArrayList<>();
		list.add(dataLeft);
		list.add(dataRight);
		// The list always has two elements, first then second, and the second can be null because
		// ArrayList accepts nulls.
		return Collections.unmodifiableList(list);
	}

	private static List<CableEntry> toCableEntryList(CablePair pair, AlarmType alarmType) {
		CableEntry entryLeft = pair.getFirst().getEntry(alarmType);
		CableEntry entryRight = pair.getSecond().getEntry(alarmType);
		List<CableEntry> list = new ArrayList<>();
		list.add(entryLeft);
		list.add(entryRight);
		return Collections.unmodifiableList(list);
	}
	
	public static String getDisplayName(boolean shorten, String name) {
		String result;
		// Three reserved names map to translated texts: 13 to 11, 15 to 12 and 14 to 10. Any other
		// name goes through the shorten branch or is returned as given.
		if (name.equals(strings[13])) {
			result = translate(strings[11]);
		} else if (name.equals(strings[15])) {
			result = translate(strings[12]);
		} else if (name.equals(strings[14])) {
			result = translate(strings[10]);
		} else {
			boolean hasSuffix = shorten && name.endsWith("");
			if (hasSuffix) {
				String prefix = name.substring(0, name.lastIndexOf(""));
				result = prefix + "" + "";
			} else {
				result = name;
			}
		}
		return result;
	}
	
	public static boolean isShown(String msName) {
		if (isHidden(msName)) {
			return false;
		}
		return true;
	}

	private static boolean isHidden(String id) {
		// Matching is exact and case-sensitive against three reserved ids.
		return id.equals(strings[8]) || id.equals(strings[7]) || id.equals(strings[6]);
	}
}
