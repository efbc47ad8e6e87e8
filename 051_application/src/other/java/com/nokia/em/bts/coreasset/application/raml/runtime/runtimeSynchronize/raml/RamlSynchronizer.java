/*
 * A single synchronization entry configured through its setters: a name, an optional entity-level
 * rule and a list of RamlParameter handlers. synchronize picks the managed objects named after the
 * last segment of name and drops those the rule rejects. For each remaining instance it finds the
 * child of the power entity whose id attribute matches the instance's reference attribute. The
 * handlers are then tried on that instance and peer pair, and the result is true when any handler
 * applied a change. setName must be called before synchronize, because name is dereferenced there.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.rule.SynchronizationRule;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.MatchUtils;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RamlSynchronizer
{

    /**
     * handlers starts empty, and handlers are added later through addHandler.
     */
    public RamlSynchronizer()
    {
        int counter = RamlParameter.flowCounter;
        handlers = new ArrayList<>();
        if (ToolBase.flowCounter != 0)
        {
            counter++;
            RamlParameter.flowCounter = counter;
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRule(SynchronizationRule rule)
    {
        this.rule = rule;
    }

    public void addHandler(RamlParameter parameter)
    {
        handlers.add(parameter);
    }

    public boolean synchronize(RamlMessage powerEntity)
    {
        int counter = RamlParameter.flowCounter;
        String rootElementName = name.substring(name.lastIndexOf("") + 1);
        List<RamlMessage> instanceRamlMessages = powerEntity.getManagedObjects(rootElementName);

        // At entity level no peer object or property is known yet, so the rule receives null for
        // both.
        if (rule != null)
        {
            instanceRamlMessages = instanceRamlMessages.stream().filter((instanceRamlMessage) -> {
                return rule.isSynchronizationNeeded(instanceRamlMessage, null, null);
            }).collect(Collectors.toList());
        }

        boolean synchronizeResult = MatchUtils.anyMatch(instanceRamlMessages, (instanceRamlMessage) -> {
            RamlAttribute smaiObjectIdAttribute = instanceRamlMessage.getAttribute(strings[1]);

            // Instances without the reference attribute, or with a null value, count as no match
            // and are skipped.
            if (smaiObjectIdAttribute == null || smaiObjectIdAttribute.getValue() == null)
            {
                return false;
            }

            String smaiObjectId = smaiObjectIdAttribute.getValue();
            // Only the first child with a matching id is used. If several children share an id,
            // the earlier one in getChildren order wins.
            RamlMessage smaiObject = (RamlMessage) powerEntity
                    .getChildren().stream()
                    .filter((childRamlMessage) -> {
                        return smaiObjectId.equals(childRamlMessage.getAttributeValue(strings[0]));
                    }).findFirst()
                    .orElse(null);

            // Without a matching peer object, no handler is tried for this instance.
            return smaiObject != null ? MatchUtils.anyMatch(handlers, (handler) -> {
                return executeRAMLRuntimeSynchronizer(instanceRamlMessage, smaiObject,
                        handler);
            }) : false;
        });

        if (counter != 0)
        {
            ToolBase.flowCounter++;
        }
        return synchronizeResult;
    }

    /**
     * Returns true only after calling synchronize on the handler's synchronizer. For example, with
     * no handler rule and a synchronizer that reports a need, the checks pass and the change is
     * applied.
     */
    private boolean executeRAMLRuntimeSynchronizer(RamlMessage instanceRamlMessage, RamlMessage smaiObject, RamlParameter handler)
    {
        String propertyName = handler.getPropertyName();
        RAMLRuntimeSynchronizer syncHandler = handler.getSynchronizer();
        SynchronizationRule syncRule = handler.getRule();

        // Short-circuit order matters. A missing synchronizer is checked first, then the handler's
        // own rule (if present), then the synchronizer's check, so the synchronizer is consulted
        // only when the rule allows it.
        if (syncHandler == null || syncRule != null && !syncRule.isSynchronizationNeeded(instanceRamlMessage, smaiObject, propertyName)
                || !syncHandler.isSynchronizationNeeded(instanceRamlMessage, smaiObject, propertyName))
        {
            return false;
        }

        syncHandler.synchronize(instanceRamlMessage, smaiObject, propertyName);
        return true;
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 54;
                break;
            case 1:
                key = 122;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * strings[0] is the id attribute read from children, and strings[1] is the reference attribute
     * read from each instance.
     */
    private static final String strings[] = { decode(""), decode("") };

    private String name;
    private SynchronizationRule rule;
    /**
     * Handlers are kept in the order addHandler received them.
     */
    private List<RamlParameter> handlers;
}
