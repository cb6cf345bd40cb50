// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.scheme;

import org.apache.http.conn.scheme.SocketFactory;

public final class Scheme {
	final org.apache.http.conn.scheme.Scheme scheme;

	public Scheme(String name, int port, SocketFactory factory) {
		scheme = new org.apache.http.conn.scheme.Scheme(name, factory, port);
	}
}
