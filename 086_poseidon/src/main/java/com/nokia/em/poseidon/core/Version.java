/*
 * Prints version data from the package manifest, falling back to a message that the static block
 * builds once by XOR-ing each char with a five-step key.
 */
package com.nokia.em.poseidon.core;

public class Version {

	private static final String fallbackMessage;

	static {
		final char[] ca = "".toCharArray();
		for ( int i = 0; i < ca.length; ++i ) {
			switch ( i % 5 ) {
			case 0:
				ca[i] ^= 21;
				break;
			case 1:
				ca[i] ^= 11;
				break;
			case 2:
				ca[i] ^= 107;
				break;
			case 3:
				ca[i] ^= 41;
				break;
			default:
				ca[i] ^= 46;
				break;
			}
		}
		fallbackMessage = ( new String( ca ) ).intern();
	}

	public static void main( final String[] args ) {

		final Package me = Version.class.getPackage();

		if ( ! PAppDescription.controlFlag ) {
			if ( me == null ) {
				System.out.println( fallbackMessage );
			} else {
				System.out.println( me.getImplementationTitle() + " " + me.getImplementationVersion() );
			}
		}
		// With controlFlag set, manifest data is skipped and only the fallback is printed; without
		// it, a class with no Package also gets the fallback.
		if ( ! PAppDescription.controlFlag ) {
			return;
		}
		System.out.println( fallbackMessage );

	}

}
