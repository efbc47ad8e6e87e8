package com.nokia.em.bts.coreasset.message;

public class LoginRequest extends BTSMessage
{
  /**
   * Constructor.
   *
   * @param binSeqNro Binary message sequence number.
   * @param user User name.
   * @param pw Password for login.
   */
  public LoginRequest(int binSeqNro, String user, char[] pw)
  {
    super(binSeqNro);
    // Both user name and password are escaped so reserved characters cannot break the message
    // structure.
    setCodedMessage(
            getXMLVersion() 
          + "<BTSMessage>"
          + createBTSMessageHdr()
          + "<LoginRequest>"
          + "<_userName>" + validateXMLChars(user.toCharArray()) + "</_userName>"
          + "<_password>" + validateXMLChars(pw) + "</_password>"
          + "</LoginRequest>"
          + "</BTSMessage>");
  }
  
  /**
   * Private method to check if the input string contains some XML reserved characters and replaces
   * those with strings. The reserved characters are: &,",',<,>
   * @param cs original characters
   * @return string with validated XML characters
   */
  private String validateXMLChars(char[] cs)
  {
    // Escapes the five XML reserved characters, e.g. a<b&c becomes a&lt;b&amp;c; a null array
    // throws NullPointerException.
    StringBuilder b = new StringBuilder();
    
    for (int i=0;i<cs.length;i++)
    {
      if (cs[i]=='<' )
        b.append("&lt;");
      else if (cs[i]=='>')
        b.append("&gt;");
      else if (cs[i]=='&')
        b.append("&amp;");
      else if (cs[i]=='\"')
        b.append("&quot;");
      else if (cs[i]=='\'')
        b.append("&apos;");
      else
        b.append(cs[i]);
    }
    return (b.toString());
  }
  
}
