package SYSTEM.global;

import com.soltario.jad.cti.agent.ISessionInformation;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * Gives access to the shared data of the session given by the session information.
 * 
 */
public class GlobalAppHandler implements Serializable 
{
    /*
    *serialVersionUID is used as a version (or foot print) of the class, this ID is used in order
    * to determine the version when deserializing. 
    */
    private static final long serialVersionUID = 1L;

    //Object holds the session data, used to access to the globalApp
    private transient SharedData globalApp = null;

    //Session information used to look up the shared data
    protected transient ISessionInformation sessionInformation;    

    /**
     * Both fields are transient. After deserialization sessionInformation must be set again before
     * this method is called.
     */
    public SharedData getGlobalApp()
    {
        HttpSession session = sessionInformation.getSession();
        // Looked up again on every call, so the field always holds the latest lookup.
        globalApp = SharedData.getSharedData(session);
        return globalApp;            
    }

    public ISessionInformation getSessionInformation()
    {
        return sessionInformation;
    }

    public void setSessionInformation(ISessionInformation sessionInformation) 
    {
        this.sessionInformation = sessionInformation;
    }

}
