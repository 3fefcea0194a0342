/*
 * Declares an empty package-private class with no members.
 */
package com.dalbenix.screen.lock.effects.ui.widget;

class EmptyPlaceholder {
}
