/*
 * Fetches the execution hook from Plugins.instance once, when the class is first initialized.
 */
package app.rx;

import plugins.ExecutionHook;
import plugins.Plugins;

public class RxSchedulers {
    public static final ExecutionHook scheduler = Plugins.instance.getExecutionHook();
}
