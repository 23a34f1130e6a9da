/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. No ad events come,
 * so there is nothing to listen to.
 */
package com.lordavia.ad;

public class AdEventListener {
}
