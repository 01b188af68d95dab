package SYSTEM.global.managers;

/**
 * This interface is used to duplicate a manager from an existing one that is
 * being used on the server.
 *
 */
public interface CloneableManager {
	/**
	 * The shown implementations leave the target unchanged when mgr is null or of another class.
	 */
	public abstract void copyFrom(AbstractManager mgr);
}
