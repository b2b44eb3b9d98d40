/*
 * A base for states whose type code is always 1.
 */
package state;

public abstract class ActiveState extends BaseState {
   public ActiveState() {
      super(1);
   }
}
