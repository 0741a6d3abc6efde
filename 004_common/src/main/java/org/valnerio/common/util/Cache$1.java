package org.valnerio.common.util;

/*synthetic*/ class Cache$1 {
}
