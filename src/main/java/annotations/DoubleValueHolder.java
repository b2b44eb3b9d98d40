/*
 * Runtime-retained annotation holding one double value for reflection to read.
 */
package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleValueHolder {
   double value();
}
