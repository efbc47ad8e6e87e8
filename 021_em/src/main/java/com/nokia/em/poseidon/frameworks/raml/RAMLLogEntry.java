package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

/**
 * RAMLLogEntry contains the logging information to one log entry of one MO.
 */
public class RAMLLogEntry {

	/** Date and time of the ramlLogEntry. */
	private String myDateTime = "";

	/** Action of the ramlLogEntry. */
	private String myAction = "";

	/** User of the ramlLogEntry. */
	private String myUser = "";

	/** Information about application. */
	private String myAppInfo = "";

	/** Content of the ramlLogEntry. */
	private String myContent = "";

	/** Adaptation version */
	private String myAdaptationVersionMinor = "";

	/** Application version */
	private String myAppVersion = "";

	/**
	 * Sets the date and time for RAMMLogEntry.
	 * @param aDateTime DateTime to set.
	 * @pre aDateTime != null
	 */
	public void setDateTime(String aDateTime) {
		if (aDateTime != null) {
			myDateTime = aDateTime;
		}
	}

	/**
	 * Sets the action for RAMMLogEntry.
	 * @param aAction Action to set.
	 * @pre aAction != null
	 */
	public void setAction(String aAction) {
		if (aAction != null) {
			myAction = aAction;
		}
	}

	/**
	 * Sets the user for RAMMLogEntry.
	 * @param aUser User to set.
	 * @pre aUser != null
	 */
	public void setUser(String aUser) {
		if (aUser != null) {
			myUser = aUser;
		}
	}

	/**
	 * Sets the application info for RAMMLogEntry.
	 * @param aAppInfo Application info to set.
	 * @pre aAppInfo != null
	 */
	public void setAppInfo(String aAppInfo) {
		if (aAppInfo != null) {
			myAppInfo = aAppInfo;
		}
	}

	/**
	 * Sets the content for RAMMLogEntry.
	 * @param aContent Content to set.
	 * @pre aContent != null
	 */
	public void setContent(String aContent) {
		if (aContent != null) {
			myContent = aContent;
		}
	}

	/**
	 * Sets the adaptation version for RAMLEntry.
	 * @param adaptationVersionMinor Adaptation version minor
	 * @pre adaptationVersionMinor != null
	 */
	public void setAdaptationVersionMinor(final String adaptationVersionMinor){
		if (adaptationVersionMinor != null) {
			myAdaptationVersionMinor = adaptationVersionMinor;
		}
	}

	/**
	 * Sets the application version.
	 * @param appVersion Application version
	 * @pre appVersion != null
	 */
	public void setAppVersion(final String appVersion) {
		if (appVersion != null) {
			myAppVersion = appVersion;
		}
	}

	/**
	 * Gets the date and time of RAMLLogEntry.
	 * @return Date and time associated with RAMLLogEntry.
	 */
	public String getDateTime() {
		return myDateTime;
	}

	/**
	 * Gets the action of RAMLLogEntry.
	 * @return action associated with RAMLLogEntry.
	 */
	public String getAction() {
		return myAction;
	}

	/**
	 * Gets the user of RAMLLogEntry.
	 * @return User associated with RAMLLogEntry.
	 */
	public String getUser() {
		return myUser;
	}

	/**
	 * Gets the application info of RAMLLogEntry.
	 * @return Application info associated with RAMLLogEntry.
	 */
	public String getAppInfo() {
		return myAppInfo;
	}

	/**
	 * Gets the content of RAMLLogEntry.
	 * @return Content associated with RAMLLogEntry.
	 */
	public String getContent() {
		return myContent;
	}

	/**
	 * Gets the adaptation version minor of RAMLLogEntry.
	 * @return adaptation version minor.
	 */
	public String getAdaptationVersionMinor() {
		return myAdaptationVersionMinor;
	}

	/**
	 * Gets the application version of RAMLLogEntry.
	 * @return application version.
	 */
	public String getAppVersion() {
		return myAppVersion;
	}

	/**
	 * Provides a string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toString() {
		StringBuilder myString = new StringBuilder();
		myString.append("RAMLLogEntry:");
		// No line break after the label, so the date line follows it on the same line.
		myString.append("  " + "Date: " + myDateTime + "\n");
		myString.append("  " + "Action: " + myAction + "\n");
		myString.append("  " + "User: " + myUser + "\n");
		myString.append("  " + "Application Info: " + myAppInfo + "\n");
		myString.append("  " + "Content: " + myContent + "\n");
		myString.append("  " + "Adaptation Version: " + myAdaptationVersionMinor + "\n");
		myString.append("  " + "Application Version: " + myAppVersion + "\n");
		return myString.toString();
	}

	/**
	 * Provides a xml string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toXmlString() {
		// Writes a self-closing element with all seven attributes in a fixed order, each value
		// XML-encoded; an unset field gives an empty attribute such as user="".
		StringBuilder myString = new StringBuilder();
		myString.append("<log");

		myString.append(" action=");
		myString.append("\"" + XmlUtils.encode(myAction) + "\"");

		myString.append(" adaptationVersionMinor=");
		myString.append("\"" + XmlUtils.encode(myAdaptationVersionMinor) + "\"");

		myString.append(" appInfo=");
		myString.append("\"" + XmlUtils.encode(myAppInfo) + "\"");

		myString.append(" appVersion=");
		myString.append("\"" + XmlUtils.encode(myAppVersion) + "\"");

		myString.append(" dateTime=");
		myString.append("\"" + XmlUtils.encode(myDateTime) + "\"");

		myString.append(" user=");
		myString.append("\"" + XmlUtils.encode(myUser) + "\"");

		myString.append(" content=");
		myString.append("\"" + XmlUtils.encode(myContent) + "\"");

		myString.append("/>");

		return myString.toString();
	}
}
