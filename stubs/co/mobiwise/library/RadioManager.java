// Stand-in for the radio library's manager (not served by Maven Central): only its type is used.
package co.mobiwise.library;

/**
 * Empty here, unlike the library's manager, which starts and stops streams.
 */
public class RadioManager {
}
