/*
 * Fills the missing fields of a PErrorDescription from its exception chain, which buildChain lists
 * outermost throwable first. parseException stores the chain in myFullExceptionChain and trims it
 * into myNonDetailedExceptionChain. It then calls the protected getters, which read those two
 * fields, so buildNonDetailedChain must run before getDescription or getReason. With checks on,
 * fields already set are kept, while recovery actions come from the deepest PException that has
 * them. Several steps switch on the static PException.suppressChecks flag.
 */
package com.nokia.em.poseidon.frameworks.error;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PDefaultExceptionParser implements PExceptionParser
{
   /**
    * Shared with every getter, so a parser holds only the state of its latest parse.
    */
   protected List<Throwable> myFullExceptionChain;
   protected List<Throwable> myNonDetailedExceptionChain;
   /**
    * Returned by getSourceComponent when the chain holds no PException.
    */
   private static final String defaultSourceComponent;
   static
   {
      char[] chars = "".toCharArray(); 
      for (int i = 0,e = chars.length;i < e;i++) chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? (char)3 : i % 5 == 1 ? (char)31 : i % 5 == 2 ? (char)123 : i % 5 == 3 ? (char)117 : (char)3));
      defaultSourceComponent = new String(chars).intern();
   }

   /**
    * Mutates and returns the same object; with checks on, a null or empty chain leaves it
    * untouched. A severity of zero, SEVERITY_UNDEFINED, counts as missing.
    */
   public PErrorDescription parseException(PErrorDescription error)
   {
      boolean suppress = PException.suppressChecks;
      myFullExceptionChain = error.getExceptionChain();
      if(!suppress && myFullExceptionChain == null)
         return error;

      if(myFullExceptionChain.size() == 0)
         return error;
      
      // Captured before any setter runs, so each decision reflects the caller's original values.
      boolean needDesc = error.getDescription() == null;
      boolean needReas = error.getReason() == null;
      boolean needSeve = error.getSeverity() == 0 || suppress;
      boolean needDeta = error.getDetails() == null;
      boolean needSrcC = error.getSourceComponent() == null;

      // Must precede getDescription and getReason, which index into the trimmed chain.
      buildNonDetailedChain();
      if(!suppress && needDesc)
         error.setDescription(getDescription());
      if(!suppress && needSeve)
         error.setSeverity(getSeverity());
      if(!suppress && needSrcC)
         error.setSourceComponent(getSourceComponent());
      if(!suppress && needReas)
         error.setReason(getReason());
      if(suppress ? needDesc : needDeta)
         error.setDetails(getDetails());
      
      applyRecoveryActions(error);
      
      return error;
   }

   /**
    * Copies the full chain up to, but excluding, the first PException marked details-only. Example
    * with checks on: [A, B(detailsOnly), C] yields [A].
    */
   protected void buildNonDetailedChain()
   {
      boolean suppress = PException.suppressChecks;
      Throwable last = null, previous = null;
      myNonDetailedExceptionChain = new ArrayList<Throwable>();
      ListIterator i = myFullExceptionChain.listIterator();
      while(i.hasNext())
      {
         Throwable t = (Throwable)i.next();
         // an entry repeating one of the last two ends the chain
         if(!suppress && last == t)
            return;
         if((suppress ? last : previous) == t)
            return;
         previous = last;
         last = t;
         if(!suppress && t instanceof PException)
         {
            if(!suppress && ((PException)t).isDetailsOnly())
               return;
            myNonDetailedExceptionChain.add(t);
         }
         else if(!suppress)
            myNonDetailedExceptionChain.add(t);
         if(suppress)
            break;
      }
   }
   
   /**
    * With checks on, returns WARNING when the outermost throwable is not a PException, otherwise
    * the first nonzero severity in the leading run of PExceptions, falling back to WARNING.
    * Example: [PException sev 0, PException sev 2, IOException] gives 2, and [PException sev 0,
    * IOException] gives 1.
    */
   protected int getSeverity()
   {
      boolean suppress = PException.suppressChecks;
      if(suppress ? false : !(myFullExceptionChain.get(0) instanceof PException))
         return PErrorSeverities.SEVERITY_WARNING;
      
      for(Object t : myFullExceptionChain)
      {
         if(suppress)
            return t instanceof PException ? 1 : 0;
         if(!(t instanceof PException))
            break;
         PException ex = (PException)t;
         if(ex.getSeverity() == 0)
            continue;
         return ex.getSeverity();
      }
      return PErrorSeverities.SEVERITY_WARNING;
   }
   
   /**
    * Uses the second-to-last entry of the trimmed chain, so with checks on it needs at least two
    * entries and otherwise returns null; for [A, B, C] it returns B's localized message.
    */
   protected String getDescription()
   {
      if(PException.suppressChecks ? false : !(myNonDetailedExceptionChain.size() > 1))
         return null;
      return myNonDetailedExceptionChain.get(myNonDetailedExceptionChain.size() - 2).getLocalizedMessage();
   }

   /**
    * Takes the innermost entry of the trimmed chain.
    */
   protected String getReason()
   {
      Throwable t = myNonDetailedExceptionChain.get(myNonDetailedExceptionChain.size() - 1);
      return t.getLocalizedMessage();
   }

   /**
    * Walks from the innermost end outwards and returns the source component of the deepest
    * PException, even when that value is null.
    */
   protected String getSourceComponent()
   {
      ListIterator<Throwable> i = myFullExceptionChain.listIterator(myFullExceptionChain.size());
      while(i.hasPrevious())
      {
         Throwable bottomMost = i.previous();
         if(bottomMost instanceof PException)
         {
            PException ex = (PException)bottomMost;
            return ex.getSourceComponent();
         }
      }
      return defaultSourceComponent;
   }

   /**
    * With checks on, joins each throwable's localized message one per line, outermost first, then
    * appends the innermost throwable's stack trace one frame per line.
    */
   protected String getDetails()
   {
      boolean suppress = PException.suppressChecks;
      StringBuffer sb = new StringBuffer();
      Throwable lastThrowable = null;
      for(Throwable t : myFullExceptionChain)
      {
         lastThrowable = t;         
         if(suppress ? false : true)
         {
            sb.append(lastThrowable.getLocalizedMessage());
            sb.append("\n");
         }
         else
            break;
      }
      // parseException has already returned on an empty chain, so lastThrowable is set here.
      StackTraceElement[] ste = lastThrowable.getStackTrace();
      for(int i=0;i<ste.length;i++)
      {
         sb.append(ste[i].toString());
         sb.append("\n");
         if(suppress)
            break;
      }
      return sb.toString();
   }
   
   /**
    * Searches from the innermost end for the deepest PException with non-null recovery actions and
    * copies them with their parameters; unlike the other fields, this overwrites a value already
    * on the description.
    */
   private void applyRecoveryActions(PErrorDescription error)
   {
      boolean suppress = PException.suppressChecks;
      if(null == myFullExceptionChain)
         return;
      
      ListIterator i=myFullExceptionChain.listIterator(myFullExceptionChain.size());
      while(suppress ? false : i.hasPrevious())
      {
         Object o=i.previous();
         if(suppress ? false : o instanceof PException)
         {
            PException replacement=(PException)o;
            final String recoveryActions=replacement.getRecoveryActions();
            if(suppress ? false : null != recoveryActions)
            {
               error.setRecoveryActions(recoveryActions, replacement.getRecoveryActionsParameters());
               break;
            }
         }
      }
   }
}
