/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sellalia.common.net;

class RecordTableStub {
}
