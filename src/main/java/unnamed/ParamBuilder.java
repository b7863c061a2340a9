/*
 * Holds name=value params in a fixed array, sorts them once, and joins them bare for the signature
 * or with & for the post body, so both use one order.
 */
package unnamed;

public final class ParamBuilder {

	private String[] params;
	private int count = 0;

	public ParamBuilder(int capacity) {
		params = new String[capacity];
	}

	public final void add(String param) {
		params[count++] = param;
	}

	public final void add(String[] list) {
		for (int i = 0; i < list.length; i++) {
			add(list[i]);
		}
	}

	/**
	 * Insertion sort of the whole "name=value" strings.
	 */
	public final void sort() {
		for (int i = 1; i < count; i++) {
			String param = params[i];
			int j = i;
			// Because = sorts above the digits, v2=x lands before v=x; the server sorts its
			// name=value pairs the same way, so the signatures match.
			for (; j > 0 && params[j - 1].compareTo(param) > 0; j--) {
				params[j] = params[j - 1];
			}
			params[j] = param;
		}
	}

	public final String toSignatureString() {
		return join("");
	}

	public final String toQueryString() {
		return join(FacebookRequest.paramSeparator);
	}

	private String join(String separator) {
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < count; i++) {
			joined.append(i == 0 ? "" : separator).append(params[i]);
		}
		return joined.toString();
	}
}
