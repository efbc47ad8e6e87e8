/*
 * Encodes a user-modification request as XML holding old and new password and old and new user
 * name. Each value is escaped for XML special characters, or written as a self-closing element
 * when it is empty. The object also records whether the request is an authentication-enable
 * message, which is the case when both the old password and the old user name are empty.
 */
package com.nokia.em.bts.coreasset.message;

public class ModifyUserRequest extends BTSMessage {

    private boolean myIsAuthEnableMessage = false;

    public ModifyUserRequest(int seqNumber, char[] oldPassword, char[] newPassword,
            String oldUserName, String newUserName)
    {
        super(seqNumber);

        // An empty old user name with a non-empty old password, or the reverse, leaves the flag
        // false.
        if ((oldPassword.length == 0) && (oldUserName.length() == 0))
        {
            myIsAuthEnableMessage = true;
        }
        StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
        tmpCoded.append("<BTSMessage>");
        tmpCoded.append(this.createBTSMessageHdr());
        tmpCoded.append("<ModifyUserRequest>");
        // oldPassword can be empty
        if (oldPassword.length == 0)
        {
            // Empty fields still produce their element, so all four elements are always present
            // and always in the same order.
            tmpCoded.append("<_oldPassword/>");
        }
        else
        {
            tmpCoded.append("<_oldPassword>").append(
                    this.validateXMLCharsInPassword(oldPassword)).append(
                    "</_oldPassword>");
        }
        if (newPassword.length == 0)
        {
            tmpCoded.append("<_newPassword/>");
        }
        else
        {
            tmpCoded.append("<_newPassword>").append(
                    this.validateXMLCharsInPassword(newPassword)).append(
                    "</_newPassword>");
        }
        // oldUserName can be empty
        if (oldUserName.length() == 0)
        {
            tmpCoded.append("<_oldUserName/>");
        }
        else
        {
            // User names go through the same escaping as passwords, so a name such as a<b is sent
            // as a&lt;b.
            tmpCoded.append("<_oldUserName>").append(
                    this.validateXMLCharsInPassword(oldUserName.toCharArray())).append(
                    "</_oldUserName>");
        }
        if (newUserName.length() == 0)
        {
            tmpCoded.append("<_newUserName/>");
        }
        else
        {
            tmpCoded.append("<_newUserName>").append(
                    this.validateXMLCharsInPassword(newUserName.toCharArray())).append(
                    "</_newUserName>");
        }       
        tmpCoded.append("</ModifyUserRequest></BTSMessage>");
        this.setCodedMessage(tmpCoded.toString());
    }


    public boolean isAuthEnableMessage()
    {
        return this.myIsAuthEnableMessage;
    }
    
    /**
     * Password characters '<' ,'>', '&' ,'"' and '\'' are not allowed in XML as single characters.
     * These need to be replaced by the equivalents in the clear text array.
     */
    private String validateXMLCharsInPassword(char[] password) {
        //Using StringBuilder to save time during string operations
        StringBuilder tmpBuffer = new StringBuilder();
        
        // Escapes one character at a time. For example, the password a"b&c becomes a&quot;b&amp;c,
        // and characters other than the five listed are copied unchanged.
        for (int i=0; i<password.length; i++) {
            if (password[i] == '<'){
                tmpBuffer.append("&lt;");
            } else if (password[i] == '>') {
                tmpBuffer.append("&gt;");
            }else if (password[i] == '&') {
                tmpBuffer.append("&amp;");
            }else if (password[i] == '"') {
                tmpBuffer.append("&quot;");
            }else if (password[i] == '\'') {
                tmpBuffer.append("&apos;");
            }else {
                tmpBuffer.append(password[i]);
            }
        }       
        // An empty array yields an empty string, though the constructor never passes one because
        // empty fields take the self-closing branch.
        return tmpBuffer.toString();
    }
}
