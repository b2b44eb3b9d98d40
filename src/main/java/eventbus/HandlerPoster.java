/*
 * Delivers queued posts to the EventBus on the Looper's thread in time-sliced batches. Each
 * message drains the queue until it is empty or 10 ms have passed, then re-posts itself to
 * continue later, which keeps the looper free for other work.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

import util.MemoryDeleteCallback;

public final class HandlerPoster extends Handler
{
	public final int maxMillisInLoop;
	public boolean handlerActive;
	public final EventBus eventBus;
	public final MemoryDeleteCallback queue;

	public HandlerPoster(EventBus eventBus, Looper looper)
	{
		super(looper);
		this.eventBus = eventBus;
		this.maxMillisInLoop = 10;
		this.queue = new MemoryDeleteCallback(25, false);
	}

	@Override public final void handleMessage(Message message)
	{
		// Stays active only when the loop re-posts itself after exceeding its time budget
		boolean rescheduled = false;
		try
		{
			long currentTime = SystemClock.uptimeMillis();
			while (true)
			{
				PendingPost pendingPost = this.queue.poll();
				if (pendingPost == null)
				{
					synchronized (this)
					{
						// A second poll under the handler's lock; only when this also finds
						// nothing does the loop end with handlerActive false.
						pendingPost = this.queue.poll();
						if (pendingPost == null)
						{
							break;
						}
					}
				}
				this.eventBus.invokeSubscriber(pendingPost);
				long timeInLoop = SystemClock.uptimeMillis() - currentTime;
				if (timeInLoop >= (long) this.maxMillisInLoop)
				{
					// Queues a fresh message to resume draining; if the looper refuses it, an
					// exception is thrown.
					if (!sendMessage(obtainMessage()))
					{
						throw new EventBusException("Could not send handler message");
					}
					rescheduled = true;
					return;
				}
			}
		} finally
		{
			this.handlerActive = rescheduled;
		}
	}
}
