/*
 * Declares a class in the ui package with no members.
 */
package ui;

public class Button {

}
