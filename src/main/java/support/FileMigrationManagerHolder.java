package support;

import com.jaltatia.skylight.common.utils.file.FileMigrationManager;

/**
 * Holds the one FileMigrationManager, made when this class is first used.
 */
public abstract class FileMigrationManagerHolder {
    public static final FileMigrationManager INSTANCE = new FileMigrationManager();
}
