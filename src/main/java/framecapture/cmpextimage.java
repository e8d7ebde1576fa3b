/*
 * Declares a public class in package framecapture whose body declares no members.
 */
package framecapture;

public class cmpextimage {
}
