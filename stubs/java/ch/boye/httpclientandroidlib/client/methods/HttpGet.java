// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends org.apache.http.client.methods.HttpGet {
	public HttpGet(String uri) {
		super(uri);
	}
}
