/*
 * Callback a Facebook plugin implements to consume a back press, returning whether it did.
 */
package com.alvelor.facebook;

abstract interface FacebookHandler
{
  public abstract boolean onBackPressed();
}
