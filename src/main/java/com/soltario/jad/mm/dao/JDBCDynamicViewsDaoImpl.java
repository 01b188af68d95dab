/*
 * Renames a dashboard key directly in the metadata_records table, through a JdbcTemplate built
 * lazily from a DataSource found by JNDI lookup. setDataSourceJndiName must be called before the
 * first update, because the lookup uses that name. Both naming and data-access failures reach the
 * caller as MashMatrixException carrying only the original message.
 */
package com.soltario.jad.mm.dao;

import com.soltario.jad.mm.service.MashMatrixException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class JDBCDynamicViewsDaoImpl implements DynamicViewsDao {
	
	private JdbcTemplate jdbcTemplate = null;
	private String dataSourceJndiName;
	
	@Override
	public void updateDashboardKey(String currentDashboardKey, String newDashboardKey) throws MashMatrixException {
		String updateSql = "UPDATE metadata_records SET record_key=? WHERE record_key=?";
		try {
			initJdbcTemplate();
		} catch (NamingException ex) {
			throw new MashMatrixException(ex.getMessage());
		}
		
		try {
			// New key comes first and current key second, matching the SET and WHERE placeholders.
			// The returned row count is ignored, so a key matching no rows passes silently.
			jdbcTemplate.update(updateSql, new Object[]{newDashboardKey, currentDashboardKey});
		} catch (DataAccessException ex) {
			throw new MashMatrixException(ex.getMessage());
		}
	}
	
	private void initJdbcTemplate() throws NamingException {
		if (jdbcTemplate == null) {
			InitialContext ctx = new InitialContext();
			DataSource ds;
			try {
				ds = (DataSource) ctx.lookup(dataSourceJndiName);
			} finally {
				ctx.close();
			}
			jdbcTemplate = new JdbcTemplate(ds);
		}
	}

	public void setDataSourceJndiName(String dataSourceJndiName) {
		this.dataSourceJndiName = dataSourceJndiName;
	}

}
