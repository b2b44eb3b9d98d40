package app.messenger;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;

import app.codec.CodecHeader;
import app.codec.CodecSetting;
import app.concurrent.TaggedThreadFactory;
import app.player.Checks;
import app.player.PlayerConstants;
import app.renderer.RendererConfig;
import app.selection.Selection;
import app.selection.SelectionGroup;
import app.selection.SelectionInfo;
import app.subtitle.TimedCue;
import app.tasks.AsyncResult;
import app.text.CueTimeline;
import app.text.TextCue;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.CameraVodConnectionCreator;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One class serving several unrelated roles; which fields hold what depends on the constructor
 * used. Only call the methods matching that constructor, since each method casts the fields to
 * that role's types.
 */
public final class MessengerIpcClient2 implements CueTimeline, CreateConnectionCallback
{
    public final Object values;
    public Object buffer;
    public int count;
    public final Object owner;
    public static MessengerIpcClient2 instance;


    /**
     * Connection-callback role: owner is the connection, values the callback (may be null), count
     * selects the local branch when 0, buffer is the failure reason.
     */
    public MessengerIpcClient2(VodConnection connection, VodConnectionCallback callback, int mode, String reason)
    {
        this.owner = connection;
        this.values = callback;
        this.count = mode;
        this.buffer = reason;
    }

    /**
     * Cue-timeline role: every element must be a TimedCue. Start and end times are stored in pairs
     * per cue, so cues [0,5) and [2,4) give values {0,5,2,4}.
     */
    public MessengerIpcClient2(ArrayList cues) {
        this.owner = cues;
        this.count = cues.size();
        this.values = new long[this.count * 2];
        for(int i = 0; i < this.count; ++i) {
            TimedCue cue = (TimedCue)cues.get(i);
            long[] times = (long[])this.values;
            int index = i * 2;
            times[index] = cue.startTime;
            times[index + 1] = cue.endTime;
        }

        // Sorting a copy keeps values in cue order, which getCuesAt relies on to pair times with
        // cues; the sorted copy {0,2,4,5} serves as the event times.
        long[] times = (long[])this.values;
        long[] sortedTimes = Arrays.copyOf(times, times.length);
        this.buffer = sortedTimes;
        Arrays.sort(sortedTimes);
    }

    /**
     * Only the application context is held, so this singleton does not keep a shorter-lived
     * context alive.
     */
    public MessengerIpcClient2(Context context, ScheduledExecutorService executor) {
        this.buffer = new IpcConnection(this);
        this.count = 1;
        this.values = executor;
        this.owner = context.getApplicationContext();
    }

    public MessengerIpcClient2(CodecHeader header, byte[] data, CodecSetting[] settings, int bits) {
        this.owner = header;
        this.values = data;
        this.buffer = settings;
        this.count = bits;
    }

    /**
     * Selection role: count is the number of renderers, and the selections array is expected to
     * line up with configs index by index.
     */
    public MessengerIpcClient2(RendererConfig[] configs, Selection[] selections, SelectionInfo info) {
        this.owner = configs;
        this.values = new SelectionGroup(selections);
        this.buffer = info;
        this.count = configs.length;
    }

    @Override  // CueTimeline
    public int getNextEventIndex(long timeUs) {
        long[] times = (long[])this.buffer;
        int index = PlayerConstants.binarySearchCeil(times, timeUs, false, false);
        return index >= times.length ? -1 : index;
    }

    /**
     * Compares only the entry at index, which must be valid in both objects; both must come from
     * the selection constructor.
     */
    public boolean isEquivalent(MessengerIpcClient2 other, int index) {
        if(other == null) {
            return false;
        }

        return PlayerConstants.areEqual(((RendererConfig[])this.owner)[index], ((RendererConfig[])other.owner)[index]) && PlayerConstants.areEqual(((SelectionGroup)this.values).selections[index], ((SelectionGroup)other.values).selections[index]);
    }

    /**
     * A null config at an index means that renderer is disabled.
     */
    public boolean isRendererEnabled(int index) {
        return ((RendererConfig[])this.owner)[index] != null;
    }

    @Override  // CueTimeline
    public long getEventTime(int index) {
        Checks.checkArgument(index >= 0);
        long[] times = (long[])this.buffer;
        Checks.checkArgument(index < times.length);
        return times[index];
    }

    /**
     * Synchronized so the connection swap and the offer cannot interleave with another caller.
     * When the current connection refuses the request, a new connection replaces it and takes the
     * request.
     */
    public synchronized AsyncResult enqueue(MessengerIpcRequest request) {
        // Level 3 is Log.DEBUG.
        if(Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing " + request.toString());
        }

        if(!((IpcConnection)this.buffer).offer(request)) {
            IpcConnection connection = new IpcConnection(this);
            this.buffer = connection;
            connection.offer(request);
        }

        return request.completion.task;
    }

    @Override  // CueTimeline
    public List getCuesAt(long timeUs) {
        TextCue firstCue = null;
        SpannableStringBuilder mergedText = null;
        ArrayList list = null;
        for(int i = 0; i < this.count; ++i) {
            int index = i * 2;
            long[] times = (long[])this.values;
            if(times[index] <= timeUs && timeUs < times[index + 1]) {
                if(list == null) {
                    list = new ArrayList<>();
                }

                TextCue cue = (TimedCue)((List)this.owner).get(i);
                // Cues without a set line and position are merged into one cue, one text per line
                if(cue.line == Float.MIN_VALUE && cue.position == Float.MIN_VALUE) {
                    if(firstCue == null) {
                        firstCue = cue;
                    }
                    else {
                        CharSequence text = cue.text;
                        if(mergedText == null) {
                            mergedText = new SpannableStringBuilder();
                            mergedText.append(firstCue.text).append("\n").append(text);
                        }
                        else {
                            mergedText.append("\n").append(text);
                        }
                    }
                }
                else {
                    list.add(cue);
                }
            }
        }

        if(mergedText != null) {
            // The merged cue keeps only the combined text. Its times and layout values are unset,
            // e.g. active cues "a" and "b" give one cue reading "a\nb".
            list.add(new TimedCue(0L, 0L, mergedText, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE));
        }
        else if(firstCue != null) {
            // A single unpositioned cue is returned as it is, not rebuilt.
            list.add(firstCue);
        }

        if(list != null) {
            return list;
        }

        return Collections.emptyList();
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The context matters only on
     * that first call. The pool has one thread and is wrapped so callers cannot reconfigure it.
     */
    public static synchronized MessengerIpcClient2 getInstance(Context context) {
        if(MessengerIpcClient2.instance == null) {
            MessengerIpcClient2.instance = new MessengerIpcClient2(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new TaggedThreadFactory("MessengerIpcClient"))));
        }

        return MessengerIpcClient2.instance;
    }

    @Override  // CueTimeline
    public int getEventCount() {
        // Two events per cue, start and end, with duplicate times kept: 3 cues give 6.
        return ((long[])this.buffer).length;
    }

    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onFailure(NatBean bean) {
        VodConnection connection = (VodConnection)this.owner;
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.values;
        if(callback != null) {
            String reason = (String)this.buffer;
            if(this.count == 0) {
                callback.onPreparing(connection);
                callback.onLocalFailed(reason);
            }
            else {
                callback.onConnecting(connection);
                callback.onRelayFailed(reason);
            }
        }
    }

    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onSuccess(NatBean bean) {
        VodConnection connection = (VodConnection)this.owner;
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.values;
        if(callback != null) {
            if(this.count == 0) {
                callback.onConnectionReady(connection);
            }
            else {
                callback.onConnectionClosed(connection);
            }
        }
    }
}
