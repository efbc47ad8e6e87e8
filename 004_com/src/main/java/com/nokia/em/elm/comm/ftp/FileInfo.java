package com.nokia.em.elm.comm.ftp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements the file information that can be readed via FTP on the unix system.
 *
 */
public class FileInfo {
    
    private char[] myRights = new char[10];
     
    private int myLinks = 0;
     
    private String myOwner = "XXX";
     
    private String myGroup = "XXX";
     
    private long mySize = 0;
     
    private Date myDate = new Date();
     
    private String myName = "XXX";
    
    /**
     * Expects a Unix "ls -l" line: rights, links, owner, an optional group, size, month, day, time
     * or year, and name. Throws when neither layout parses.
     */
    public static FileInfo getFileInfo(String dirInfo) throws Throwable{
    	FileInfo fi = new FileInfo();
    	/* NOTE: the listing is parsed first with a group column and,
    	           if that fails, again without one. */
    	StringTokenizer permTokens = new StringTokenizer(dirInfo, " ");
    	fi.setRights(permTokens.nextToken());         // permissions
    	fi.setLink(Integer.parseInt(permTokens.nextToken())); // links
    	fi.setOwner(permTokens.nextToken());     
    	// The capacity is only a size hint.
    	StringBuffer restOfTokensBuffer = new StringBuffer(permTokens.countTokens() * 2 - 1);
    	/* save the rest of the tokens... */
		while(permTokens.hasMoreTokens()) {
			restOfTokensBuffer.append(permTokens.nextToken());
			// The rest is rejoined with single spaces, so runs of spaces in names collapse.
			restOfTokensBuffer.append(" ");
		}
		String restOfTokens = restOfTokensBuffer.toString();
    	
    	boolean tryAgain = false;
    	try {
    		// Parse failure with a group column leaves fields partly set; the retry without a
    		// group overwrites size, date and name.
    		parseDynamicPart(fi, restOfTokens, true); // with group
    	} catch (Throwable t) {
    		tryAgain = true;  // try another. 
    	}
    	if (tryAgain) {
    		try {
    			parseDynamicPart(fi, restOfTokens, false); // without group
    		} catch (Throwable t) {
    			throw t; // we're out of luck
    		}
    	}
    	return fi;
    }
    
    static private void parseDynamicPart(FileInfo fi, String restOfTokens, boolean parseGroup) throws Throwable {
		StringTokenizer restOfTokenizer = new StringTokenizer(restOfTokens, " ");
		if (parseGroup) {	
			fi.setGroup(restOfTokenizer.nextToken());      // group
		}
		fi.setSize(Long.parseLong(restOfTokenizer.nextToken())); // size
		parseRestOf(fi, restOfTokenizer);
    }    
    
    static private void parseRestOf(FileInfo fi, StringTokenizer restTokenizer) throws Throwable  {
 	    StringBuffer dateString = new StringBuffer();
		String fileName = null;
    	  dateString.append(restTokenizer.nextToken());				// month
		  dateString.append(" ");
		  dateString.append(restTokenizer.nextToken());				// day
		  dateString.append(" ");
		  String timeOrYear = restTokenizer.nextToken();
		  dateString.append(timeOrYear);	// time or year
		  SimpleDateFormat dateFormat = null;
		  // Recent entries show "HH:mm" without a year, so the current or previous year is assumed, e.g.
		  // "Mar 05 12:30".
		  if(timeOrYear.indexOf(":") == -1) {
			  // we know that we have day, month, year. 
		  	dateFormat = new SimpleDateFormat("MMM dd yyyy",  Locale.ENGLISH);
		  } else {
			  // we know that we have day, month, time. 
		  	dateFormat = new SimpleDateFormat("MMM dd HH:mm yyyy",  Locale.ENGLISH);
		  	dateString.append(" ");
		  	dateString.append(Calendar.getInstance().get(Calendar.YEAR));
		  }
		  Date date = dateFormat.parse(dateString.toString());
		  if (timeOrYear.indexOf(":") != -1 && date.after(new Date())) {
			  Calendar cal = Calendar.getInstance();
			  cal.setTime(date);
			  cal.add(Calendar.YEAR, -1);
			  date = cal.getTime();
		  }
		  fi.setDate(date);
		  StringBuffer nameBuffer = new StringBuffer();
		  while(restTokenizer.hasMoreTokens()) {
			  nameBuffer.append(restTokenizer.nextToken());
			  nameBuffer.append(" ");
		  }
		  // Names with spaces are rebuilt from the remaining tokens and then trimmed.
		  fi.setName(nameBuffer.toString().trim());
    }
    
