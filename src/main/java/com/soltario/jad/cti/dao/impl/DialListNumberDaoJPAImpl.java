/*
 * Reads and writes DialListNumber rows through an injected JPA EntityManager inside Spring
 * transactions. The filtered lookup builds its JPQL text from optional pieces, appending one
 * clause per non-empty filter list, and then binds only the parameters those clauses introduced.
 * Add and update first replace null filters with the '*' wildcard, so rows written here carry a
 * value the wildcard clause can match. Delete finds the managed row by its composite key of
 * transfer number and type.
 */
package com.soltario.jad.cti.dao.impl;

import com.soltario.jad.cti.dao.interfaces.DialListNumberDao;
import com.soltario.jad.cti.entities.DialListNumber;
import com.soltario.jad.cti.entities.DialListNumberKey;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class DialListNumberDaoJPAImpl implements DialListNumberDao {

	private EntityManager entityManager;

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DialListNumber> getDialListNumbers(String transferType) {
		Query query = entityManager
				.createQuery("from DialListNumber number where number.transferType = :transferType");
		query.setParameter("transferType", transferType);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DialListNumber> getDialListNumbers(String transferType,
			List<String> filter1Inputs, List<String> filter2Inputs) {
		String queryStr = "from DialListNumber number where number.transferType = :transferType";
		// An empty list adds no clause, so that filter is not restricted at all; a null list
		// throws here when isEmpty is called.
		if (!filter1Inputs.isEmpty()) {
			queryStr += buildFilteringStatement("filter1");
		}
		if (!filter2Inputs.isEmpty()) {
			queryStr += buildFilteringStatement("filter2");
		}
		Query query = entityManager.createQuery(queryStr);
		query.setParameter("transferType", transferType);
		// Binding uses the same condition as the clause, because setting a parameter that the
		// query text does not contain fails.
		if (!filter1Inputs.isEmpty()) {
			query.setParameter("filter1", filter1Inputs);
		}
		if (!filter2Inputs.isEmpty()) {
			query.setParameter("filter2", filter2Inputs);
		}
		return query.getResultList();
	}

	// Matches rows whose filter is the '*' wildcard or one of the values bound to the parameter of the same name
	private static String buildFilteringStatement(String filterName) {
		// For "filter1" this yields " and (number.filter1 = '*' or number.filter1 in (:filter1))",
		// so a row stored with the wildcard matches any input list.
		String stat = " and (number." + filterName + " = '*'"
				+ " or number." + filterName + " in (:" + filterName;
		stat += "))";
		return stat;
	}

	@Override
	public void addDialListNumber(DialListNumber dialListNumber) {
		setDefaultValues(dialListNumber);
		entityManager.persist(dialListNumber);
	}

	@Override
	public void deleteDialListNumber(DialListNumber dialListNumber) {
		// The key carries the entity's two @Id fields, so find returns the managed row that remove
		// needs.
		DialListNumberKey key = new DialListNumberKey();
		key.setTransferNumber(dialListNumber.getTransferNumber());
		key.setTransferType(dialListNumber.getTransferType());
		DialListNumber tn = entityManager.find(DialListNumber.class, key);
		entityManager.remove(tn);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DialListNumber> getDialListNumbersList() {
		List<DialListNumber> list = entityManager.createQuery(
				"from DialListNumber dialListNumbers").getResultList();
		return list;
	}

	@Override
	public void updateDialListNumber(DialListNumber dialListNumber) {
		setDefaultValues(dialListNumber);
		// A negative id, such as the field's initial -1, with a linked Privilege takes that
		// Privilege's id, because only privilegeId writes the PRIVILEGE_ID column.
		if (dialListNumber.getPrivilegeId() < 0L
				&& dialListNumber.getPrivilege() != null) {
			dialListNumber.setPrivilegeId(dialListNumber.getPrivilege().getId());
		}
		entityManager.merge(dialListNumber);
	}

	/**
	 * Only null filters are replaced; an empty string is stored as given.
	 */
	private void setDefaultValues(DialListNumber dialListNumber) {
		if (dialListNumber.getFilter1() == null) {
			dialListNumber.setFilter1("*");
		}
		if (dialListNumber.getFilter2() == null) {
			dialListNumber.setFilter2("*");
		}
	}

}
