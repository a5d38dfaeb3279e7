/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.selrador.zaome.model.goods;

public class goodsss {
}
