// Stand-in for ch.boye.httpclientandroidlib, not the real library: it hands on to Apache httpclient 4.5.
package ch.boye.httpclientandroidlib;

public interface HttpStatus extends org.apache.http.HttpStatus {
}
