/*
 * JPA entity for one name/value row of a smart pad table, stored in SMARTPAD_ENTRIES and tied to
 * its owning SmartPadTable through a two-column join. The constructors, setName and setValue pass
 * name and value through validateFieldLength, which cuts them to 440 characters to fit the column
 * length and logs an error when it does. The remaining flags are plain fields with defaults. The
 * copy constructor and copyData duplicate the data but never id or smartPadTable, so a copy keeps
 * a null id until the generator assigns one.
 */
package com.soltario.jad.smartPad;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "SMARTPAD_ENTRIES")
public class SmartPadEntry implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until the persistence provider generates it on insert, so toString prints null
	 * for an unsaved entry.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Long id; 
	
    /**
     * The 440 here must stay equal to the cutoff in validateFieldLength, or a longer value could
     * pass the check and not fit the column.
     */
    @Column( name = "NAME", length = 440 )
    private String name = "";
	
    @Column( name = "VALUE", length = 440 )
    private String value = "";
	
	/**
	 * Description, paste and store have no declared length and are never cut, unlike name and
	 * value.
	 */
	@Column( name = "DESCRIPTION" )
    private String description = "";
	
	@Column( name = "PASTE" )
    private String paste;
	
	@Column( name = "STORE" )
    private String store;
	
	@Column( name = "DISABLE_NAME_EDIT" )
    private boolean disableNameEdit = true;
	
	@Column( name = "DISABLE_VALUE_EDIT" )
    private boolean disableValueEdit = false;
	
	@Column( name = "USER_DEFINED" )
    private boolean userDefined = false;
	
	@Column( name = "CLEAR_VALUE" )
    private boolean clearValueField = true;
	
	@Column( name = "TRANSFER" )
    private boolean transfer = false;

	@Column( name = "REMOVABLE" )
    private boolean removable = true;
	
	@Column( name = "TRANSFERRED")
	private boolean transferred = false;
	
	/**
	 * Not optional, so an entry needs its SmartPadTable set before it is persisted; the join uses
	 * the TABLE_AGENT_ID and TABLE_PROJECT_ID columns.
	 */
	@ManyToOne(optional = false)
	@JoinColumns({@JoinColumn(name = "TABLE_AGENT_ID"), @JoinColumn(name = "TABLE_PROJECT_ID")})
	private SmartPadTable smartPadTable;

	public SmartPadEntry() {
    }

    /**
     * Name and value must be non-null, because validateFieldLength calls length() on them; a value
     * over 440 characters is cut.
     */
    public SmartPadEntry( String name, String value ) {
    	this.value = validateFieldLength(value);
    	this.name = validateFieldLength(name);
    }
    
    public SmartPadEntry( String name, String value, boolean transfer, boolean transferred) {
    	this.value = validateFieldLength(value);
    	this.name = validateFieldLength(name);
    	this.transfer = transfer;
    	this.transferred = transferred;
    }

	/**
	 * Description is stored as given without a length check; transfer, removable and transferred
	 * keep their field defaults.
	 */
	public SmartPadEntry( String name, String value, String description,
			boolean disableNameEdit, boolean disableValueEdit,
			boolean userDefined, boolean clearValueField) {
    	this.value = validateFieldLength(value);
    	this.name = validateFieldLength(name);
    	this.description = description;
    	this.disableNameEdit = disableNameEdit;
    	this.disableValueEdit = disableValueEdit;
    	this.userDefined = userDefined;
    	this.clearValueField = clearValueField;
    }
	
	public SmartPadEntry(String name, String value, String description,
			boolean disableNameEdit, boolean disableValueEdit,
			boolean userDefined, boolean clearValueField,
			boolean transfer, boolean removable) {
		super();
		this.value = validateFieldLength(value);
    	this.name = validateFieldLength(name);
		this.description = description;
		this.disableNameEdit = disableNameEdit;
		this.disableValueEdit = disableValueEdit;
		this.userDefined = userDefined;
		this.clearValueField = clearValueField;
		this.transfer = transfer;
		this.removable = removable;
	}
	
	public SmartPadEntry(String name, String value, String description,
			boolean disableNameEdit, boolean disableValueEdit,
			boolean userDefined, boolean clearValueField,
			boolean transfer, boolean removable, boolean transferred) {
		super();
		this.value = validateFieldLength(value);
    	this.name = validateFieldLength(name);
		this.description = description;
		this.disableNameEdit = disableNameEdit;
		this.disableValueEdit = disableValueEdit;
		this.userDefined = userDefined;
		this.clearValueField = clearValueField;
		this.transfer = transfer;
		this.removable = removable;
		this.transferred = transferred;
	}
	
	/**
	 * Copy Constructor
	 */
    public SmartPadEntry( SmartPadEntry origEntry ) {
    	// Copies fields directly without validateFieldLength, since the source already holds cut
    	// values; paste, store, id and smartPadTable are not copied, so the new entry has no table
    	// until one is set.
    	this.name = origEntry.name;
    	this.value = origEntry.value;
    	this.description = origEntry.description;
    	this.disableNameEdit = origEntry.disableNameEdit;
    	this.disableValueEdit = origEntry.disableValueEdit;
    	this.userDefined = origEntry.userDefined;
    	this.clearValueField = origEntry.clearValueField;
    	this.transfer = origEntry.transfer;
    	this.removable = origEntry.removable;
    	this.transferred = origEntry.transferred;
    }
	
	@Override
	public String toString() {
		return "SmartPad Entry (" + this.id + ") " + name + ", " + value + ", "
		+ paste + ", " + store + ", " + transfer  ; 
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getDisableNameEdit() {
		return disableNameEdit;
	}

	public void setDisableNameEdit(boolean disableNameEdit) {
		this.disableNameEdit = disableNameEdit;
	}

	public boolean getDisableValueEdit() {
		return disableValueEdit;
	}

	public void setDisableValueEdit(boolean disableValueEdit) {
		this.disableValueEdit = disableValueEdit;
	}

	public String getName() {
		return name;
	}

	/**
	 * Passing null throws NullPointerException from validateFieldLength, and a name over 440
	 * characters is stored cut.
	 */
	public void setName(String name) {
		this.name = validateFieldLength(name);
	}

	public String getPaste() {
		return paste;
	}

	public void setPaste(String paste) {
		this.paste = paste;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public boolean getTransfer() {
		return transfer;
	}

	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}

	public boolean getUserDefined() {
		return userDefined;
	}

	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Same rule as setName: non-null, and cut to 440 characters with an error logged.
	 */
	public void setValue(String value) {
		this.value = validateFieldLength(value);
	}

	public boolean getRemovable() {
		return removable;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}
	
	public boolean getClearValueField() {
		return clearValueField;
	}

	public void setClearValueField(boolean clearValueField) {
		this.clearValueField = clearValueField;
	}

	public boolean getTransferred() {
		return transferred;
	}

	public void setTransferred(boolean transferred) {
		this.transferred = transferred;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SmartPadTable getSmartPadTable() {
		return smartPadTable;
	}

	public void setSmartPadTable(SmartPadTable smartPadTable) {
		this.smartPadTable = smartPadTable;
	}

	/**
	 * Unlike the copy constructor, this also copies paste and store, and it keeps this entry's own
	 * id and smartPadTable, so it overwrites the data of an existing row in place.
	 */
	public void copyData(SmartPadEntry origEntry) {
		this.name = origEntry.name;
    	this.value = origEntry.value;
    	this.description = origEntry.description;
    	this.disableNameEdit = origEntry.disableNameEdit;
    	this.disableValueEdit = origEntry.disableValueEdit;
    	this.userDefined = origEntry.userDefined;
    	this.clearValueField = origEntry.clearValueField;
    	this.transfer = origEntry.transfer;
    	this.removable = origEntry.removable;
    	this.transferred = origEntry.transferred;
    	this.paste = origEntry.paste;
    	this.store = origEntry.store;
		
	}

	/**
	 * Example: a 500-character string logs the TEXT_TOO_LONG_ERR1 code with 440 as its argument
	 * and returns the first 440 characters; a string of 440 characters or fewer comes back
	 * unchanged.
	 */
	private String validateFieldLength(String field) {
		
		if (field.length() > 440) {
			LogWrapper.error(SmartPadErrors.TEXT_TOO_LONG_ERR1.getErrorCode(), 
					new Object[] {Integer.valueOf(440)} );
			return field.substring(0, 440);
		}
		return field;
	}

}
