/*
 * Holds the SDH/SONET-specific state of an interface on top of the inherited interface state: a
 * laser flag, an RDI mode code, six RS and VC trace strings, a maximum J1 trace length and a
 * received optical power value. Each public setter runs the inherited modifiability check and then
 * a matching *Impl setter that writes the field without it; received optical power has only a
 * package-private setter. getCopy and setValuesFrom copy every field after the inherited part, and
 * isModified and compare check every field except received optical power. A type change resets the
 * maximum J1 trace length to 16, and destroyImpl nulls the strings and the enum, after which
 * compare and isModified throw.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Implementation of the SdhInterface.
 * 
 */

public class SdhInterfaceImpl extends InterfaceImpl implements SdhInterface
{

   // --------------------------------------------------------------------------
   // Member Attributes Definition
   // --------------------------------------------------------------------------

   /**
    * whether the laser is ON or OFF.
    */
   private boolean myLaserOn;
   /**
    * The RDI mode. See SdhInterface.RDI_MODE_*
    */
   private int myRDIMode = SdhInterface.RDI_MODE_AUTO;
   /**
    * the J0 RS transmitted trace
    */
   private String myRSTransmittedTrace = "";
   /**
    * the J0 RS expected Trace.
    */
   private String myRSExpectedTrace = "";
   /**
    * the J0 RS received Trace.
    */
   private String myRSReceivedTrace = "";
   /**
    * the J2/J1 VC transmitted Trace.
    */
   private String myVCTransmittedTrace = "";
   /**
    * the J2/J1 VC expected Trace.
    */
   private String myVCExpectedTrace = "";
   /**
    * the J2/J1 VC received Trace.
    */
   private String myVCReceivedTrace = "";
   /**
    * The received optical power.
    */
   private int myRxOpticalPower;

   // The max trace length allowed by the interface.
   SdhInterface.MaxJ1TraceLength myMaxJ1TraceLength = SdhInterface.MaxJ1TraceLength.TRACE_LENGTH_16;

   // --------------------------------------------------------------------------
   // Inherited Methods
   // --------------------------------------------------------------------------

   @Override
   public String toString()
   {
      // Own fields are printed first, one per line, then a blank line and the inherited text. The
      // enum prints its constant name, such as TRACE_LENGTH_16, and after destroyImpl the traces
      // print as "null".
      StringBuffer buffer = new StringBuffer();
      buffer.append("Is Laser On: ");
      buffer.append(myLaserOn);
      buffer.append('\n');

      buffer.append("RDI Mode: ");
      buffer.append(myRDIMode);
      buffer.append('\n');

      buffer.append("RS Transmitted Trace: ");
      buffer.append(myRSTransmittedTrace);
      buffer.append('\n');

      buffer.append("RS Expected Trace: ");
      buffer.append(myRSExpectedTrace);
      buffer.append('\n');

      buffer.append("RS Received Trace: ");
      buffer.append(myRSReceivedTrace);
      buffer.append('\n');

      buffer.append("VC Transmitted Trace: ");
      buffer.append(myVCTransmittedTrace);
      buffer.append('\n');

      buffer.append("VC Expected Trace: ");
      buffer.append(myVCExpectedTrace);
      buffer.append('\n');

      buffer.append("VC Received Trace: ");
      buffer.append(myVCReceivedTrace);
      buffer.append('\n');

      buffer.append("Maximum Trace Length: ");
      buffer.append(myMaxJ1TraceLength);
      buffer.append('\n');

      buffer.append('\n');
      buffer.append(super.toString());

      return buffer.toString();
   }

   // --------------------------------------------------------------------------
   // Constructors
   // --------------------------------------------------------------------------

   public SdhInterfaceImpl()
   {
      super();
   }

   public SdhInterfaceImpl(Object hash, ModelGroupImpl modelGroup)
   {
      // Fields start at their initializers: laser off, RDI_MODE_AUTO, empty traces, optical power
      // 0 and TRACE_LENGTH_16.
      super(hash, modelGroup);
   }

