/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package framecapture;

public class dsjPusDataSource {
}
