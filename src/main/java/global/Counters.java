/*
 * Empty serializable class that declares only a version identifier and no state.
 */
package global;

import java.io.Serializable;

public class Counters implements Serializable {

  private static final long serialVersionUID = 1L;

}
