/*
 * A fixed number of worker slots: addTask starts a thread in the first empty slot or queues the
 * task. A worker runs its first task, then drains the queue in FIFO order, and empties its slot
 * when the queue is empty, so threads live only while work remains. Slots and queue are guarded by
 * the lock on the threads array.
 */
package com.zalvetra.gifview;

import java.util.LinkedList;

public class ThreadPool {
	private LinkedList<Runnable> waitingTasks = new LinkedList<Runnable>();
	private Thread[] threads;

	public ThreadPool(int threadNumber) {
		threads = new Thread[threadNumber];
	}

	public void addTask(Runnable runnable) {
		synchronized (threads) {
			boolean threadLeak = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i] == null) {
					// With one slot and a busy worker, a second task is queued and later run by
					// that same worker.
					threads[i] = new LoadThread(i, runnable);
					threads[i].start();
					threadLeak = true;
					break;
				}
			}
			if (!threadLeak) {
				waitingTasks.offer(runnable);
			}
		}
	}

	public void clear() {
		synchronized (threads) {
			waitingTasks.clear();
		}
	}

	public static void rest(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean removeTask(Runnable runnable) {
		synchronized (threads) {
			return waitingTasks.remove(runnable);
		}
	}

	private class LoadThread extends Thread {
		private int id;
		private Runnable firstRunable;

		public LoadThread(int id, Runnable firstRunable) {
			this.id = id;
			this.firstRunable = firstRunable;
		}

		public void run() {
			firstRunable.run();
			Runnable task;
			while ((task = this.getTask()) != null) {
				task.run();
			}
		}

		// Frees this thread's slot once no tasks are waiting
		public Runnable getTask() {
			// Polling and freeing the slot under one lock means a concurrent addTask either queues
			// before the poll or sees the empty slot and starts a thread.
			synchronized (threads) {
				Runnable runnable = waitingTasks.poll();
				if (runnable == null) {
					threads[id] = null;
				}
				return runnable;
			}
		}
	}
}