   @Override
   public void setRSReceivedTrace(String value)
   {
      // The inherited check runs before the write, so if it throws, the trace keeps its old value.
      checkIsModifiable();
      setRSReceivedTraceImpl(value);
   }

   /**
    * Any value is stored, including null; a null trace on this side makes compare and isModified
    * throw NullPointerException later.
    */
   public void setRSReceivedTraceImpl(String value)
   {
      myRSReceivedTrace = value;
   }

   @Override
   public void setVCReceivedTrace(String value)
   {
      checkIsModifiable();
      setVCReceivedTraceImpl(value);
   }

   public void setVCReceivedTraceImpl(String value)
   {
      myVCReceivedTrace = value;
   }

   /**
    * No modifiability check here; setType also writes this field directly when it resets it.
    */
   public void setMaxJ1TraceLengthImpl(SdhInterface.MaxJ1TraceLength value)
   {
      myMaxJ1TraceLength = value;
   }

   /**
    * Package-private with no public counterpart, so outside this package the value changes only
    * through getCopy or setValuesFrom.
    */
   void setRxOpticalPowerImpl(int value)
   {
      myRxOpticalPower = value;
   }


   // --------------------------------------------------------------------------
   // Implementation of SdhInterface
   // --------------------------------------------------------------------------

   // Is the laser activated?

   @Override
   public boolean isLaserOn()
   {
      return myLaserOn;
   }

   @Override
   public void setLaserOn(boolean value)
   {
      checkIsModifiable();
      // The check comes first so that a refused change leaves the laser flag as it was.
      setLaserOnImpl(value);
   }

   public void setLaserOnImpl(boolean value)
   {
      myLaserOn = value;
   }

   // Returns 'myRDIMode' by value. The value to get is one of this
   // constants RDI_MODE_*

   @Override
   public int getRDIMode()
   {
      return myRDIMode;
   }

   // Sets the value of 'myRDIMode' by value.

   @Override
   public void setRDIMode(int value)
   {
      checkIsModifiable();
      // No range check: any int is stored, not only the RDI_MODE_* codes.
      setRDIModeImpl(value);
   }

   public void setRDIModeImpl(int value)
   {
      myRDIMode = value;
   }

   // Returns the regeneration section (RS) transmitted trace.

   @Override
   public String getRSTransmittedTrace()
   {
      return myRSTransmittedTrace;
   }

   // Sets the regeneration section (RS) transmitted trace.

   @Override
   public void setRSTransmittedTrace(String value)
   {
      checkIsModifiable();
      setRSTransmittedTraceImpl(value);
   }

   public void setRSTransmittedTraceImpl(String value)
   {
      myRSTransmittedTrace = value;
   }

   // Returns the regeneration section (RS) expected trace.

   @Override
   public String getRSExpectedTrace()
   {
      return myRSExpectedTrace;
   }

   // Sets the regeneration section (RS) expected trace.

   @Override
   public void setRSExpectedTrace(String value)
   {
      checkIsModifiable();
      setRSExpectedTraceImpl(value);
   }

   public void setRSExpectedTraceImpl(String value)
   {
      myRSExpectedTrace = value;
   }

   // Returns the regeneration section (RS) received trace.

   @Override
   public String getRSReceivedTrace()
   {
      return myRSReceivedTrace;
   }

   // Returns the virtual container (VC) transmitted trace.

   @Override
   public String getVCTransmittedTrace()
   {
      return myVCTransmittedTrace;
   }

   // Sets the virtual container (VC) transmitted trace.

   @Override
   public void setVCTransmittedTrace(String value)
   {
      checkIsModifiable();
      setVCTransmittedTraceImpl(value);
   }

   public void setVCTransmittedTraceImpl(String value)
   {
      myVCTransmittedTrace = value;
   }

