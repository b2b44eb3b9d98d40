/*
 * Returns the given resource unchanged and ignores options. The shared instance can serve every
 * caller because it keeps no state.
 */
package app.resource.transcode;

import engine.Resource;
import options.Options;

public final class IdentityEncoder implements ResourceEncoder {
    public static final IdentityEncoder instance = new IdentityEncoder();

    @Override
    public final Resource encode(Resource resource, Options options) {
        return resource;
    }
}
