/*
 * Groups RAML operations that read the security configuration into one refresh operation. The
 * constructor passes the owner and the operation list to the RAML group base class and sets the
 * operation type to read. It then makes progress predictable and labels it with resource-bundle
 * text, keyed by a constant that a private XOR routine builds when the class loads.
 */
package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshSecurityRamlGroupOperation extends RamlGroupOperationImpl implements RefreshOperation {
	public static final String READ_SECURITY_CONFIG_DESCRIPTION = decode("");


	/**
	 * Main constructor for RefreshSecurityRamlGroupOperation
	 * 
	 * @param owner
	 *            Object to own the operation
	 * @param active
	 *            ModelOperations controlled by this GroupOperation.
	 * 
	 */
	public RefreshSecurityRamlGroupOperation(ModelGroupImpl owner,
			List<RamlOperation> active) {
		super(owner, active);
		setOperationType(OPER_TYPE_READ);
		myProgress.setPredictable(true);
		// The bundle lookup needs READ_SECURITY_CONFIG_DESCRIPTION to be set already, and static
		// initialization guarantees that before any instance is built.
		myProgress.setOperation(I18n.getI18n().getBundle(this.getClass())
				.getString(READ_SECURITY_CONFIG_DESCRIPTION));
		
	}

	/**
	 * Reverses the XOR encoding of the string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
