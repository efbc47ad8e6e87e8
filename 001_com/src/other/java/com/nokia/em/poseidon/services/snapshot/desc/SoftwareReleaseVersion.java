/*
 * Wraps a release version string and reads numeric parts from it by splitting on a separator
 * pattern built once in the static block. getFeatureBuild returns the second part and getPatch the
 * fourth; both give 0 when the split yields fewer than four parts.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

/**
 * Software release version of the snapshot; the feature build and patch numbers are parsed from it.
 */
public class SoftwareReleaseVersion{

	private String version;

	public SoftwareReleaseVersion(){
	}

	public SoftwareReleaseVersion(String softwareReleaseVersion){
		this.version = softwareReleaseVersion;
	}

	public String getSoftwareReleaseVersion(){
		return version;
	}

	public void setSoftwareReleaseVersion(String manager){
		this.version = manager;
	}

	public int getFeatureBuild(){
		return parseVersionPart(1);
	}

	public int getPatch(){
		return parseVersionPart(3);
	}

	private int parseVersionPart(int versionPart){
		// split treats separator as a regular expression; a null version throws
		// NullPointerException, and parseInt throws NumberFormatException when the chosen part is
		// not a decimal integer. With only three parts the result is 0, even for getFeatureBuild,
		// which reads index 1.
		String[] parts = version.split(separator);
		if (parts.length < 4)
			return 0;
		return Integer.parseInt(parts[versionPart]);
	}

	private static final String separator;

	// decodes the encoded separator pattern
	static{
		// Each character is XORed with a key picked by its position modulo five, and the result is
		// interned into separator.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int remaining = length;
		char[] buffer = chars;
		int state;
		if (length <= 1)
			state = 0;
		else
			state = 1;
		while (true){
			if (state == 0){
				char[] work = buffer;
				int index = pos;
				while (true){
					char ch = work[index];
					int key;
					switch (pos % 5){
						case 0:
							key = 22;
							break;
						case 1:
							key = 117;
							break;
						case 2:
							key = 13;
							break;
						case 3:
							key = 97;
							break;
						default:
							key = 84;
							break;
					}
					work[index] = (char)(ch ^ key);
					pos++;
					if (remaining != 0)
						break;
					work = buffer;
					index = remaining;
				}
				state = 1;
				continue;
			}
			if (remaining <= pos){
				separator = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
}
