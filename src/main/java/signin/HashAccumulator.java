/*
 * Running hash: each value gives hash*31 plus its hashCode, with null as 0.
 */
package signin;

public final class HashAccumulator {
   public int hash = 1;

   public final void accumulate(Object value) {
      this.hash = this.hash * 31 + (value == null ? 0 : value.hashCode());
   }
}
