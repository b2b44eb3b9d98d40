package com.jaltatia.iot.messagebroker;

import com.jaltatia.iot.messagebroker.handlers.MessageHandler;
import com.jaltatia.iot.util.CommonUtils;

import java.util.concurrent.Executor;

/**
 * Default {@link MessageHandlerContext} implementation which sends message received events to the
 * {@link MessageHandler} that is implemented by the user.
 *
 */
public class DefaultMessageHandlerContext extends AbstractMessageHandlerContext {

  private final MessageHandler handler;

  public DefaultMessageHandlerContext(String id, DefaultMessagePipeline pipeline,
      Executor executor, MessageHandler handler) {

    // A null executor is allowed and falls back to the pipeline's executor. The handler, by
    // contrast, must be non-null.
    super(id, pipeline, executor);

    this.handler = CommonUtils.checkNotNull(handler, "handler");
  }

  @Override
  public MessageHandler handler() {
    return handler;
  }
}
