package bytes;

/**
 * The time limit a source or sink reports. Holds no state yet; nothing in this library waits.
 */
public class Timeout {
}
