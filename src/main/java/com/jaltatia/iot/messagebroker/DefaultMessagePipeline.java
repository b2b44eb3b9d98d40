/*
 * Keeps an ordered, doubly linked chain of handler contexts between fixed head and tail sentinels,
 * and pushes each incoming message through it on an executor. Handlers are added or removed by id
 * under the pipeline's lock. Ids must be unique, and a null id gets one generated from the
 * handler's class. handleMessage submits a task that fires the message from the head, each context
 * passes it on, and messages or exceptions reaching the tail are logged as unhandled.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.util.CommonUtils;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Default {@link com.jaltatia.iot.messagebroker.MessagePipeline} implementation.
 *
 */
public class DefaultMessagePipeline implements MessagePipeline {

  private final static SDKLogger logger = SDKLogger.getInstance(DefaultMessagePipeline.class.getName());
  /**
   * Sentinel ids use the same name-plus-#0 form as generated ids, but context lookups skip head
   * and tail, so a handler id may equal them.
   */
  private static final String HEAD_NAME = generateId0(HeadContext.class);
  private static final String TAIL_NAME = generateId0(TailContext.class);
  /**
   * Per-thread cache from handler class to its base generated id. The weak keys let classes that
   * are no longer referenced drop out.
   */
  private static final ThreadLocal<Map<Class<?>, String>> nameCaches = new ThreadLocal<Map<Class<?>, String>>() {
    @Override
    public Map<Class<?>, String> initialValue() {
      return new WeakHashMap<>();
    }
  };
  final Executor executor;
  final AbstractMessageHandlerContext tail;
  final AbstractMessageHandlerContext head;

  public DefaultMessagePipeline() {
    // Sized from the available processors. With 4 processors there are 8 core threads, at most 16
    // threads and a queue of 40, and extra idle threads time out after 30 minutes. Once 16 threads
    // are busy and 40 tasks wait, the default policy rejects handleMessage's task with
    // RejectedExecutionException.
    this(new ThreadPoolExecutor(getDefaultThreadNumber(),
        getDefaultThreadNumber() * 2,
        30, TimeUnit.MINUTES,
        new ArrayBlockingQueue<Runnable>(getDefaultThreadNumber() * 5)));
  }

  public DefaultMessagePipeline(Executor executor) {

    this.executor = CommonUtils.checkNotNull(executor, "executor");

    tail = new TailContext(this);
    head = new HeadContext(this);

    // The sentinels start adjacent, so every insert has both neighbours present.
    head.next = tail;
    tail.prev = head;
  }

  /**
   * The new context's own links are set before any neighbour points at it, so a thread walking the
   * chain reaches it only after its links are in place.
   */
  private static void addAfter0(AbstractMessageHandlerContext ctx, AbstractMessageHandlerContext newContext) {
    newContext.prev = ctx;
    newContext.next = ctx.next;
    ctx.next.prev = newContext;
    ctx.next = newContext;
  }

  private static void addBefore0(AbstractMessageHandlerContext ctx, AbstractMessageHandlerContext newContext) {
    newContext.prev = ctx.prev;
    newContext.next = ctx;
    ctx.prev.next = newContext;
    ctx.prev = newContext;
  }
  
  private static String generateId0(Class<?> handlerType) {
    return CommonUtils.simpleClassName(handlerType) + "#0";
  }

  public static int getDefaultThreadNumber() {
    return Runtime.getRuntime().availableProcessors() * 2;
  }

  /**
   * Joins the neighbours. The removed context keeps its own prev and next, so an event already on
   * it can still move on.
   */
  private static void remove0(AbstractMessageHandlerContext ctx) {
    AbstractMessageHandlerContext prev = ctx.prev;
    AbstractMessageHandlerContext next = ctx.next;
    prev.next = next;
    next.prev = prev;
  }

  @Override
  public MessagePipeline addAfter(String baseId, String id, MessageHandler handler) {
    synchronized (this) {
      // The id is resolved and checked for duplicates inside the lock, so two concurrent adds
      // cannot both claim it. An unknown baseId throws NoSuchElementException before anything is
      // linked.
      id = filterId(id, handler);
      addAfter0(getContextOrDie(baseId), newContext(id, handler));
      return this;
    }
  }

  @Override
  public MessagePipeline addBefore(String baseId, String id, MessageHandler handler) {
    synchronized (this) {
      id = filterId(id, handler);
      addBefore0(getContextOrDie(baseId), newContext(id, handler));
      return this;
    }
  }

  @Override
  public MessagePipeline addFirst(String id, MessageHandler handler) {

    synchronized (this) {
      id = filterId(id, handler);
      addFirst0(newContext(id, handler));
    }

    return this;
  }

  private void addFirst0(AbstractMessageHandlerContext newContext) {
    AbstractMessageHandlerContext nextContext = head.next;
    newContext.prev = head;
    newContext.next = nextContext;
    head.next = newContext;
    nextContext.prev = newContext;
  }

  @Override
  public MessagePipeline addLast(String id, MessageHandler handler) {

    synchronized (this) {
      id = filterId(id, handler);
      addLast0(newContext(id, handler));
      logger.fine("handler: " + id + " is added to pipeline");
    }

    return this;
  }

