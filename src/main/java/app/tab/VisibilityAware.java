/*
 * Empty type; LazyFragment implements it and registerParent takes one.
 */
package app.tab;

public interface VisibilityAware {

}
