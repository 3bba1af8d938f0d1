/*
 * Empty package-private class with no fields or methods.
 */
package com.sellalia.options.fragment;

class FragmentPlaceholder {
}
