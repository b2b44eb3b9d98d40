package com.jaltatia.factory.context;

/**
 * Has no fields or methods, so instances carry no state.
 */
public class ContextFactory {

}
