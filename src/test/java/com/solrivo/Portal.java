package com.solrivo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.solrivo.portal.PortalServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** A test's stand-in portal, live and demo, with the app's three settings pointed at it. */
public final class Portal extends ExternalResource {
	public PortalServer live;
	public PortalServer demo;

	/** Starts both servers with the data file's state. */
	@Override
	protected void before() throws IOException {
		live = PortalServer.start();
		demo = PortalServer.start();
		System.setProperty("live.server.url", live.url());
		System.setProperty("demo.server.url", demo.url());
		System.setProperty("geocode.url", live.root());
	}

	@Override
	protected void after() {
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