    /**
     * 
     * @param rights a string with 10 characters such as -rwxrwxrwx or -rw-r--r--
     */
    public void setRights(String rights) throws Exception{
          
         // The input must be exactly 10 characters, e.g. "drwxr-xr-x"; otherwise an
         // IllegalArgumentException is thrown.
         if(rights!=null && rights.length()==10){
             char dir = rights.charAt(0);
              
             // Allowed type flags are 'd', '-' and 'l'.
             if(dir=='d'||dir=='-'||dir=='l'){
                 myRights[0] = dir;
             }else{
                 throw new IllegalArgumentException("Directory flag must either 'd', '-', or 'l' ");
             }
              
             int len = rights.length();
             for (int i = 1;i<len; i++){
                  
                 char cur = rights.charAt(i);
                  
                 if(cur == 'r' || cur == 'w' || cur == 'x' || cur== '-'
                         || cur == 's' || cur == 'S' || cur == 't' || cur == 'T'){
                     myRights[i] = cur;
                 }else{
                     throw new IllegalArgumentException("Invalid directory flag! 'r', 'w', 'x', 's', 'S', 't', 'T' and '-' are allowed");
                 }
             }
         }else{
             throw new IllegalArgumentException("Given rights are not in correct format! Eg. eg. drw-r--r--");
         }
    }
      
    public String getRights(){
        return String.valueOf(myRights);
    }
      
    public void setLink(int i){
        myLinks = i;
    }
      
    public int getLink(){
        return myLinks;
    }
      
    public void setOwner(String owner){
        myOwner = owner;
    }
      
    public String getOwner(){
        return myOwner;
    }
      
    public void setGroup(String group){
        myGroup = group;
    }
      
    public String getGroup(){
        return myGroup;
    }
      
    public void setSize(long size){
        mySize = size;
    }
      
    public long getSize(){
        return mySize;
    }
      
    public void setDate(Date date){
        myDate = date;
    }
      
    public Date getDate(){
        return myDate;
    }
      
    /**
     * 
     * @param name can be a FileName or Directory name.
     */
    public void setName(String name){
        myName = name;
    }
      
    public String getName(){
        return myName;
    }
     
    public boolean isDirectory(){
        // Any type flag other than '-' counts here, so a link 'l' also reports true.
        return isTrue(myRights[0]);
    }
      
    public boolean canOwnerRead(){
        return isTrue(myRights[1]);
    }
      
    public boolean canOwnerWrite(){
        return isTrue(myRights[2]);
    }
     
    public boolean canOwnerExecute(){
        return isTrue(myRights[3]);
    }
      
    public boolean canGroupRead(){
        return isTrue(myRights[4]);
    }
      
    public boolean canGroupWrite(){
        return isTrue(myRights[5]);
    }
      
    public boolean canGroupExecute(){
        return isTrue(myRights[6]);
    }
      
    public boolean canAllRead(){
        return isTrue(myRights[7]);
    }
      
    public boolean canAllWrite(){
        return isTrue(myRights[8]);
    }
      
    public boolean canAllExecute(){
        return isTrue(myRights[9]);
    }
      
    public String toString(){
          
        // The fields are appended with few separators, so this is not in ls format.
        StringBuffer buf = new StringBuffer();
          
        buf.append(myRights);
        buf.append(myLinks);
        buf.append(myOwner);
        buf.append(myGroup);
        buf.append(" ");
        buf.append(mySize);
        buf.append(myDate);
        buf.append(" ");
        buf.append(myName);
          
        return buf.toString();
    }
      
    private boolean isTrue(final char flag){
        // Any character but '-' means granted; an unset array slot (\0) also counts as true.
        // 'S' and 'T' are a special bit on a position whose execute right is not granted.
        return flag != '-' && flag != 'S' && flag != 'T';
    }

}
