/*
 * Eagerly created singleton that runs Runnables on one fixed-size ThreadPoolExecutor, either at
 * once or after a delay driven by a java.util.Timer. Core and maximum size are equal (processor
 * count + 1), so the pool never grows past that. Extra tasks wait in the deque supplied as the
 * work queue. After shutdown, the AbortPolicy makes further execute calls throw
 * RejectedExecutionException.
 */
package com.quanolio.video.manager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	/**
	 * Created during class initialization, so the pool exists before the first getInstance call
	 * returns.
	 */
	private static ThreadPoolManager mInstance = new ThreadPoolManager();
	private ThreadPoolManager() {}
	private ThreadPoolExecutor executor;

	public static ThreadPoolManager getInstance() {
		return mInstance;
	}

	private long keepAliveTime = 1;
	private TimeUnit unit = TimeUnit.HOURS;
	/**
	 * On a 4-core device this gives 5 threads; with maximum equal to core, the one-hour
	 * keepAliveTime only matters if core threads are allowed to time out.
	 */
	private int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;;
	private int maximumPoolSize = corePoolSize;
	{
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
				new LIFOLinkedBlockingDeque<Runnable>(), Executors.defaultThreadFactory(),
				new ThreadPoolExecutor.AbortPolicy());
	}

	public void shutdown() {
		try {
			if (executor == null) {
				return;
			}
			if (!executor.isTerminated()) {
				// shutdownNow interrupts running tasks and drops queued ones; the executor field
				// is kept, so later execute calls are rejected.
				executor.shutdownNow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The delay is in milliseconds. Each delayed call starts its own Timer thread, which is
	 * cancelled after handing the task to the pool.
	 */
	public void execute(Runnable runnable, Long delay) {
		if( delay != null )
		{
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						execute(runnable);
					} finally {
						// Cancelling in finally ends the Timer thread even when the pool rejects
						// the task after shutdown.
						timer.cancel();
					}
				}
			}, delay );
		} else {
			execute(runnable);
		}
	}

	public void execute(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		executor.execute(runnable);
	}

	public void remove(Runnable runnable){
		if (runnable == null) {
			return;
		}
		// Only removes a task still waiting in the queue; a task already running is unaffected.
		executor.remove(runnable);
	}
}
