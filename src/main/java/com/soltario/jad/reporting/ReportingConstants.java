/*
 * Holds the fixed strings shared by the reporting code: parameter keys for the interactions and
 * tab-usage reports, general report keys and call-reason values, and reporting error codes. Each
 * enum constant wraps one string returned by its getter. The string, not the constant's name, is
 * the value in use.
 */
package com.soltario.jad.reporting;

public interface ReportingConstants {
	
	public static enum InteractionsReportParams {
		AGENT_DISPLAY_NAME("agentDisplayName"), 
		ACW_TIME("acwTime"), 
		CALL_TIME("callTime"), 
		TRANSFER_COUNT("transfers"), 
		INTERACTION_COUNT("interactions"), 
		CALL_REASON("callReason");
		
		private final String value;
		private InteractionsReportParams(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public static enum TabUsageReportParams {
		TAB_TIME("timeInTab"), 
		TAB_ID("tabId"), 
		/**
		 * Same string as InteractionsReportParams.CALL_REASON, so both reports use one call-reason
		 * key.
		 */
		CALL_REASON("callReason"), 
		TIME_PERCENTAGE("timePercentage");

		private final String value;
		private TabUsageReportParams(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public static enum GeneralReportParams {
		TITLE("Title"), 
		START_DATE("startDate"), 
		END_DATE("endDate"), 
		GROUPS_LIST("groupsList"), 
		LOGO_PATH("logoPath"), 
		/**
		 * The three subreport keys and TITLE start with a capital, unlike the other keys, so they
		 * must be matched exactly as written.
		 */
		SUBREPORT_DATASOURCE("SubReportDataSource"),
		COMPILED_SUBREPORT("CompiledSubReport"),
		SUBREPORT_PARAMS("SubReportParams"),
		/**
		 * These two constants hold call-reason values rather than parameter names.
		 */
		EMPTY_CALLREASON("N/A"),
		DEFAULT_CALLREASON("Not Specified");
		
		private final String value;
		private GeneralReportParams(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Reporting error codes, grouped into general errors (REP1xxxx)
	 * and report compilation errors (REP2xxxx)
	 */
	public static enum ReportingErrors {
		/**
		 * General Reporting Errors	
		 */
		REPORT_COMPILATION_FAILED("REP11001"),
		REPORT_DESIGN_NOT_FOUND("REP11002"),
		REPORT_CANCELATION_FAILED("REP11003"),
		DETAILS_PROVIDER_ERROR("REP11004"),
		FAILED_TO_CREATE_HANDLER("REP11005"),
		REPORT_INITIZALIZATION_FAILED("REP11006"),
		DETAILS_PROVIDER_MISSING("REP11007"), 
		FILLING_ERROR("REP11008"),
		EXPORT_ERROR("REP11009"),
		PUBLISH_MESSAGE_FAILED("REP11010"),
		LOADING_COMPILED_REPORT_FAILED("REP11011"),
		FAILED_TO_AUDIT_CALLREASON("REP11012"), 
		
		/**
		 * Report Compilation Errors	
		 */
		REPORT_FILLER_NOT_FOUND("REP21001"),
		REPORT_NOT_FOUND("REP21002"),
		UNKNOWN_REPORT_FIELD("REP21003");

		
		/**
		 * Each code is unique across the constants and is read only through getErrorCode.
		 */
		private final String errorCode;
		private ReportingErrors(String errorCode) {
			this.errorCode = errorCode;
		}
		public String getErrorCode() {
			return errorCode;
		}
	}
	
	
}
