package feature.memories;

/**
 * The memories adapter's click host; MemoriesFragment implements it.
 */
public interface MemoriesAdapterHost {
}
