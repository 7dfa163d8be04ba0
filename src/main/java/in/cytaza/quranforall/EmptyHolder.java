/*
 * Declares an empty final class with no members or behaviour.
 */
package in.cytaza.quranforall;

public final class EmptyHolder {
}
