/*
 * Holds one menu id constant, a compile-time int in the 0x7f0d range.
 */
package app.resources;

public abstract class MenuResources {
    public static final int ucrop_menu_activity = 0x7f0d0006;
}
