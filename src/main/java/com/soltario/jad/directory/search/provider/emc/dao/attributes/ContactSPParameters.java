/*
 * Names the stored-procedure parameters and result set; value() returns the exact name the
 * database procedures expect.
 */
package com.soltario.jad.directory.search.provider.emc.dao.attributes;

public enum ContactSPParameters {
    FIRST_NAME("FirstName"),
    LAST_NAME("LastName"),
    EMAIL("email"),
    RESULT_LIST("RESULT_LIST");

    private String value;

    private ContactSPParameters(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
