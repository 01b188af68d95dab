/*
 * Contract for global action handlers that hold a reference to shared application data through a
 * getter and setter.
 */
package SYSTEM.global.managers;

import SYSTEM.global.GlobalActionHandler;
import SYSTEM.global.SharedData;

public interface AbstractManager extends GlobalActionHandler{
	public SharedData getGlobalApp();
	public void setGlobalApp(SharedData globalApp);
}
