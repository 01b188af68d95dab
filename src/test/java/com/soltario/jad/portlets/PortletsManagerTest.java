/*
 * Feeds PortletsManager a LayoutDao proxy that knows one chosen layout, Compact in project crm,
 * and a default layout for crm, and throws on any other call. The tests check with assertSame that
 * the chosen title yields that exact layout, and that an unknown title or a null title yields the
 * project default.
 */
package com.soltario.jad.portlets;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.soltario.jad.entities.layoutmanagement.DynamicLayout;
import com.soltario.jad.layout.dao.LayoutDao;

/** The agent's portlet layout: the layout the agent chose, else the project's default. */
public class PortletsManagerTest {

	private final DynamicLayout compact = new DynamicLayout();
	private final DynamicLayout projectDefault = new DynamicLayout();

	private LayoutDao layoutDao() {
		return (LayoutDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { LayoutDao.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getDynamicLayoutByTitleAndProject")) {
						// Null for any other title or project, as for "Gone"; the test expects the
						// manager then to fall back to the default.
						return "Compact".equals(args[0]) && "crm".equals(args[1]) ? compact : null;
					}
					if (method.getName().equals("getDefaultLayout") && "crm".equals(args[0])) {
						return projectDefault;
					}
					// Any other method, or getDefaultLayout for another project, fails the test,
					// so the manager may use only these two lookups.
					throw new UnsupportedOperationException(method.getName());
				});
	}

	@Test
	public void agentGetsTheLayoutItChose() {
		assertSame(compact, new PortletsManager(layoutDao(), "crm", "Compact").getLayout());
	}

	@Test
	public void unknownOrNoChoiceGivesTheProjectDefault() {
		assertSame(projectDefault, new PortletsManager(layoutDao(), "crm", "Gone").getLayout());
		// With no choice at all the expected result is again the default.
		assertSame(projectDefault, new PortletsManager(layoutDao(), "crm", null).getLayout());
	}
}
