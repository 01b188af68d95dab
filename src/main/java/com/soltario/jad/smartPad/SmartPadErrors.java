/*
 * Pairs each smart pad error condition with a fixed code string, which getErrorCode returns.
 * SmartPadEntry logs the TEXT_TOO_LONG_ERR1 code when it cuts a long name or value.
 */
package com.soltario.jad.smartPad;

public enum SmartPadErrors {
    PUSH_ERR1("SPD10001"),
    MAX_ENTRIES_ERR1("SPD10002"),
    EMPTY_ENTRY_ERR1("SPD10003"),
    EMPTY_ENTRY_ERR2("SPD10004"),
    SORT_COLUMNS_ERR1("SPD10005"),
    HIDE_COLUMNS_ERR1("SPD10006"),
    VALUE_UPDATE_ERR1("SPD10007"),
    TRANSFER_UPDATE_ERR1("SPD10008"),
    PUSH_EMPTY_ENTRY_ERR1("SPD10009"),
    XML_PARSING_ERR1("SPD10010"),
    DAO_TABLE_READ_ERR1("SPD10011"),
    TABLE_CREATE_ERR1("SPD10012"),
    TEXT_TOO_LONG_ERR1("SPD10013"),
    MAX_ENTRIES_ERR2("SPD10014");
    
    /**
     * Set once by the constructor and never changed.
     */
    private final String errorCode;
    
    private SmartPadErrors(String errorCode) {
        this.errorCode = errorCode;
    }
    
    public String getErrorCode() {
        return this.errorCode;
    }
}
