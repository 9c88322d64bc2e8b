package util.net.http;

public interface Callback2<T> {

	/**
	 * Success, no error.
	 *
	 * @param result the result
	 */
	void onSuccess(T result);

	/**
	 * This method is reached when an error happens.
	 *
	 * @param error - error cause.
	 */
	void onError(CardException2 error);
}
