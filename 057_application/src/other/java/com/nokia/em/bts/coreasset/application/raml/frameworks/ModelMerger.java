/*
 * Merges a source RAML node tree into a target through one shared instance with strict mode on.
 * merge copies the source header into the target's container and runs MergeHelper on the root. It
 * then runs MergeHelper on each target child against the source child with the same key, and adds
 * source children that have no match. When the roots' keys or headers differ, it also adds the
 * source node and rekeys the target. Last, it sets three container attributes and logs the
 * resulting labels.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class ModelMerger {

	private static final ModelMerger INSTANCE = new ModelMerger();
	
	/**
	 * Passed to MergeHelper as keepRemoved, so properties missing from the source are reported
	 * blanked; nothing here changes it.
	 */
	private boolean strictMode = true;

	private static final String[] strings = decode("", "", "", "", "", "", "", "");

	/** XOR-decodes the string table. */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 17;
						break;
					default:
						mask = 5;
						break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	private ModelMerger(){
	}

	public static ModelMerger getInstance(){
		return INSTANCE;
	}
	
	public static boolean bypass;
	
	/**
	 * A null target logs an error and returns the source as it is. The source must not be null,
	 * since its container header is read first.
	 */
	public RamlNode merge(RamlNode target, RamlNode source) {

		if(target == null){
			Logger.getLogger(ModelMerger.class).error(strings[4]);
			return source;
		}

		target.getContainer().setHeader(source.getContainer().getHeader());

		boolean equalHeaders = target.getHeaderKey().equals(source.getHeaderKey());



		// The roots count as the same only if both their keys and their header keys match;
		// otherwise resolve gets null, and the target root is emptied and marked.
		boolean samePlets = target.getKey().equals(source.getKey()) && equalHeaders ;
				
		MergeHelper helper = new MergeHelper(strictMode);
		helper.resolve(target, samePlets ? source : null);
		// A snapshot taken before resolve can remove children; it is reused below to match source
		// children against the target's original children.
		List<RamlNode> targetChildren = new ArrayList<RamlNode>(target.getChildren());
		for (RamlNode targetChild: targetChildren) {
			// With differing headers no child matches, so every target child is emptied and
			// marked, and every source child is added.
			RamlNode sourceChild = equalHeaders ? findMatching(source.getChildren(), targetChild) : null;
			// Must run before resolve, which replaces the target child's content.
			helper.copyMissing(targetChild, sourceChild);
			helper.resolve(targetChild, sourceChild);
		}
		// source children without a match in the target are added
		for (RamlNode sourceChild: source.getChildren()) {
			RamlNode targetChild = equalHeaders ? findMatching(targetChildren, sourceChild) : null;
			if(targetChild == null){
				addChild(target, sourceChild);
			}
		}
		
		if(!samePlets){
			target.getContainer().addNode(source);
			target.setKey(source.getHeaderKey());
		}
		
		target.getContainer().setAttribute(strings[3], strings[2]);
		target.getContainer().setAttribute(strings[1], String.valueOf(0xC0000000L));
		target.getContainer().setAttribute(strings[0], strings[6]);

		logTree(target, strings[5]);
		return target;		
	}

	/** Logs the given node followed by the nodes of its container. */
	private void logTree(RamlNode n, String s) {
		StringBuilder x = new StringBuilder();
		x.append(s);
		if(n!=null){
			x.append(n.getLabel());
			if(n.getContainer() != null){
				for (RamlNode node : n.getContainer().getNodes()) {
					x.append(node.getLabel());
				}
			}
		} else {
			x.append(strings[7]);
		}
		Logger.getLogger(ModelMerger.class).debug(x.toString());
	}

	private static void addChild(RamlNode target, RamlNode child) {
		target.getContainer().addNode(child);
	}


	/**
	 * Linear scan by key that returns the first match or null, so among duplicate keys the
	 * earliest node wins.
	 */
	private static RamlNode findMatching(List<RamlNode> sourceMethods,
			RamlNode targetMethod) {
		for (RamlNode sourceMethod : sourceMethods) {
			if (sourceMethod.getKey().equals(targetMethod.getKey())) {
				return sourceMethod;
			}
		}
		return null;
	}

}
