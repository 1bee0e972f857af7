/*
 * Declares an abstract class with no members, so it cannot be instantiated.
 */
package util;

public abstract class Controller {

}
