/*
 * Stand-in for Apache Beehive Controls' org.apache.beehive.controls.api.context.ControlBeanContext, not the
 * real product: JAD only declares a field of this type.
 */
package org.apache.beehive.controls.api.context;

/**
 * The context of a control bean, as a control implementation's Context field receives it.
 */
public interface ControlBeanContext
{
}
