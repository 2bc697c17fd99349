/*
 * Declares an empty internal class with no members or behavior of its own.
 */
package _COROUTINE

internal class _CREATION
