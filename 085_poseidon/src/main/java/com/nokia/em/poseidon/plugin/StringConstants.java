/*
 * Holds thirteen public string constants and a public mutable int flag. Each constant is set once
 * in the static initializer by passing a literal through decode, so all of them are ready before
 * any other class can read them.
 */
package com.nokia.em.poseidon.plugin;

public abstract class StringConstants {

	public static final String STRING_A;
	public static final String STRING_B;
	public static final String STRING_C;
	public static final String STRING_D;
	public static final String STRING_E;
	public static final String STRING_F;
	public static final String STRING_G;
	public static final String STRING_H;
	public static final String STRING_I;
	public static final String STRING_J;
	public static final String STRING_K;
	public static final String STRING_L;
	public static final String STRING_M;

	static {
		// Assignment order here does not matter, because decode keeps no state between calls.
		STRING_M = decode("");
		STRING_C = decode("");
		STRING_I = decode("");
		STRING_K = decode("");
		STRING_L = decode("");
		STRING_A = decode("");
		STRING_D = decode("");
		STRING_H = decode("");
		STRING_E = decode("");
		STRING_B = decode("");
		STRING_G = decode("");
		STRING_F = decode("");
		STRING_J = decode("");
	}

	public static int flag;

	/**
	 * The class is abstract and has only this private constructor, so it is used only through its
	 * static members.
	 */
	private StringConstants() {
	}

	/**
	 * Restores an obfuscated literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// Each char is XOR-ed with a key chosen by its index mod 5; for example, index 7 gives 7 %
		// 5 = 2, so key 8. Running the same loop again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14; break;
			case 1:
				key = 109; break;
			case 2:
				key = 8; break;
			case 3:
				key = 54; break;
			default:
				key = 61; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
