package unnamed;

/**
 * Created with the thread pools; no work is handed to it.
 */
public class Dispatcher {
}
