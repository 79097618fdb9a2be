package com.peldavio.adver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket helpers shared by the popup client.
 */
public class OnCommon {

	private OnCommon() {
	}

	/**
	 * Connects to host:port within timeoutMs, which then also bounds every read on the socket.
	 */
	public static Socket getSocket(String host, int port, int timeoutMs) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeoutMs);
		socket.setSoTimeout(timeoutMs);
		return socket;
	}
}