   // Returns the virtual container (VC) expected trace.

   @Override
   public String getVCExpectedTrace()
   {
      return myVCExpectedTrace;
   }

   // Sets the virtual container (VC) expected trace.

   @Override
   public void setVCExpectedTrace(String value)
   {
      checkIsModifiable();
      setVCExpectedTraceImpl(value);
   }

   public void setVCExpectedTraceImpl(String value)
   {
      myVCExpectedTrace = value;
   }

   // Returns the virtual container (VC) received trace.

   @Override
   public String getVCReceivedTrace()
   {
      return myVCReceivedTrace;
   }

   // Sets the maximum j1 trace length the interface supports.

   @Override
   public void setMaxJ1TraceLength(SdhInterface.MaxJ1TraceLength value)
   {
      // The check comes first; passing null is allowed here but makes compare and isModified throw
      // later.
      checkIsModifiable();
      setMaxJ1TraceLengthImpl(value);
   }

   @Override
   public SdhInterface.MaxJ1TraceLength getMaxJ1TraceLength()
   {
      return myMaxJ1TraceLength;
   }

   // --------------------------------------------------------------------------
   // Overridden InterfaceImpl methods
   // --------------------------------------------------------------------------

   /**
    * when changing the type we want the max j1 trace length to be reset
    */
   @Override
   public void setType(int value)
   {
      // Calls super.setTypeImpl rather than super.setType, so the modifiability check runs only
      // once, here.
      checkIsModifiable();
      super.setTypeImpl(value);
      // The reset happens even when the type does not change; for example, TRACE_LENGTH_64
      // followed by setType(SDH_IF_TYPE_STM_1) leaves TRACE_LENGTH_16.
      myMaxJ1TraceLength = SdhInterface.MaxJ1TraceLength.TRACE_LENGTH_16;
   }

   // --------------------------------------------------------------------------
   // inherited and implemented accessor methods
   // --------------------------------------------------------------------------

   @Override
   public int getRxOpticalPower()
   {
      return myRxOpticalPower;
   }

   @Override
   public void setValuesFrom(ModelObjectImpl modelObjectImpl)
   {
      // Only SdhInterface instances are accepted; any other type raises IllegalArgumentException
      // naming its class.
      if (modelObjectImpl instanceof SdhInterface)
      {
         setValuesFrom((SdhInterfaceImpl) modelObjectImpl);
      }
      else
      {
         throw new IllegalArgumentException("SdhInterface can't set the values of the "
               + modelObjectImpl.getClass().getName());
      }
   }

   @Override
   public ModelObject getCopy()
   {
      // get the base class copy
      SdhInterfaceImpl copy = (SdhInterfaceImpl) super.getCopy();

      // copy in the attributes

      copy.myLaserOn = myLaserOn;
      // Unlike the other fields, optical power is set through its package-private setter; the
      // trace strings are shared, which is harmless because Strings are immutable.
      copy.setRxOpticalPowerImpl(myRxOpticalPower);
      copy.myRDIMode = myRDIMode;
      copy.myRSTransmittedTrace = myRSTransmittedTrace;
      copy.myRSExpectedTrace = myRSExpectedTrace;
      copy.myRSReceivedTrace = myRSReceivedTrace;
      copy.myVCTransmittedTrace = myVCTransmittedTrace;
      copy.myVCExpectedTrace = myVCExpectedTrace;
      copy.myVCReceivedTrace = myVCReceivedTrace;
      copy.myMaxJ1TraceLength = myMaxJ1TraceLength;


      return copy;
   }

