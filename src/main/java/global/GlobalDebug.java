/*
 * Holds a process-wide debug switch that is off by default.
 */
package global;

public class GlobalDebug {

    public static boolean debug = false;

}
