/*
 * States carry a fixed type code and empty enter, exit and update hooks.
 */
package state;

public abstract class BaseState
{
   public final int type;

   public BaseState(int type) {
      super();
      this.type = type;
   }

   public void onEnter() {
   }

   public void onExit() {
   }

   public void onUpdate() {
   }
}
