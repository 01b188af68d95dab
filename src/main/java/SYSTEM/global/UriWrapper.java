package SYSTEM.global;

import java.io.Serializable;

/**
 * Holds a URI together with the form bean associated with it, so that the
 * page it identifies can be returned to later.
 */
public class UriWrapper implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The URI
     */
    String m_uri;
    /**
     * The form beans associated with the URI
     */
    Serializable m_form;

    public UriWrapper( String s, Serializable f )
    {
        m_uri = s;
        m_form = f;
    }

    public Serializable getForm()
    {
        return m_form;
    }

    public String getUri()
    {
        return m_uri;
    }
}
