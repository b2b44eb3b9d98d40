package feature.memories;

/**
 * Told when the memories list may have become empty; MemoriesFragment implements it.
 */
public interface EmptyStateListener {
}
