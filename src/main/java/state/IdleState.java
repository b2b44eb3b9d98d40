/*
 * A state with type code 0 and the default empty hooks.
 */
package state;

public class IdleState extends BaseState {
   public IdleState() {
      super(0);
   }
}
