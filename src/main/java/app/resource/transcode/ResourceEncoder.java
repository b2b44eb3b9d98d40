/*
 * Contract for converting one resource into another resource, with options available to guide the
 * conversion.
 */
package app.resource.transcode;

import engine.Resource;
import options.Options;

public interface ResourceEncoder {
    Resource encode(Resource resource, Options options);
}
