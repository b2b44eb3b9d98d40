/*
 * Mutable per-posting bookkeeping: a pending list, the current event, and canceled and active
 * flags.
 */
package eventbus;

import java.util.ArrayList;

public final class PostingState
{
	public final ArrayList pending = new ArrayList();
	public Object event;
	public boolean canceled;
	public boolean active;
}
