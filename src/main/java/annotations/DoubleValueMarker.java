/*
 * Runtime-retained annotation carrying one double value, readable through reflection at run time.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleValueMarker {
   double value();
}
