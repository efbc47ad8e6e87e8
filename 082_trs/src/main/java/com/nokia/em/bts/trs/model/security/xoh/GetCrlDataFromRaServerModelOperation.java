/*
 * Wraps a list of model operations that fetch revocation-list data from the RA server into one
 * refresh group operation. The constructor hands the owner and the operation list to the group
 * base class. It then marks the inherited progress as predictable and labels it with text from
 * this class's resource bundle. That text is looked up by a key constant that a private XOR
 * routine builds when the class loads.
 */
package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class GetCrlDataFromRaServerModelOperation extends
		ModelGroupOperationImpl implements RefreshOperation {

	public static final String READ_CRL_FROM_RA_SERVER_DESCRIPTION = decode("");


	/**
	 * Main constructor for GetCrlDataFromRaServerModelOperation
	 * 
	 * @param owner
	 *            Object to own the operation
	 * @param active
	 *            ModelOperations controlled by this GroupOperation.
	 * 
	 */
	public GetCrlDataFromRaServerModelOperation(ModelGroupImpl owner,
			List<? extends ModelOperationImpl> active) {
		super(owner, null, active);
		myProgress.setPredictable(true);
		myProgress.setOperation(I18n.getI18n().getBundle(this.getClass())
				.getString(READ_CRL_FROM_RA_SERVER_DESCRIPTION));
		
	}

	/**
	 * Reverses the XOR encoding of the string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 7 uses the same key as index 2.
			switch (i % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
