/*
 * A daemon thread accepts each connection and keeps it once a first line arrives, while send and
 * clientCount read the same client list under its lock.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social SDK's push server (msg.gamesdk.example, which stubs/hosts maps to this
 * machine), listening on 127.0.0.1:8080. It keeps the socket of each client that has said who it
 * is (one line with its uid and type) and sends every client each message handed to send.
 */
public class PushServer {
	private static PushServer instance;
	private final List<Socket> clients = new ArrayList<Socket>();

	/** Starts the server once and gives it. */
	public static synchronized PushServer start() throws Exception {
		if (instance == null) {
			instance = new PushServer();
			final ServerSocket serverSocket = new ServerSocket(8080, 50, InetAddress.getByName("127.0.0.1"));
			Thread acceptor = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							instance.register(serverSocket.accept());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, "push-server");
			acceptor.setDaemon(true);
			acceptor.start();
		}
		return instance;
	}

	private void register(Socket client) throws Exception {
		String hello = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
		if (hello != null) {
			synchronized (clients) {
				clients.add(client);
			}
		}
	}

	public int clientCount() {
		synchronized (clients) {
			return clients.size();
		}
	}

	/** Sends the message, one line, to every client. */
	public void send(String message) throws Exception {
		synchronized (clients) {
			for (Socket client : clients) {
				OutputStream out = client.getOutputStream();
				out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		}
	}
}
