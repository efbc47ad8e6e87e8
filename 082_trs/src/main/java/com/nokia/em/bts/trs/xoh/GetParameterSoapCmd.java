/*
 * Builds a retrieveParameterReq body holding one scope value, written into the XML as given.
 */
package com.nokia.em.bts.trs.xoh;

/**
 * GetParameter command.
 * <pre>
 * &lt;retrieveParameterReq>
 *   &lt;scope>...&lt;/scope>
 * &lt;/retrieveParameterReq>
 * </pre>
 */
public class GetParameterSoapCmd extends SoapCmd
{
	private String myScope;

	public GetParameterSoapCmd(final String scope)
	{
		setScope(scope);
	}

	@Override
	public String createSoapMessage()
	{
		final StringBuilder sb = new StringBuilder(200);
		sb.append("<retrieveParameterReq>");
		sb.append("<scope>").append(myScope).append("</scope>");
		sb.append("</retrieveParameterReq>");
		return sb.toString();
	}

	public void setScope(final String scope)
	{
		// The constructor also goes through this check, so the scope is never null.
		if (scope == null) {
			throw new NullPointerException("scope");
		}
		myScope = scope;
	}
}
