/*
 * Empty abstract class in the management package that declares no members.
 */
package global.management;

public abstract class AbstractResourceInfo {

}
