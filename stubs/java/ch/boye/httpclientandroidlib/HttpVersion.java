// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib;

public final class HttpVersion {
	public static final org.apache.http.HttpVersion HTTP_1_1 = org.apache.http.HttpVersion.HTTP_1_1;
}
