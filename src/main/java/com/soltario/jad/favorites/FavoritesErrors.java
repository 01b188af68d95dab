package com.soltario.jad.favorites;

/**
 * Error codes passed to LogWrapper for favorites setting failures.
 */
public enum FavoritesErrors
{
	/**
	 * bad setting value, using default
	 */
	SETTING_ERR1("FAV10001"),
	/**
	 * can't retrieve setting, using default
	 */
	SETTING_ERR2("FAV10002");
	
	
	private final String errorCode;

	private FavoritesErrors(String errorCode)
	{
		this.errorCode = errorCode;
	}

	/**
	 * gets the errorCode
	 * 
	 * @return the errorCode
	 */
	public String getErrorCode()
	{
		return errorCode;
	}
}
