/*
 * Package-private class that declares no fields or methods.
 */
package com.sellalia.common.adapter;

class EmptyMarkerC {
}
