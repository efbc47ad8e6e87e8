/*
 * Holds three integer GTP-U path supervision settings (interval, N3 requests, T3 response) as a
 * model object whose parent is an IpNeImpl. Each public setter runs checkIsModifiable and then
 * delegates to an Impl setter, which writes the field with no check; getCopy also uses the Impl
 * setters. compare, isModified and setValuesFrom accept only another GtpuProtocolImpl and throw
 * IllegalArgumentException for any other type. compare and isModified return false for a null
 * argument.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

public class GtpuProtocolImpl extends ModelObjectImpl implements GtpuProtocol {

	private int gtpuPathSupervisionInterval;

	private int n3Requests;

	private int t3Response;

	/**
	 * Reported by getParent in place of any parent given to the constructor; it stays null until
	 * setIpNe is called.
	 */
	private IpNeImpl ipNe;

	public GtpuProtocolImpl() {
		super();
	}

	public GtpuProtocolImpl(Object id, ModelGroupImpl parent) {
		super(id, parent);
	}


	@Override
	public int getGtpuPathSupervisionInterval() {
		return gtpuPathSupervisionInterval;
	}

	@Override
	public int getN3Requests() {
		return n3Requests;
	}

	@Override
	public int getT3Response() {
		return t3Response;
	}



	@Override
	public void setGtpuPathSupervisionInterval(int gtpuPathSupervisionInterval) {
		// The modifiability check runs before the delegate call, so the field is written only
		// after the check has run.
		checkIsModifiable();
		setGtpuPathSupervisionIntervalImpl(gtpuPathSupervisionInterval);
	}

	/* Package for Model usage */
	public void setGtpuPathSupervisionIntervalImpl(int gtpuPathSupervisionInterval) {
		this.gtpuPathSupervisionInterval = gtpuPathSupervisionInterval;
	}

	@Override
	public void setN3Requests(int n3Requests) {
		checkIsModifiable();
		setN3RequestsImpl(n3Requests);
	}

	/* Package for Model usage */
	public void setN3RequestsImpl(int n3Requests) {
		this.n3Requests = n3Requests;
	}

	@Override
	public void setT3Response(int t3Response) {
		checkIsModifiable();
		setT3ResponseImpl(t3Response);
	}

	/* Package for Model usage */
	public void setT3ResponseImpl(int t3Response) {
		this.t3Response = t3Response;
	}

	/* Package for Model usage */
	public void setIpNe(IpNeImpl ne) {
		this.ipNe = ne;
	}

	/*
	 * compare, hasChanges, isSameAs: Determine if the configuration of two MOs
	 * is equal
	 */
	@Override
	public boolean compare(ModelObject otherMo) {
		// A null argument gives false rather than an exception; a non-null argument of another
		// class is rejected with a message prefix from strings.
		boolean result = false;
		if (otherMo != null) {
			if (otherMo instanceof GtpuProtocolImpl) {
				result = isSameAs((GtpuProtocolImpl) otherMo);
			} else {
				throw new IllegalArgumentException(strings[7] + otherMo.getClass().getName());
			}
		}
		return result;
	}

	/**
	 * @see ModelObject#getCopy()
	 */
	@Override
	public ModelObject getCopy() {
		// The cast works only if the superclass copy is a GtpuProtocolImpl. The three fields are
		// then set through the Impl setters, so the copy is filled even when it is not modifiable.
		GtpuProtocolImpl copy = (GtpuProtocolImpl) super.getCopy();
		copy.setGtpuPathSupervisionIntervalImpl(gtpuPathSupervisionInterval);
		copy.setN3RequestsImpl(n3Requests);
		copy.setT3ResponseImpl(t3Response);
		return copy;
	}

	/**
	 * @see ModelObject#isModified(ModelObject)
	 */
	@Override
	public boolean isModified(ModelObject otherMo) {
		// For another GtpuProtocolImpl this returns the opposite of compare, but both return false
		// for null.
		boolean result = false;
		if (otherMo != null) {
			if (otherMo instanceof GtpuProtocolImpl) {
				result = hasChanges((GtpuProtocolImpl) otherMo);
			} else {
				throw new IllegalArgumentException(strings[6] + otherMo.getClass().getName());
			}
		}
		return result;
	}

	/**
	 * @see ModelObjectImpl#setValuesFrom(ModelObjectImpl)
	 */
	@Override
	public void setValuesFrom(ModelObjectImpl otherMo) {
		// The type is checked before copyValuesFrom, so a wrong type is rejected before any field
		// is written.
		if (!(otherMo instanceof GtpuProtocolImpl)) {
			throw new IllegalArgumentException(strings[5] + otherMo.getClass().getName());
		}
		copyValuesFrom((GtpuProtocolImpl) otherMo);
	}

	@Override
	public Object getParent() {
		return ipNe;
	}

	@Override
	public String toString() {
		// Prefix strings come first, then each setting on its own line, then the superclass text.
		StringBuffer sb = new StringBuffer();
		sb.append(strings[0]);
		sb.append(strings[2]);
		sb.append(strings[4]);
		sb.append(gtpuPathSupervisionInterval);
		sb.append('\n');
		sb.append(strings[1]);
		sb.append(n3Requests);
		sb.append('\n');
		sb.append(strings[3]);
		sb.append(t3Response);
		sb.append('\n');
		sb.append(super.toString());
		return sb.toString();
	}

	private boolean isSameAs(GtpuProtocolImpl mo) {
		boolean result = true;
		// Every field must match. Example: intervals 10 and 10 but N3 values 3 and 4 give false.
		result &= gtpuPathSupervisionInterval == mo.getGtpuPathSupervisionInterval();
		result &= n3Requests == mo.getN3Requests();
		result &= t3Response == mo.getT3Response();
		return result;
	}

	private boolean hasChanges(GtpuProtocolImpl mo) {
		boolean result = false;
		// Any one differing field makes the result true; identical values in all three fields give
		// false.
		result |= gtpuPathSupervisionInterval != mo.getGtpuPathSupervisionInterval();
		result |= n3Requests != mo.getN3Requests();
		result |= t3Response != mo.getT3Response();
		return result;
	}

	private void copyValuesFrom(GtpuProtocolImpl mo) {

		// Superclass values are copied first; the three fields are then read through the getters
		// and assigned directly, with no modifiability check.
		super.setValuesFrom(mo);
		t3Response = mo.getT3Response();
		n3Requests = mo.getN3Requests();
		gtpuPathSupervisionInterval = mo.getGtpuPathSupervisionInterval();
	}

	static {
		// Decodes the obfuscated message strings
		String[] decoded = new String[8];
		int index = -1;
		String encoded = "";
		while (true) {
			index++;
			char[] chars = encoded.toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 2;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			String value = new String(chars).intern();
			decoded[index] = value;
			switch (index) {
			case 0:
				encoded = "";
				continue;
			case 1:
				encoded = "";
				continue;
			case 2:
				encoded = "";
				continue;
			case 3:
				encoded = "";
				continue;
			case 4:
				encoded = "";
				continue;
			case 5:
				encoded = "";
				continue;
			case 6:
				encoded = "";
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Message and label prefixes used by the exception messages and by toString; filled once by
	 * the static initializer.
	 */
	private static final String[] strings;

}
