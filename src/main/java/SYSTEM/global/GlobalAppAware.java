/*
 * Lets an object be given, and asked for, its GlobalAppHandler.
 */
package SYSTEM.global;

public interface GlobalAppAware {
    
    public GlobalAppHandler getGlobalAppHandler();

    public void setGlobalAppHandler(GlobalAppHandler globalAppHandler);

}
