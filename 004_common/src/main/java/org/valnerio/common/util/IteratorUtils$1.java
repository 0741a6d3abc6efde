package org.valnerio.common.util;

/*synthetic*/ class IteratorUtils$1 {
}
