/*
 * Node of a doubly linked handler chain that passes message-received, message-handled and
 * exception-caught events from one context to the next. Each static invoke method runs the target
 * context's handler on the current thread when that context's executor is the pipeline's own
 * executor. Otherwise it submits the call to the context's executor. An exception from a handler's
 * message callbacks becomes an exceptionCaught event on the same context, while a failure inside
 * exceptionCaught is only logged, which keeps errors from looping.
 */
package com.jaltatia.iot.messagebroker;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.util.CommonUtils;

import java.util.concurrent.Executor;

/**
 * Abstract chaining instance that is the base class for implementing a {@link MessageHandlerContext}.
 * It provides the hook {@link #executor()} that should be used to dispatch logic. Every message event
 * is forwarded by calling the corresponding method on the next handler in the {@link MessagePipeline}.
 *
 */
public abstract class AbstractMessageHandlerContext implements MessageHandlerContext {

  private final static SDKLogger logger = SDKLogger.getInstance(AbstractMessageHandlerContext.class.getName());
  /**
   * @see #invokeExceptionCaught(AbstractMessageHandlerContext, Throwable)
   * @see #invokeMessageReceived(AbstractMessageHandlerContext, Object)
   */
  final Executor executor;
  /**
   * DefaultMessagePipeline sets these links under its lock. They are volatile so that threads
   * firing events see the most recently written neighbours without locking.
   */
  volatile AbstractMessageHandlerContext next;
  volatile AbstractMessageHandlerContext prev;
  private final DefaultMessagePipeline pipeline;
  private final String id;

  public AbstractMessageHandlerContext(String id, DefaultMessagePipeline pipeline) {
    this(id, pipeline, null);
  }

  public AbstractMessageHandlerContext(String id, DefaultMessagePipeline pipeline, Executor executor) {
    this.pipeline = pipeline;
    this.id = CommonUtils.checkNotNull(id, "id");
    // A null executor makes executor() fall back to the pipeline's executor.
    this.executor = executor;
  }

  /**
   * Returns {@code true} if the throwable or one of its causes was thrown from inside an
   * {@code exceptionCaught} method, {@code false} otherwise.
   */
  private static boolean inExceptionCaught(Throwable cause) {
    // Walks the whole cause chain and scans each stack trace for a frame named exceptionCaught. A
    // null element ends the scan of that trace only.
    do {
      StackTraceElement[] trace = cause.getStackTrace();
      if (trace != null) {
        for (StackTraceElement t : trace) {
          if (t == null) {
            break;
          }
          if ("exceptionCaught".equals(t.getMethodName())) {
            return true;
          }
        }
      }

      cause = cause.getCause();
    } while (cause != null);

    return false;
  }

  public static void invokeExceptionCaught(final AbstractMessageHandlerContext next, final Throwable cause) {
    try {
      Executor executor = next.executor();
      // This is a reference comparison. A match keeps the call on the current thread; any other
      // executor gets the call as a task.
      if (executor == next.pipeline.executor) {
        next.invokeExceptionCaught(cause);
      } else {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            next.invokeExceptionCaught(cause);
          }
        });
      }
    } catch (Throwable t) {
      // If submission fails, for example because the executor rejects the task, both the submit
      // error and the original cause are logged and nothing is rethrown.
      logger.logWarning("Failed to submit an exceptionCaught() event.", t);
      logger.logWarning("The exceptionCaught() event that was failed to submit was:", cause);
    }
  }

  public static void invokeMessageHandled(final AbstractMessageHandlerContext next) {
    Executor executor = next.executor();
    if (executor == next.pipeline.executor) {
      next.invokeMessageHandled();
    } else {
      // Unlike invokeExceptionCaught, a failure to submit here is not caught and reaches the
      // caller.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          next.invokeMessageHandled();
        }
      });
    }
  }

  public static void invokeMessageReceived(final AbstractMessageHandlerContext ctx, final Object msg) {
    Executor executor = ctx.executor();
    if (executor == ctx.pipeline.executor) {
      ctx.invokeMessageReceived(msg);
    } else {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          ctx.invokeMessageReceived(msg);
        }
      });
    }
  }

  /**
   * callback when exceptions was throw by user implementation in event method
   */
  private void notifyHandlerException(Throwable t) {
    // Stops recursion: a throwable that came from an exceptionCaught method is logged instead of
    // being fed back into exceptionCaught.
    if (inExceptionCaught(t)) {
      logger.logWarning(
          "An exception was thrown by a user handler while handling an exceptionCaught event", t);
      return;
    }

    invokeExceptionCaught(t);
  }

  public Executor executor() {
    if (executor == null) {
      return pipeline.executor;
    } else {
      return executor;
    }
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public MessagePipeline pipeline() {
    return pipeline;
  }

  @Override
  public MessageHandlerContext fireExceptionCaught(final Throwable t) {
    // Each fire method targets the next context, not this one, so the current handler is not
    // called again.
    invokeExceptionCaught(next, t);
    return this;
  }

  @Override
  public MessageHandlerContext fireMessageHandled() {
    invokeMessageHandled(next);
    return this;
  }

  @Override
  public MessageHandlerContext fireMessageReceived(Object msg) {
    invokeMessageReceived(next, msg);
    return this;
  }

  private void invokeMessageHandled() {
    try {
      // handler() comes from the subclass. An exception from it or from the callback is routed
      // through notifyHandlerException.
      handler().messageHandled(this);
    } catch (Throwable t) {
      notifyHandlerException(t);
    }
  }

  private void invokeMessageReceived(Object msg) {
    try {
      handler().messageReceived(this, msg);
    } catch (Throwable t) {
      notifyHandlerException(t);
    }
  }

  private void invokeExceptionCaught(final Throwable cause) {
    try {
      handler().exceptionCaught(this, cause);
    } catch (Throwable error) {
      // Only the original cause's stack trace is logged; the handler's own error appears just as
      // text in the message.
      logger.logWarning(
          "An exception '" + error + "' [enable DEBUG level for full stacktrace] "
              + "was thrown by a user handler's "
              + "exceptionCaught() method while handling the following exception:",
          cause
      );
    }
  }
}