  private void addLast0(AbstractMessageHandlerContext newContext) {
    AbstractMessageHandlerContext prev = tail.prev;
    newContext.prev = prev;
    newContext.next = tail;
    prev.next = newContext;
    tail.prev = newContext;
  }

  private void checkDuplicateId(String id) {
    if (context(id) != null) {
      throw new IllegalArgumentException("Duplicate handler id: " + id);
    }
  }

  /**
   * Linear scan from the first real context up to the tail, so it never matches head or tail.
   */
  private MessageHandlerContext context(String id) {

    CommonUtils.checkNotNull(id, "id");

    AbstractMessageHandlerContext ctx = head.next;
    while (ctx != tail) {
      if (ctx.id().equals(id)) {
        return ctx;
      }

      ctx = ctx.next;
    }

    return null;
  }

  @Override
  public void handleMessage(final Object message) {
    // Returns at once; the message travels the chain on an executor thread. Added contexts share
    // this executor, so each later hop runs on that same thread.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        head.fireMessageReceived(message);
      }
    });
  }

  private String filterId(String id, MessageHandler handler) {

    if (id == null) {
      return generateId(handler);
    }

    checkDuplicateId(id);
    return id;
  }

  /**
   * Example: the first handler of class Foo gets Foo#0. If that id is taken, Foo#1, Foo#2 and so
   * on are tried until a free one is found. This path skips checkDuplicateId because the loop
   * already guarantees a free id.
   */
  private String generateId(MessageHandler handler) {

    Map<Class<?>, String> cache = nameCaches.get();
    Class<?> handlerType = handler.getClass();
    String name = cache.get(handlerType);
    if (name == null) {
      name = generateId0(handlerType);
      cache.put(handlerType, name);
    }

    if (context(name) != null) {
      // Drops the trailing 0 so a number can take its place.
      String baseName = name.substring(0, name.length() - 1);
      for (int i = 1; ; i++) {
        String newName = baseName + i;
        if (context(newName) == null) {
          name = newName;
          break;
        }
      }
    }

    return name;
  }

  private AbstractMessageHandlerContext getContextOrDie(String id) {

    AbstractMessageHandlerContext ctx = (AbstractMessageHandlerContext) context(id);
    if (ctx == null) {
      throw new NoSuchElementException(id);
    }

    return ctx;
  }

  private AbstractMessageHandlerContext newContext(String id, MessageHandler handler) {
    return new DefaultMessageHandlerContext(id, this, executor, handler);
  }

  public void onUnhandledException(Throwable cause) {
    logger.logWarning("An exceptionCaught() event was fired, and it reached at the tail of the pipeline. "
        + "It usually means the last handler in the pipeline did not handle the exception.", cause);
  }

  public void onUnhandledMessage(Object msg) {
    logger.logInfoFormat(
        "Discarded inbound message {} that reached at the tail of the pipeline. "
            + "Please check your pipeline configuration.",
        msg);
  }

  @Override
  public MessageHandler remove(String id) {
    synchronized (this) {
      // Lookup, unlink and handler fetch happen under one lock. An unknown id throws
      // NoSuchElementException, and the sentinels cannot be removed because lookups never match
      // them.
      return remove(getContextOrDie(id)).handler();
    }
  }

  private AbstractMessageHandlerContext remove(final AbstractMessageHandlerContext ctx) {

    synchronized (this) {
      remove0(ctx);
      return ctx;
    }
  }
  
  /**
   * Entry sentinel: handleMessage fires from here, and its callbacks only forward each event to
   * the next context.
   */
  public final class HeadContext extends AbstractMessageHandlerContext implements MessageHandler {

    public HeadContext(DefaultMessagePipeline pipeline) {
      super(HEAD_NAME, pipeline);
    }

    @Override
    public void exceptionCaught(MessageHandlerContext ctx, Throwable t) {
      ctx.fireExceptionCaught(t);
    }

    @Override
    public MessageHandler handler() {
      return null;
    }

    @Override
    public void messageHandled(MessageHandlerContext ctx) {
      ctx.fireMessageHandled();
    }

    @Override
    public void messageReceived(MessageHandlerContext ctx, Object msg) {
      ctx.fireMessageReceived(msg);
    }
  }

  /**
   * Exit sentinel that acts as its own handler: messages and exceptions reaching it are logged,
   * and messageHandled events stop here.
   */
  public final class TailContext extends AbstractMessageHandlerContext implements MessageHandler {

    public TailContext(DefaultMessagePipeline pipeline) {
      super(TAIL_NAME, pipeline);
    }

    @Override
    public void exceptionCaught(MessageHandlerContext ctx, Throwable t) {
      onUnhandledException(t);
    }

    @Override
    public MessageHandler handler() {
      return this;
    }

    @Override
    public void messageHandled(MessageHandlerContext ctx) {
    }

    @Override
    public void messageReceived(MessageHandlerContext ctx, Object msg) {
      onUnhandledMessage(msg);
    }
  }
}
