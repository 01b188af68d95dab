/*
 * Turns an agent disposition event into a call-reason entry on the last ended business
 * interaction. The first disposition's code is looked up in the disposition store, and a non-blank
 * display value is added as the call-reason interaction parameter before the interaction is
 * audited. Both collaborators are transient and injected by setter, so they must be set before
 * dispositionPerformed runs and are null again after deserialization. Auditing failures are
 * logged, not rethrown.
 */
package com.soltario.jad.reporting.model;

import SYSTEM.global.managers.AuditingManager;

import com.soltario.jad.agentDisposition.dao.interfaces.DispositionDao;
import com.soltario.jad.agentDisposition.entities.DispositionCode;
import com.soltario.jad.agentDisposition.events.AgentDisposition;
import com.soltario.jad.agentDisposition.events.AgentDispositionData;
import com.soltario.jad.agentDisposition.events.DispositionEvent;
import com.soltario.jad.agentDisposition.events.DispositionEventListener;
import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.reporting.ReportingConstants;

import java.util.List;

public class CallReasonDispositionEventListener implements DispositionEventListener {

    /**
     * Default serial version id
     */
    static final long serialVersionUID = 1;

	private transient AuditingManager auditingManager;
	private transient DispositionDao dispositionDao;

	@Override
	public void dispositionPerformed(DispositionEvent event) {

		// Starts empty so a code with no matching entry leaves nothing to record and the blank
		// check below skips auditing.
		String displayValue = "";

		AgentDispositionData data = event.getAgentDispositionData();

		List<AgentDisposition> dispositions = data.getDispositions();

		AgentDisposition disposition = null;

		// Only the first disposition is used; a null or empty list means the method does nothing.
		if (dispositions != null && !dispositions.isEmpty()) {

			disposition = dispositions.get(0);
		}

		if (disposition != null) {

			String code = disposition.getCode();
			DispositionCode dispositionCode = dispositionDao.getDispositionCode(code);

			if (dispositionCode != null) {

				displayValue = dispositionCode.getDisplayValue();
			}

			// The interaction is fetched even when no display value was found, but it is only
			// changed and audited when the value is non-blank.
			Interaction interaction = auditingManager.getLastEndedBusinessInteraction();

			if (interaction != null) {

				if (displayValue.trim().length() > 0) {

					interaction.addInteractionParam(AuditingConstants.InteractionParam.CALL_REASON.getParamName(), displayValue);
					try {

						LogWrapper.debug("About to audit call type for the last interaction: " + displayValue);
						auditingManager.audit(interaction);
					} catch (AuditingException e) {

						// The failure is logged with the reporting error code and swallowed, so
						// the event handler returns normally.
						LogWrapper.error(ReportingConstants.ReportingErrors.FAILED_TO_AUDIT_CALLREASON.getErrorCode(), e, new Object[] {});
					}
				}
			}
		}

	}

	public void setAuditingManager(AuditingManager auditingManager) {

		this.auditingManager = auditingManager;
	}

	public void setDispositionDao(DispositionDao dispositionDao) {

		this.dispositionDao = dispositionDao;
	}
}
