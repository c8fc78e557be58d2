/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelmezo.pocketktv.model;

class EmptyPlaceholder {
}
