/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelmezo.pocketktv.activity;

public final class EmptyMarker
{
}
