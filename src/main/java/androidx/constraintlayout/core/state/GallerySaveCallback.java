package androidx.constraintlayout.core.state;

import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * One rx callback class for several uses, chosen by type: as a Function (29) it saves a memory's
 * file (the video if it has one, else the picture) to the phone's gallery; as a Consumer (19) it
 * is the error side of the memory save and feedback-picture chains and prints the error.
 */
public final class GallerySaveCallback implements Function<Object, Object>, Consumer<Object> {
    public final int type;

    public GallerySaveCallback(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object obj) {
        MemoryBean memory = (MemoryBean) obj;
        String path = memory.getVideoPath() != null ? memory.getVideoPath() : memory.getThumbnailPath();
        FileUtils.saveToGallery(path, new File(path).getName());
        return memory;
    }

    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
