/*
 * Drains a queue of pending posts on a worker thread, handing each to the EventBus until the queue
 * stays empty, then clears the running flag and exits.
 */
package eventbus;

import android.util.Log;

import util.MemoryDeleteCallback;

public final class EventDispatchRunnable implements Runnable
{
	public volatile boolean running;
	public final EventBus dispatcher;
	public final MemoryDeleteCallback queue;

	public EventDispatchRunnable(EventBus eventBus)
	{
		this.dispatcher = eventBus;
		this.queue = new MemoryDeleteCallback(25, false);
	}

	@Override public final void run()
	{
		try
		{
			PendingPost pendingPost;
			while (true)
			{
				MemoryDeleteCallback persistentEventInfoManger = this.queue;
				synchronized (persistentEventInfoManger)
				{
					if (persistentEventInfoManger.head == null)
					{
						// Waits up to one second for a post, so the thread does not exit the
						// moment the queue empties.
						persistentEventInfoManger.wait(1000);
					}
					pendingPost = persistentEventInfoManger.poll();
				}
				if (pendingPost == null)
				{
					// A final poll under this object's lock decides whether running is cleared and
					// the thread returns.
					synchronized (this)
					{
						pendingPost = this.queue.poll();
						if (pendingPost == null)
						{
							this.running = false;
							return;
						}
					}
				}
				this.dispatcher.invokeSubscriber(pendingPost);
			}
		} catch (InterruptedException e)
		{
			Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
		}
		finally
		{
			this.running = false;
		}
	}
}
