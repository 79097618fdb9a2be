package com.peldavio.adver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One request's connection to the popup server. Ints are 4 bytes big-endian, a string is an int
 * byte length followed by its UTF-8 bytes, and a file is an int length followed by its bytes.
 */
public class OnTCPSocket {

	private static final String CHARSET = "UTF-8";

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public OnTCPSocket(Socket socket) throws IOException {
		this.socket = socket;
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public void WriteInt(int value) throws IOException {
		out.writeInt(value);
		out.flush();
	}

	public void WriteString(String value) throws IOException {
		byte[] bytes = value.getBytes(CHARSET);
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	public int ReadInt() throws IOException {
		return in.readInt();
	}

	/**
	 * An empty string comes back as "", never null.
	 */
	public String ReadString() throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, CHARSET);
	}

	/**
	 * Writes the file that follows to path, overwriting it, after making its folder.
	 */
	public void ReadBytes4File(String path) throws IOException {
		int length = in.readInt();
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			while (length > 0) {
				int read = in.read(buffer, 0, Math.min(buffer.length, length));
				if (read < 0) {
					throw new IOException("connection closed before the file ended");
				}
				fos.write(buffer, 0, read);
				length -= read;
			}
		} finally {
			fos.close();
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
