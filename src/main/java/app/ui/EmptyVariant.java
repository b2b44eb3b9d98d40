/*
 * Final subclass adding no members, so it behaves exactly like AnimatorEndListener.
 */
package app.ui;

public final class EmptyVariant extends AnimatorEndListener {
}
