/*
 * A marker type with no methods for the reflectively loaded QQ share handler.
 */
package com.alvelor.qq;

interface QQShareHandler{
}
