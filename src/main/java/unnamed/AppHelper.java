package unnamed;

/**
 * Helper the application object holds for its screens.
 */
public class AppHelper {
}
