/*
 * Each createInstance call gives an object to be filled from JSON.
 */
package instances;

/**
 * Creates a new instance of one type (for Gson while it reads JSON).
 */
public interface InstanceFactory {
    Object createInstance();
}
