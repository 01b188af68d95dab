/*
 * Stand-in part of the XMPP host (XMPPServerHost), not a real product: the user search service of XEP-0055
 * (jabber:iq:search) on search.<domain>, over the accounts registered on this server. Its form has the fields
 * search and Username; the search string "*" lists every account, another string the accounts whose name it
 * matches ("*" in it standing for any characters). Each row has Username and Name (the account's name, as the
 * accounts here have no other).
 */
package xmppserver;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.dataforms.DataFormParser;

public class UserSearchModule extends DefaultModule implements Component
{
	private static final String SEARCH = "jabber:iq:search";

	/** Vysper's in-memory accounts, which also keep the names of the accounts added (Vysper's cannot list them). */
	public static class Accounts extends SimpleUserAuthorization
	{
		final Set<String> names = new ConcurrentSkipListSet<String>();

		@Override
		public void addUser(Entity username, String password)
		{
			super.addUser(username, password);
			names.add(username.getNode());
		}
	}

	private final Accounts accounts;

	private ComponentStanzaProcessor processor;

	public UserSearchModule(Accounts accounts)
	{
		this.accounts = accounts;
	}

	public String getName()
	{
		return "user search";
	}

	public String getVersion()
	{
		return "1";
	}

	public String getSubdomain()
	{
		return "search";
	}

	public StanzaProcessor getStanzaProcessor()
	{
		return processor;
	}

	@Override
	public void initialize(ServerRuntimeContext serverRuntimeContext)
	{
		processor = new ComponentStanzaProcessor(serverRuntimeContext);
		processor.addHandler(new DefaultIQHandler()
		{
			@Override
			protected boolean verifyNamespace(Stanza stanza)
			{
				return verifyInnerNamespace(stanza, SEARCH);
			}

			@Override
			protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session)
			{
				StanzaBuilder form = answer(stanza, "form");
				field(form, "search", "text-single", null);
				field(form, "Username", "boolean", "1");
				return form.build();
			}

			@Override
			protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session)
			{
				XMLElement submitted = stanza.getFirstInnerElement().getFirstInnerElement();
				String search = String.valueOf(new DataFormParser(submitted).extractFieldValues().get("search"));
				Pattern pattern = Pattern.compile(("\\Q" + search + "\\E").replace("*", "\\E.*\\Q"));
				StanzaBuilder result = answer(stanza, "result");
				result.startInnerElement("reported", NamespaceURIs.JABBER_X_DATA);
				field(result, "Username", "text-single", null);
				field(result, "Name", "text-single", null);
				result.endInnerElement();
				for (String name : accounts.names)
				{
					if (pattern.matcher(name).matches())
					{
						result.startInnerElement("item", NamespaceURIs.JABBER_X_DATA);
						field(result, "Username", null, name);
						field(result, "Name", null, name);
						result.endInnerElement();
					}
				}
				return result.build();
			}
		});
	}

	/** The result of the query, open at its data form of that type. */
	private static StanzaBuilder answer(IQStanza stanza, String type)
	{
		StanzaBuilder answer = StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT, stanza.getID());
		answer.startInnerElement("query", SEARCH).startInnerElement("x", NamespaceURIs.JABBER_X_DATA).addAttribute("type", type);
		return answer;
	}

	private static void field(StanzaBuilder form, String var, String type, String value)
	{
		form.startInnerElement("field", NamespaceURIs.JABBER_X_DATA).addAttribute("var", var);
		if (type != null)
		{
			form.addAttribute("type", type);
		}
		if (value != null)
		{
			form.startInnerElement("value", NamespaceURIs.JABBER_X_DATA).addText(value).endInnerElement();
		}
		form.endInnerElement();
	}
}
