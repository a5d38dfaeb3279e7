/*
 * Holds two strings in public mutable fields, both null until assigned.
 */
package app.transition;

public class TransitionPair {
    public String first;
    public String second;
}
