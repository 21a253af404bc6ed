/*
 * Declares an empty class; it has no fields or methods.
 */
package net.caldemex.fensi.db;

public class SpecialItem {
}
