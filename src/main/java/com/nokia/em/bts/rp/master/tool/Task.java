package com.nokia.em.bts.rp.master.tool;

/**
 * Work that runs on its own thread: first {@link #run()}, then, whatever its
 * outcome, {@link #finish()}. A task overrides one name of each pair: the work
 * is {@code run()} or {@code connectLoop()}, what follows it {@code finish()} or
 * {@code onDisconnect()}.
 */
public abstract class Task {

	public void start() {
		new Thread(() -> {
			try {
				run();
			} finally {
				finish();
			}
		}, getClass().getSimpleName()).start();
	}

	protected Object run() {
		return connectLoop();
	}

	protected Object connectLoop() {
		return null;
	}

	protected void finish() {
		onDisconnect();
	}

	protected void onDisconnect() {
	}
}
