/*
 * Drives MMIntegrationManager.login with hand-made proxies: a session backed by a map, a request
 * that answers only getSession and getUserPrincipal, and an authorization that returns true for
 * every call. With a LicenseManagerImpl built without further setup, login must throw
 * SoltarioLicenseServletException, and the session must not have gained the MM_LAST_ALLOW
 * attribute.
 */
package com.soltario.jad.mm.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.license.LicenseManagerImpl;

/** With no licence server the Dynamic Views licence is refused at login. */
public class MMIntegrationManagerLicenseTest {

	@Test
	public void loginIsRefusedWithoutALicence() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpSession.class }, (p, m, a) -> {
					// Only three session methods are handled; any other throws, so a login that
					// touched other session state would fail here instead of passing.
					switch (m.getName()) {
					case "getId": return "s1!9";
					case "getAttribute": return attributes.get(a[0]);
					case "setAttribute": attributes.put((String) a[0], a[1]); return null;
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
		Principal agent = () -> "alice";
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getUserPrincipal") ? agent : null);
		MMIntegrationManager manager = new MMIntegrationManager();
		manager.setDynamicViewsSupported(true);
		manager.setAuthorization((Authorization) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Authorization.class }, (p, m, a) -> true));
		manager.setSessionIdProvider(new SessionIdProvider());
		manager.setLicenseManager(new LicenseManagerImpl());

		try {
			// No response is passed; the test relies on login failing without using it.
			manager.login(request, (HttpServletResponse) null);
			fail("logged in without a licence");
		} catch (SoltarioLicenseServletException refused) {
			// The refusal must leave no MM_LAST_ALLOW mark in the session.
			assertNull(attributes.get("MM_LAST_ALLOW"));
		}
	}
}
