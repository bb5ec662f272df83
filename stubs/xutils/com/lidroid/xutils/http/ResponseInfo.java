// Stand-in for xUtils 2's ResponseInfo (not served by a registry): the response body.
package com.lidroid.xutils.http;

/**
 * Only the body is kept; xUtils's class also carries status code and headers.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
