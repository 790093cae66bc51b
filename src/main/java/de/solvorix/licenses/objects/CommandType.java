/*
 * Two fixed constants with no fields or methods of their own.
 */
package de.solvorix.licenses.objects;

public enum CommandType {

    CONSOLE, PLAYER
}
