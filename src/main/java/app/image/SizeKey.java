/*
 * Value key of width, height and sample size; equals and hashCode both use all three fields, so
 * equal values find the same entry in hash-based collections.
 */
package app.image;

public final class SizeKey {
    /**
     * Fields are public and mutable, so changing one after using the key in a map breaks its
     * lookup.
     */
    public int width;
    public int height;
    public int sampleSize;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        final SizeKey option = (SizeKey) o;
        if (this.width != option.width) {
            return false;
        }
        if (this.height != option.height) {
            return false;
        }
        return sampleSize == option.sampleSize;
    }

    @Override
    public final int hashCode() {
        int result = this.width;

        result = 31 * result + this.height;
        // Example: width 2, height 3, sample size 1 gives (31*2+3)*31+1 = 2016.
        return 31 * result + this.sampleSize;
    }
}
