package com.privolix.dwarkadish;

/**
 * Class that has constants for widely used values.
 */
public class Constants {

	/** Number of bytes used in a short. */
	public static final int BYTES_PER_SHORT = 2;
	/** Number of bytes used in a float. */
	public static final int BYTES_PER_FLOAT = 4;
}
