/*
 * Empty package-private class with no members or behaviour.
 */
package com.sellalia.common.adapter;

class Placeholder {
}
