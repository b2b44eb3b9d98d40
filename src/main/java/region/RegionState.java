/*
 * Mutable holder for a boolean flag, an int count and a String, starting at false, 0 and empty.
 */
package region;

public final class RegionState {
    public boolean flag = false;
    public int count = 0;
    public String text = "";
}
