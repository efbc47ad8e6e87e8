/*
 * Holds a metadata header: the constructor reads the domain, product, release and version
 * attributes of a header node and builds a description from its description child, after which the
 * getters return only what was read.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLMetaHeader {
	private String myDomain;
	private String myProduct;
	private String myRelease;
	private String myVersion;
	private RAMLDescription myDescription;

	public RAMLMetaHeader(Node headerNode) {
		readHeader(headerNode);
	}

	/**
	 * Reads header attributes and creates {@link RAMLDescription}
	 * 
	 * @param headerNode
	 */
	public void readHeader(Node headerNode) {

		// All four attributes must be present, since getNamedItem returns null for a missing one
		// and getNodeValue then throws a NullPointerException.
		NamedNodeMap nodeMap = headerNode.getAttributes();
		myDomain = nodeMap.getNamedItem("domain").getNodeValue();
		myProduct = nodeMap.getNamedItem("product").getNodeValue();
		myRelease = nodeMap.getNamedItem("release").getNodeValue();
		myVersion = nodeMap.getNamedItem("version").getNodeValue();

		NodeList nodeList = headerNode.getChildNodes();
		Node node = null;

		// Only direct children are scanned; with several description elements the last wins, and
		// with none myDescription stays null.
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeName().equals("description")) {
				myDescription = new RAMLDescription(node);
			}
		}
	}

	/**
	 * @return Domain attribute
	 */
	public String getDomain() {
		return myDomain;
	}

	/**
	 * @return Product attribute
	 */
	public String getProduct() {
		return myProduct;
	}

	/**
	 * @return Release attribute
	 */
	public String getRelease() {
		return myRelease;
	}

	/**
	 * @return Version attribute
	 */
	public String getVersion() {
		return myVersion;
	}

	/**
	 * @return {@link RAMLDescription}
	 */
	public RAMLDescription getDescription() {
		return myDescription;
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append("Header domain: ");
		out.append(myDomain);
		out.append(" product: ");
		out.append(myProduct);
		out.append(" release: ");
		out.append(myRelease);
		out.append(" version: ");
		out.append(myVersion);
		out.append(" ");
		// A missing description is appended as the text null.
		out.append(myDescription);
		return out.toString();
	}
}
