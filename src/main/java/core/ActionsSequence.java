/*
 * Declares ACTIONS_COUNT, fixed at 60, for classes that implement or reference it.
 */
package core;

public interface ActionsSequence {
	public static final int ACTIONS_COUNT = 60;
}
