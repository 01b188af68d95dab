package com.soltario.jad.rap.entities;

/**
 * Permission types that can be used in security evaluation routines.
 */
public enum PermissionType {
    /**
     * The only constant; its string equals its name, "ENABLED".
     */
    ENABLED("ENABLED");
    
    /**
     * Final, so each constant's string is fixed once built.
     */
    private final String permission;
    
    /**
     * Constructor
     * 
     * @param permission
     *            permission string represented by all the different permission
     *            types
     */
    private PermissionType(String permission) {
        // Enum constructors are private; only the constants above can exist.
        this.permission = permission;
    }
    /**
     * @return permission string
     */
    public String getPermissionType() {
        // Use this string rather than ordinal() when storing or comparing a permission type.
        return permission;
    }
}
