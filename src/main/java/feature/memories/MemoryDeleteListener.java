package feature.memories;

/**
 * Set on MemoryDeleteDialogFragment; its buttons act through the callback that implements it.
 */
public interface MemoryDeleteListener {
}
