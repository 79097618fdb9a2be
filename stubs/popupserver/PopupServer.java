/*
 * Stands in for the maker's popup server, which can't be had: a small TCP server on this machine
 * (127.0.0.1 only) that answers the popup client in com.peldavio.cotton.popup.Network from a folder.
 *
 * Start: java -cp target/classes popupserver.PopupServer PORT FOLDER
 *
 * One request per connection; ints are 4 bytes big-endian, a string is an int byte length and its
 * UTF-8 bytes (as com.peldavio.adver.OnTCPSocket reads and writes them).
 * - Protocol 10 (int 10, str groupKey, str region): int 10, then int result: 0 when the folder has
 *   no popup.properties, else 1 followed by prj_key, prj_name, screen_mode, base_size, close_time,
 *   active_day, banner_type, the object count and, per object, item_no, obj_type, obj_value,
 *   link_url, close_yn, image_yn, obj_size.
 * - Protocol 11 (int 11, str fileName): int 11, then int length and the bytes of that file of the
 *   folder; the connection closes with no body when there is no such file.
 *
 * popup.properties (UTF-8) holds the keys above; the objects are object.1.*, object.2.*, ... up to
 * the first number with no obj_type. For example:
 *   prj_key=1
 *   prj_name=Sample
 *   screen_mode=2
 *   base_size=400x300
 *   close_time=0
 *   active_day=0
 *   banner_type=2
 *   object.1.item_no=1
 *   object.1.obj_type=1
 *   object.1.obj_value=back.png
 *   object.1.obj_size=0,0,400,300
 *   object.2.item_no=2
 *   object.2.obj_type=3
 *   object.2.obj_value=Hello
 *   object.2.close_yn=1
 *   object.2.obj_size=150,250,100,40
 * A missing number reads as 0 and a missing text as "".
 */
package popupserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

public class PopupServer {

	public static final String DESCRIPTION = "popup.properties";

	private static final String CHARSET = "UTF-8";

	private final int port;
	private final File folder;
	private ServerSocket serverSocket;
	private Thread thread;

	/**
	 * port 0 takes any free port; getPort() tells which once started.
	 */
	public PopupServer(int port, File folder) {
		this.port = port;
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java popupserver.PopupServer PORT FOLDER");
			System.exit(2);
		}
		PopupServer server = new PopupServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("popup server on 127.0.0.1:" + server.getPort() + " serving "
				+ server.folder.getAbsolutePath());
	}

	/**
	 * Binds 127.0.0.1 and answers requests one after another on a thread of its own.
	 */
	public void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "popup-server");
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Closes the listening socket and waits for the request in progress, if any.
	 */
	public void stop() throws InterruptedException {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		thread.join();
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (SocketException e) {
				return; // closed by stop()
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			try {
				answer(socket);
			} catch (Exception e) {
				System.err.println("popup server: " + e);
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void answer(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		int protocol = in.readInt();
		if (protocol == 10) {
			String groupKey = readString(in);
			String region = readString(in);
			System.out.println("popup server: 10 " + groupKey + " " + region);
			popup(out);
		} else if (protocol == 11) {
			String fileName = readString(in);
			System.out.println("popup server: 11 " + fileName);
			image(out, fileName);
		} else {
			System.err.println("popup server: unknown protocol " + protocol);
		}
		out.flush();
	}

	/**
	 * Protocol 10: the popup description of the folder.
	 */
	private void popup(DataOutputStream out) throws IOException {
		out.writeInt(10);
		File file = new File(folder, DESCRIPTION);
		if (!file.isFile()) {
			out.writeInt(0);
			return;
		}
		Properties p = new Properties();
		Reader reader = new InputStreamReader(new FileInputStream(file), CHARSET);
		try {
			p.load(reader);
		} finally {
			reader.close();
		}

		int count = 0;
		while (p.getProperty("object." + (count + 1) + ".obj_type") != null) {
			count++;
		}

		out.writeInt(1);
		out.writeInt(number(p, "prj_key"));
		writeString(out, text(p, "prj_name"));
		out.writeInt(number(p, "screen_mode"));
		writeString(out, text(p, "base_size"));
		out.writeInt(number(p, "close_time"));
		out.writeInt(number(p, "active_day"));
		out.writeInt(number(p, "banner_type"));
		out.writeInt(count);
		for (int i = 1; i <= count; i++) {
			String o = "object." + i + ".";
			out.writeInt(number(p, o + "item_no"));
			out.writeInt(number(p, o + "obj_type"));
			writeString(out, text(p, o + "obj_value"));
			writeString(out, text(p, o + "link_url"));
			out.writeInt(number(p, o + "close_yn"));
			out.writeInt(number(p, o + "image_yn"));
			writeString(out, text(p, o + "obj_size"));
		}
	}

	/**
	 * Protocol 11: one file of the folder.
	 */
	private void image(DataOutputStream out, String fileName) throws IOException {
		out.writeInt(11);
		File file = new File(folder, fileName);
		if (!file.isFile()) {
			System.err.println("popup server: no file " + fileName);
			return;
		}
		out.writeInt((int) file.length());
		FileInputStream fis = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = fis.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			fis.close();
		}
	}

	private static int number(Properties p, String key) {
		return Integer.parseInt(p.getProperty(key, "0").trim());
	}

	private static String text(Properties p, String key) {
		return p.getProperty(key, "");
	}

	private static String readString(DataInputStream in) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, CHARSET);
	}

	private static void writeString(DataOutputStream out, String value) throws IOException {
		byte[] bytes = value.getBytes(CHARSET);
		out.writeInt(bytes.length);
		out.write(bytes);
	}
}
