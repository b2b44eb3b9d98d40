package support;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last-modified time: oldest first for sortOrder 0, newest first for 1.
 */
public final class FileSortComparator implements Comparator<File> {

    public int sortOrder;

    @Override
    public int compare(File first, File second) {
        int oldestFirst = Long.compare(first.lastModified(), second.lastModified());
        return sortOrder == 1 ? -oldestFirst : oldestFirst;
    }
}
