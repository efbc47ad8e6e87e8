/*
 * Stores the framing-type and line-build-out codes of a PDH interface on top of the state
 * inherited from InterfaceImpl. Each public setter runs the inherited modifiability check and then
 * the matching *Impl setter, which writes the field with no check at all. getCopy, setValuesFrom,
 * isModified and compare each handle the inherited part through super first and then the two PDH
 * fields, so a new field has to be added to all four to keep copies and comparisons consistent.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Implementation of the PdhInterface.
 * 
 */

public class PdhInterfaceImpl extends InterfaceImpl implements PdhInterface
{

   // --------------------------------------------------------------------------
   // Member Attributes Definition
   // --------------------------------------------------------------------------

   /**
    * The frame type
    */
   private int myFrameType;
   /**
    * The Lbo
    */
   private int myLineBuildOut;

   // --------------------------------------------------------------------------
   // Constructors
   // --------------------------------------------------------------------------

   public PdhInterfaceImpl()
   {
      super();
   }

   /**
    * Hands the identifier and owning model group to InterfaceImpl; both PDH fields start at 0,
    * which matches FRAME_TYPE_UNKNOWN and LBO_UNKNOWN.
    */
   public PdhInterfaceImpl(Object id, ModelGroupImpl modelGroup)
   {
      super(id,modelGroup);
   }

   // --------------------------------------------------------------------------
   // Implicit Set methods for Instance Attributes
   // --------------------------------------------------------------------------

   public void setLineBuildOutImpl(int lineBuildOut)
   {
      myLineBuildOut = lineBuildOut;
   }

   /**
    * The Impl setters store any int, with no range check and no modifiability check; the public
    * setters reach the fields only through them.
    */
   public void setFrameTypeImpl(int frameType)
   {
      myFrameType = frameType;
   }

   // --------------------------------------------------------------------------
   // Implementation of the PdhInterface interface
   // --------------------------------------------------------------------------

   @Override
   public int getFrameType()
   {
      return myFrameType;
   }

   @Override
   public void setFrameType(int frameType)
   {
      // The inherited check runs before the write, so if it throws, the frame type keeps its old
      // value.
      checkIsModifiable();
      setFrameTypeImpl(frameType);
   }

   @Override
   public int getLineBuildOut()
   {
      return myLineBuildOut;
   }

   @Override
   public void setLineBuildOut(int lineBuildOut)
   {
      checkIsModifiable();
      setLineBuildOutImpl(lineBuildOut);
   }

   /**
    * Only PdhInterface instances are accepted and handed to the private overload; any other type
    * raises IllegalArgumentException naming its class.
    */
   @Override
   public void setValuesFrom(ModelObjectImpl modelObjectImpl)
   {
      if (modelObjectImpl instanceof PdhInterface)
      {
         setValuesFrom((PdhInterfaceImpl) modelObjectImpl);
      }
      else
      {
         throw new IllegalArgumentException("PdhInterface can't set the values of the "
               + modelObjectImpl.getClass().getName());
      }
   }

   /**
    * Builds on the inherited copy, which must be a PdhInterfaceImpl for the cast to hold, and then
    * copies the two codes.
    */
   @Override
   public ModelObject getCopy()
   {
      // get the base class copy
      PdhInterfaceImpl copy = (PdhInterfaceImpl) super.getCopy();

      // copy in all our attributes
      copy.myFrameType = myFrameType;
      copy.myLineBuildOut = myLineBuildOut;

      return copy;
   }

   /**
    * A null argument counts as modified (true), while compare treats null as not equal (false).
    */
   @Override
   public boolean isModified(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         return true;
      }
      else if (modelObject instanceof PdhInterface)
      {
         return isModified((PdhInterfaceImpl) modelObject);
      }
      else
      {
         throw new IllegalArgumentException("PDHInterface can't be checked for modifications against "
               + modelObject.getClass().getName());
      }
   }

   @Override
   public boolean compare(ModelObject modelObject)
   {
      if (null == modelObject)
      {
         return false;
      }
      else if (modelObject instanceof PdhInterface)
      {
         return compare((PdhInterfaceImpl) modelObject);
      }
      else
      {
         throw new IllegalArgumentException("PDHInterface can't be compared with "
               + modelObject.getClass().getName());
      }
   }

   /**
    * For frame type 2 and build-out 1 this gives "Framing format: 2", "Lbo: 1" and a blank line,
    * followed by the inherited text; the codes appear as numbers, not names.
    */
   @Override
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append("Framing format: ");
      buffer.append(myFrameType);
      buffer.append('\n');
      buffer.append("Lbo: ");
      buffer.append(myLineBuildOut);
      buffer.append('\n');

      buffer.append('\n');
      buffer.append(super.toString());
      return buffer.toString();
   }

   // --------------------------------------------------------------------------
   // private methods
   // --------------------------------------------------------------------------

   private void setValuesFrom(PdhInterfaceImpl rhs)
   {
      // The inherited values are copied first, then the two PDH codes are read through the
      // source's getters.
      super.setValuesFrom(rhs);
      myFrameType = rhs.getFrameType();
      myLineBuildOut = rhs.getLineBuildOut();

   }

   private boolean isModified(PdhInterfaceImpl aRightObject)
   {
      // The check short-circuits: once super reports a change, the field comparisons are skipped.
      return super.isModified(aRightObject) || (getFrameType() != aRightObject.getFrameType())
            || (getLineBuildOut() != aRightObject.getLineBuildOut());
   }

   private boolean compare(PdhInterfaceImpl aRightObject)
   {
      // Equal only when the inherited state and both codes match; for example, frame type 2 on
      // both sides but build-out 1 against 3 gives false.
      return super.compare(aRightObject) && (getFrameType() == aRightObject.getFrameType())
            && (getLineBuildOut() == aRightObject.getLineBuildOut());

   }

}
