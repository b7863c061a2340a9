/*
 * One sign-in step: login does the whole sign-in and throws on failure.
 */
package unnamed;

public interface Action {

	void login() throws Exception;
}
