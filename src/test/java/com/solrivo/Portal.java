package com.solrivo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.solrivo.portal.PortalServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in portal, live and demo, and points the app's three settings at it. */
public final class Portal {
	private static Portal running;
	public final PortalServer live;
	public final PortalServer demo;

	private Portal() throws IOException {
		live = PortalServer.start();
		demo = PortalServer.start();
	}

	/** Fresh servers with the data file's state; the previous ones are stopped. */
	public static Portal start() throws IOException {
		if (running != null) {
			running.stop();
		}
		running = new Portal();
		System.setProperty("live.server.url", running.live.url());
		System.setProperty("demo.server.url", running.demo.url());
		System.setProperty("geocode.url", running.live.root());
		return running;
	}

	public void stop() {
		live.stop();
		demo.stop();
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(getMainLooper()).idle();
	}
}
