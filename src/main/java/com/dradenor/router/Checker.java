/*
 * Argument guards that throw IllegalArgumentException when a reference is null, a reference is
 * non-null, or one class is not assignable to another.
 */
package com.dradenor.router;

public class Checker {

    public static void assertNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException("null argument");
        }
    }

    public static void assertNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertNull(Object reference, String message) {
        if (reference != null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A null superClass fails with the given message, but subClass is not checked first, so a null
     * subClass makes Class.isAssignableFrom throw NullPointerException.
     */
    public static void assertAssignable(Class<?> superClass, Class<?> subClass, String message) {
        Checker.assertNotNull(superClass, message);
        if (!superClass.isAssignableFrom(subClass)) {
            throw new IllegalArgumentException(message);
        }
    }
}
