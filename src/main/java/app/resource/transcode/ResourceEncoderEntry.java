/*
 * Pairs an encoder with the data class it accepts and the resource class it produces. The
 * registry's lookup matches entries against these two classes.
 */
package app.resource.transcode;

public final class ResourceEncoderEntry {
    public final Class dataClass;
    public final ResourceEncoder encoder;
    public final Class resourceClass;

    public ResourceEncoderEntry(Class dataClass, Class resourceClass, ResourceEncoder resourceEncoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.encoder = resourceEncoder;
    }
}
