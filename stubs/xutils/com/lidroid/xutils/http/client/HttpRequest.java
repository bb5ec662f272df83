// Stand-in for xUtils 2's HttpRequest (not served by a registry): only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * xUtils's enum also lists PUT, DELETE and others.
	 */
	public enum HttpMethod { GET, POST }
}
