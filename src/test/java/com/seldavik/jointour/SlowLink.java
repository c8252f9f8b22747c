package com.seldavik.jointour;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A slow network for one request: the app's next request waits here until release(), then passes
 * on to the booking server. Requests sent after held() go straight to the server.
 */
public final class SlowLink implements AutoCloseable {
	private final ServerSocket socket = new ServerSocket(0);
	private final CountDownLatch held = new CountDownLatch(1), open = new CountDownLatch(1), answered = new CountDownLatch(1);

	public SlowLink() throws IOException {
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		Thread link = new Thread(() -> {
			try (Socket app = socket.accept()) {
				held.countDown();
				open.await();
				try (Socket server = new Socket("127.0.0.1", AppHost.server.port())) {
					Thread up = new Thread(() -> copy(app, server, null));
					up.setDaemon(true);
					up.start();
					copy(server, app, answered);
				}
			} catch (Exception e) {
				// closed
			}
		});
		link.setDaemon(true);
		link.start();
	}

	/** Waits until the app's request is held here; later requests go straight to the server. */
	public void held() throws Exception {
		if (!held.await(15, TimeUnit.SECONDS)) {
			throw new AssertionError("no request came");
		}
		AppHost.start();
	}

	/** Lets the held request through once the later ones have had time to end, and waits for its answer. */
	public void release() throws Exception {
		Thread.sleep(500);
		open.countDown();
		answered.await(15, TimeUnit.SECONDS);
		Thread.sleep(500);
	}

	private static void copy(Socket from, Socket to, CountDownLatch sent) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				if (sent != null) {
					sent.countDown();
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	@Override
	public void close() throws IOException {
		open.countDown();
		socket.close();
	}
}
