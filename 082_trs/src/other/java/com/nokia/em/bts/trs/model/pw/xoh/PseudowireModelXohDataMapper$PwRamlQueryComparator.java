/*
 * Orders RAML managed objects by a small integer rank computed from their MO class, so a sort puts
 * chosen classes first. A static initializer XOR-decodes two class names once into an interned
 * lookup table that the ranking compares against. The ranking also reads the shared static
 * flowFlag of RefreshPseudowireRamlOperation on every comparison.
 */
package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Comparator;

public final class PseudowireModelXohDataMapper$PwRamlQueryComparator implements Comparator<RAMLManagedObject> {
	private static final String[] lookupStrings;
	static {
		String[] encoded = {"", ""};
		// Each string is XOR-decoded with a repeating five-value key.
		int[] key = {47, 126, 34, 66, 67};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			do {
				chars[position] = (char) (chars[position] ^ key[position % 5]);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}
final PseudowireModelXohDataMapper mapper;

protected PseudowireModelXohDataMapper$PwRamlQueryComparator(PseudowireModelXohDataMapper mapper) {
	this.mapper = mapper;
}

@Override
public int compare(RAMLManagedObject first, RAMLManagedObject second) {
	// Ranks lie between 0 and 10, so the subtraction cannot overflow, and the lower rank sorts
	// first: for example, ranks 1 and 10 give -9.
	return this.getClassRank(first.getMOClass()) - this.getClassRank(second.getMOClass());
}

/**
 * When flowFlag is 0, the first lookup class ranks 1, the second ranks 2 and any other ranks 10.
 * For any other flag, the first ranks 1 and everything else ranks 0.
 */
private int getClassRank(String moClass) {
	int flag = RefreshPseudowireRamlOperation.flowFlag;
	int rank = moClass.equals(PseudowireModelXohDataMapper$PwRamlQueryComparator.lookupStrings[0]) ? 1 : 0;
	if(flag == 0) {
		if(rank != 0) {
			return 1;
		}
		rank = moClass.equals(PseudowireModelXohDataMapper$PwRamlQueryComparator.lookupStrings[1]) ? 1 : 0;
	}
	if(flag == 0) {
		if(rank != 0) {
			return 2;
		}
		rank = 10;
	}
	return rank;
}
}
