/*
 * Serializable type with no fields or methods besides its serial version id.
 */
package SYSTEM.global;

import java.io.Serializable;

public class SessionVariables implements Serializable
{
    private static final long serialVersionUID = 1L;
}
