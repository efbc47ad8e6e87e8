/*
 * Serializable pair of a value and its Documentation, both fixed at construction. toString prints
 * a label, then the value, a space, and the metadata.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.Documentation;

import java.io.Serializable;

public class ValueHolder<T> implements Serializable {
	private static final long serialVersionUID = 3770361610613108082L;
	private T value;
	private Documentation metadata;
	
	public ValueHolder(T value, Documentation metadata) {
		super();
		this.value = value;
		this.metadata = metadata;
	}
	public T getValue() {
		return value;
	}
	public Documentation getMetadata() {
		return metadata;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder() ;
		sb.append( label );
		sb.append( value );
		sb.append( " " );
		sb.append( metadata );
		return sb.toString() ;
	}
    /**
     * Built once in the static initializer by XOR-ing each character with a five-value cycling
     * key, then interned.
     */
    private static final String label ;

	static {
		// decodes the obfuscated label
		char[] a = "".toCharArray();
		for (int i = 0; i<a.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 123;
				break;
			}
			a[i] ^= key;
		}
		label = new String(a).intern();
	}
}
