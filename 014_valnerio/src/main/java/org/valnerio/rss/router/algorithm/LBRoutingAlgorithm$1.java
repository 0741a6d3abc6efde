package org.valnerio.rss.router.algorithm;

/**
 * Declares no members and holds no state.
 */
class LBRoutingAlgorithm$1 {
}
