package feature.memories;

/**
 * Receives the memories adapter's download and share actions; MemoriesFragment implements it.
 */
public interface MemoryActionListener {
}
