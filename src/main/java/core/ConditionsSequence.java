/*
 * Declares CONDITIONS_COUNT, fixed at 39, for classes that implement or reference it.
 */
package core;

public interface ConditionsSequence {
	public static final int CONDITIONS_COUNT = 39;
}
