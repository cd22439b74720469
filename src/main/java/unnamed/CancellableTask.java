package unnamed;

/**
 * A Runnable task that additionally offers a cancel() method.
 */

public interface CancellableTask extends Runnable{
	/**
	 * Offered beside run(); each implementation decides what stopping means.
	 */
	public void cancel();
}
