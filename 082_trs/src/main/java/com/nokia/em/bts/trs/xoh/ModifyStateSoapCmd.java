/*
 * Builds a modifyStateReq body that sets a new state of a given type on one managed object,
 * identified by its distName attribute.
 */
package com.nokia.em.bts.trs.xoh;

/**
 * Modify object state.
 * <pre>
 * &lt;modifyStateReq>
 *   &lt;managedObject distName="...">
 *     &lt;stateType>...&lt;/stateType>
 *     &lt;newState>...&lt;/newState>
 *   &lt;/managedObject>
 * &lt;/modifyStateReq>
 * </pre>
 */
public class ModifyStateSoapCmd extends SoapCmd
{
	private Object myNewState;
	private String myObjectId;
	private Object myStateType;

	@Override
	public String createSoapMessage()
	{
		final StringBuilder sb = new StringBuilder(200);
		sb.append("<modifyStateReq>");
		// Values are written through their string form as given, so an unset field appears as the
		// text null; the object id sits inside double quotes.
		sb.append("<managedObject distName=\"").append(myObjectId).append("\">");
		sb.append("<stateType>").append(myStateType).append("</stateType>");
		sb.append("<newState>").append(myNewState).append("</newState>");
		sb.append("</managedObject>");
		sb.append("</modifyStateReq>");
		return sb.toString();
	}

	public void setNewState(final Object newState)
	{
		myNewState = newState;
	}

	public void setObjectId(final String objectId)
	{
		myObjectId = objectId;
	}

	public void setStateType(final Object stateType)
	{
		myStateType = stateType;
	}
}
