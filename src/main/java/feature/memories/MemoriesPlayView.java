/*
 * Marker view contract for memory playback screens that adds nothing to BaseView.
 */
package feature.memories;

import com.jaltatia.skylight.feature.base.BaseView;

public interface MemoriesPlayView extends BaseView {}
