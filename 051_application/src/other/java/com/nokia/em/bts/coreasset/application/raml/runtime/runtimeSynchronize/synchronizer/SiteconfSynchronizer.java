/*
 * Runs subclass-supplied rules that copy antenna unit attribute values from a SiteConfig into
 * matching nodes under a Node2 tree. The constructor fills the rule list from createRules, and
 * synchronize then groups the rules by key and by path root. For each key it walks the SiteConfig
 * units for that key. For each path group it finds the child node whose reference matches the unit
 * and applies each rule there. The result is true if any rule wrote a value.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.SyncHelper;
import com.nokia.em.bts.coreasset.application.raml.util.RamlValueUtil;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.bts.coreasset.application.util.StringUtils;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.frameworks.raml.Node2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public abstract class SiteconfSynchronizer implements Synchronizer {
	
	/**
	 * Holds one synchronisation rule: how to read a value from a unit and from a node, how to
	 * compare them, and how to write the unit's value into the node.
	 */
	protected static class SyncRule<T> {
		private String key;
		private String path;
		private Function<AntennaUnit, T> reader;
		private Function<Node2, T> nodeReader;
		private BiPredicate<T, T> equalityTest;
		private BiConsumer<Node2, T> writer;
		/**
		 * All of these must pass, on top of a failed equality test, before the writer runs.
		 */
		private List<BiPredicate<T, T>> extraChecks = new ArrayList<BiPredicate<T,T>>();
		public static boolean ruleFlag;
		private static final String SEPARATOR = decode("");
		
		public SyncRule(String key) {
			this.key = key;
			// The default equality is null-safe: two nulls are equal, and a null against a
			// non-null value is not.
			this.equalityTest = (x1, x2) -> {
				if (x1 == null) {
					return x2 == null;
				}
				return x1.equals(x2);
			};
		}
		
		// strings are stored XOR-encoded
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 61;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}
		
		public void setPath(String path) {
			this.path = path;
		}
		
		public String getPathRoot() {
			// The piece of the path before the first separator match, used as the grouping key in
			// groupRules.
			return path.split(SEPARATOR)[0];
		}
		
		public void setReader(Function<AntennaUnit, T> reader) {
			this.reader = reader;
		}
		
		public void setNodeReader(Function<Node2, T> nodeReader) {
			this.nodeReader = nodeReader;
		}
		
		public void setEqualityTest(BiPredicate<T, T> equalityTest) {
			this.equalityTest = equalityTest;
		}
		
		public void setWriter(BiConsumer<Node2, T> writer) {
			this.writer = writer;
		}
		
		public void addExtraCheck(BiPredicate<T, T> check) {
			extraChecks.add(check);
		}
		
		@Override
		public String toString() {
			return path;
		}
	}
	
	
	private List<SyncRule<?>> rules = new ArrayList<>();
	private static final String[] STRINGS = { decode(""), decode("") };
	
	public SiteconfSynchronizer() {
		 createRules().forEach(rules::add);
	}
	
	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	protected abstract List<SyncRule<?>> createRules();
	

	/**
	 * Builds a two-level map: rule key to path root to the rules sharing both. For example, rules
	 * with key K and paths "R.../x" and "R.../y" that share root R land in one list under K, then
	 * R.
	 */
	private Map<String, Map<String, List<SyncRule<?>>>> groupRules() {
		return rules.stream().collect(
				Collectors.groupingBy(r -> r.key, 
								Collectors.groupingBy(SyncRule::getPathRoot)));
	}
	
	@Override
	public boolean synchronize(SiteConfig siteConf, Node2 root) {
		try {
			return SyncHelper.anyMatchEntry(groupRules(), (site, list) -> syncSite(site, root, siteConf, list));
		} catch(Exception e) {
			// Any exception from a rule, reader or writer ends the whole run here and is logged,
			// so the method returns false even if some nodes were already written.
			Logger.getLogger(SiteconfSynchronizer.class).error(STRINGS[0], e);
		}
		return false;
	}
	
	private boolean syncSite(String site, Node2 root, SiteConfig siteConf, Map<String, List<SyncRule<?>>> subtreeMap) {
		// The map key from groupRules is passed to getUnits, so the rule key selects which units
		// are visited.
		return SyncHelper.anyMatch(siteConf.getUnits(site), (sub) -> syncNodes(subtreeMap, root, sub));
	}
	
	private boolean syncNodes(Map<String, List<SyncRule<?>>> subtreeMap, Node2 root, AntennaUnit sub) {
		return SyncHelper.anyMatchEntry(subtreeMap, (path, rules) -> syncEntries(root, sub, path, rules));
	}
	
	private boolean syncEntries(Node2 root, AntennaUnit sub, String path, List<SyncRule<?>> rules) {
		Node2 node = findMatchingNode(sub, root, path);
		// With no matching node, the unit is skipped for this path group. Otherwise every rule in
		// the list runs, because anyMatch does not stop early, and later rules see values written
		// by earlier ones.
		return node == null ? false : SyncHelper.anyMatch(rules, r -> applyRule(sub, node, r));
	}
	
	private <T> boolean applyRule(AntennaUnit sub, Node2 node, SyncRule<T> rule) {
		T currentVal = rule.reader.apply(sub);
		T runtimeVal = rule.nodeReader.apply(node);
		
		// The write only happens when the values differ and every extra check accepts the pair.
		// With no extra checks, allMatch on the empty stream is true.
		if (!rule.equalityTest.test(currentVal, runtimeVal)) {
			if (rule.extraChecks.stream().allMatch(c -> c.test(currentVal, runtimeVal))) {
				rule.writer.accept(node, currentVal);
				return true;
			}
		}
		
		return false;
	}
	
	private Node2 findMatchingNode(AntennaUnit sub, Node2 root, String path) {
		// Takes the text after the last '/', so "a/b/c" gives "c". A path with no '/' gives
		// lastIndexOf -1 and so keeps the whole string.
		String nodeName = path.substring(path.lastIndexOf('/') + 1);
		return
		root
		.getChildren(nodeName)
		.stream()
		.filter(n -> 
				{
					String siteRef = sub.getReference();
				    String runtimeRef = n.getReference();
				    // A unit without a reference matches no node, so its rules never run.
				    if (siteRef == null) {
				    	return false;
				    }
				    return siteRef.equals(runtimeRef) || siteRef.startsWith(runtimeRef + "");
				}
		)
		.findFirst()
		.orElse(null);
	}
	
	
	protected Function<AntennaUnit, String> readAttribute(String key) {
		return (sub) -> {
			String val = sub.getAttribute(key);
			// Null or empty attribute values become "", so they compare equal to an empty runtime
			// value.
			return StringUtils.isNonEmpty(val)? val : ""; 
		};	
	}
	
	protected SyncRule<String> createStringRule(String key, String attribute, String path) {
		return createRule(key, readAttribute(attribute), path);
	}
	
	protected SyncRule<String> createRule(String ruleKey, Function<AntennaUnit, String> reader, String path, BiPredicate<String, String>...checks) {
		boolean flag = SyncRule.ruleFlag;
		SyncRule<String> rule =  new SyncRule<>(ruleKey);
		rule.setReader(reader);
		rule.setPath(path);
		// The second piece of the path after splitting is the location read and written in the
		// node. A path that does not split into at least two pieces throws here when the rule is
		// built.
		String raml = path.split(STRINGS[1])[1];			
		rule.setNodeReader((root) -> RamlValueUtil.getValue(root, raml));
		rule.setWriter((root, val) -> RamlValueUtil.setValue(root, raml, val));
		
		// The varargs array is only null when a caller passes null explicitly. With no checks it
		// is empty and adds nothing.
		if (checks != null) {
			Stream
			.of(checks)
			.forEach(rule::addExtraCheck);
		}
		if (ToolBase.flowState != 0) {
			SyncRule.ruleFlag = !flag;
		}
		return rule;
	}
	

}