   @Override
   public boolean isModified(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         // Null counts as not modified (false).
         return false;
      }
      else if (modelObject instanceof SdhInterface)
      {
         return isModified((SdhInterfaceImpl) modelObject);
      }
      else
      {
         throw new IllegalArgumentException("SdhInterface can't be checked for modifications against "
               + modelObject.getClass().getName());
      }
   }

   @Override
   public boolean compare(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         // Null is never equal.
         return false;
      }
      else if (modelObject instanceof SdhInterface)
      {
         return compare((SdhInterfaceImpl) modelObject);

      }
      else
      {
         throw new IllegalArgumentException("SdhInterface can't be compared with "
               + modelObject.getClass().getName());
      }
   }

   @Override
   public void destroyImpl()
   {
      super.destroyImpl();

      // Afterwards the trace getters and getMaxJ1TraceLength return null, and toString prints
      // "null" for them.
      myRSTransmittedTrace = null;
      myRSExpectedTrace = null;
      myRSReceivedTrace = null;
      myVCTransmittedTrace = null;
      myVCExpectedTrace = null;
      myVCReceivedTrace = null;
      myMaxJ1TraceLength = null;
   }

   // --------------------------------------------------------------------------
   // private methods
   // --------------------------------------------------------------------------

   private void setValuesFrom(SdhInterfaceImpl rhs)
   {
      // The inherited state is copied first, then every SDH field including optical power.
      super.setValuesFrom(rhs);

      myLaserOn = rhs.isLaserOn();
      myRDIMode = rhs.getRDIMode();
      myRSTransmittedTrace = rhs.getRSTransmittedTrace();
      myRSExpectedTrace = rhs.getRSExpectedTrace();
      myRSReceivedTrace = rhs.getRSReceivedTrace();
      myVCTransmittedTrace = rhs.getVCTransmittedTrace();
      myVCExpectedTrace = rhs.getVCExpectedTrace();
      myVCReceivedTrace = rhs.getVCReceivedTrace();
      setRxOpticalPowerImpl(rhs.getRxOpticalPower());
      myMaxJ1TraceLength = rhs.getMaxJ1TraceLength();
   }

   private boolean isModified(SdhInterfaceImpl aRightObject)
   {
      // This check covers the same SDH fields as compare. It calls equals on this object's
      // values, so a null trace or a destroyed object throws NullPointerException.
      return super.isModified(aRightObject)
            || isLaserOn() != aRightObject.isLaserOn()
            || getRDIMode() != aRightObject.getRDIMode()
            || !(getRSTransmittedTrace().equals(aRightObject.getRSTransmittedTrace()))
            || !(getRSExpectedTrace().equals(aRightObject.getRSExpectedTrace()))
            || !(getRSReceivedTrace().equals(aRightObject.getRSReceivedTrace()))
            || !(getVCTransmittedTrace().equals(aRightObject.getVCTransmittedTrace()))
            || !(getVCExpectedTrace().equals(aRightObject.getVCExpectedTrace()))
            || !(getVCReceivedTrace().equals(aRightObject.getVCReceivedTrace()))
            || !(getMaxJ1TraceLength().equals(aRightObject.getMaxJ1TraceLength()));
   }

   private boolean compare(SdhInterfaceImpl aRightObject)
   {
      // equals is called on this object's values, so a null on the other side only yields false;
      // optical power is not compared. For example, two interfaces that differ only in RDI mode,
      // AUTO against FORCE_ON, compare false at the second check.
      return super.compare(aRightObject) && isLaserOn() == aRightObject.isLaserOn()
            && getRDIMode() == aRightObject.getRDIMode()
            && getRSTransmittedTrace().equals(aRightObject.getRSTransmittedTrace())
            && getRSExpectedTrace().equals(aRightObject.getRSExpectedTrace())
            && getRSReceivedTrace().equals(aRightObject.getRSReceivedTrace())
            && getVCTransmittedTrace().equals(aRightObject.getVCTransmittedTrace())
            && getVCExpectedTrace().equals(aRightObject.getVCExpectedTrace())
            && getVCReceivedTrace().equals(aRightObject.getVCReceivedTrace())
            && getMaxJ1TraceLength().equals(aRightObject.getMaxJ1TraceLength());
   }

}
