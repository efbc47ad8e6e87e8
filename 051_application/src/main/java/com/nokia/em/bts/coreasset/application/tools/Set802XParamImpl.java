/*
 * Supplies the name, version and file prefix of a tool from a label table decoded once at class
 * load. It also creates a new Set802XParamSingle whenever the base class asks for its single tool.
 */
package com.nokia.em.bts.coreasset.application.tools;

/**
 * Tool implementation whose single tool is {@link Set802XParamSingle}.
 */
public class Set802XParamImpl extends CheckCmdBaseImpl {
	/**
	 * Index 0 is the file prefix, 1 the version and 2 the name.
	 */
	private static final String[] labels = pathnames();

	public Set802XParamImpl(String providerID) {
		super(providerID);
	}

	@Override
	public String getName() {
		return labels[2];
	}

	@Override
	public String getFilePrefix() {
		return labels[0];
	}

	@Override
	protected ToolBase getNewSingleTool() {
		return new Set802XParamSingle();
	}

	protected boolean isMultiple() {
		return false;
	}

	@Override
	public String getVersion() {
		return labels[1];
	}

	/**
	 * Decodes the label strings.
	 */
	private static String[] pathnames() {
		String[] buffer = new String[3];
		buffer[0] = "";
		buffer[1] = "";
		buffer[2] = "";
		for (int counter = 0; counter < buffer.length; ++counter) {
			char[] block = buffer[counter].toCharArray();
			// Each char is XORed with a key that cycles every five positions, so index 6 uses
			// keyAt(1), which is 73.
			for (int r = 0; r < block.length; ++r)
				block[r] = (char) (block[r] ^ keyAt(r));
			buffer[counter] = new String(block).intern();
		}
		return buffer;
	}

	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 24;
		case 1:
			return 73;
		case 2:
			return 56;
		case 3:
			return 42;
		default:
			return 77;
		}
	}
}
