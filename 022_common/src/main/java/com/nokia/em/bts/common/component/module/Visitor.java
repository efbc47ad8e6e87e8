package com.nokia.em.bts.common.component.module;

/**
 * Allows deferred execution of piece of code based on the type of object.
 * Simply, in order to execute code based on the type of object:
 *  1. Define a class implementing this interface.
 *  2. Implement visit() method with the code you want to execute.
 *
 *  3. have an object
 *  obj, an object implements ModuleComposite interface
 *  4. Have a type
 *  cls, some class
 *  5. Instantiate an visitor implementation
 *  v
 *
 *  6. Invoke it:
 *  Object result = obj.accept(cls, v);
 */
public interface Visitor {
    
    /**
     * Implement this method in order to execute code for
     * ModuleSite object.
     *
     * @param target site to perform opeartion on
     * @param depth depth of an object's item recursion
     * @param data extra data
     *
     * @return This can contain method specific return value.
     * It may be an aggregation of the method's
     * state from several object's items.
     */
    Object visit(ModuleSite target, int depth, Object data);

    /**
     * visiting object
     * @param target - responsible for responding to the accept call. 
     * @param depth - determines which part of the cabinet chain should be visited.  
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleCabinet target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleRadio target, int depth, Object data);

    /**
     * Visit entry for FSP modules.
     */
    Object visit(ModuleFSP target, int depth, Object data);

    /**
     * Visit an FHS module.
     */
    Object visit(ModuleFHS target, int depth, Object data);
    
    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleFHA target, int depth, Object data);

    /**
     * Visit entry for GPS modules.
     */
    Object visit(ModuleGPS target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleSystem target, int depth, Object data);


    /**
     * Visits the sub target
     * @param target - responsible for responding to the accept call.
     * @param depth - determine which part of cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleSystemSubTRS target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param unused - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleMHA target, int unused, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleTiltImpl target, int depth, Object data);


    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param unused - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleRasImpl target, int unused, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param unused - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleRaeImpl target, int unused, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleSFNANT target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleCell target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(ModuleCellGroup target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor.
     */
    Object visit(EqArea target, int depth, Object data);

    /**
     * visiting object
     * @param target -responsible for responding to the accept call.
     * @param depth - determines which part of the cabinet chain should be visited.
     * @param data - used for passing data from caller of accept method to a visitor. 
     */
    Object visit(AntennaButton target, int depth, Object data);
    
    /**
     * Visit entry for unit group buttons.
     */
    Object visit(UnitGroupButton target, int depth, Object data);
}
