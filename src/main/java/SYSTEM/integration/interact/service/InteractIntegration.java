/*
 * Empty abstract base type that declares no members of its own.
 */
package SYSTEM.integration.interact.service;

abstract public class InteractIntegration {
    
}
